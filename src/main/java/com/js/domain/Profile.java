package com.js.domain;

/**
 * A banner or carousel slide: userName holds the picture address, email the link.
 */
public class Profile {

	private String userName;
	private String email;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
