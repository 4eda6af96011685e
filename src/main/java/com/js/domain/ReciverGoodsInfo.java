/*
 * Carries one delivery address as strings; implementing Serializable lets it travel as an Intent
 * extra, so any field added must itself be serializable.
 */
package com.js.domain;

import java.io.Serializable;

/**
 * A delivery address; passed between screens as an Intent extra.
 */
public class ReciverGoodsInfo implements Serializable {

	/**
	 * A fixed 1L means serialization does not derive a version from the class's shape, so changing
	 * the fields does not by itself change this number.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String recipient;
	/**
	 * The phone number is text, so leading zeros and symbols such as "+" survive.
	 */
	private String mobile;
	private String province;
	private String city;
	private String address;
	/**
	 * The postcode is text for the same reason, keeping any leading zeros.
	 */
	private String postcode;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecipient() {
		return recipient;
	}

	public void setRecipient(String recipient) {
		this.recipient = recipient;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}
}
