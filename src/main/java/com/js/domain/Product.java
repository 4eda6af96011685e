package com.js.domain;

/**
 * A product row in the product lists: its id, name, liked flag, type, stock, coin cost, picture
 * address and, in the user's own products, its use status.
 */
public class Product {

	private String id;
	private String name;
	/**
	 * inFans is the liked flag, kept as text.
	 */
	private String inFans;
	private String type;
	/**
	 * stock and coinCost are text. Parse them before comparing or doing arithmetic.
	 */
	private String stock;
	private String coinCost;
	private String imageUrl;
	/**
	 * status is filled only in the user's own product list, so it can be null elsewhere.
	 */
	private String status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getInFans() {
		return inFans;
	}

	public void setInFans(String inFans) {
		this.inFans = inFans;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getCoinCost() {
		return coinCost;
	}

	public void setCoinCost(String coinCost) {
		this.coinCost = coinCost;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
