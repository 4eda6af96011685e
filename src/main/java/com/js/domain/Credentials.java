package com.js.domain;

/**
 * A message-list entry: token is the message id, username the title, password the picture address.
 */
public class Credentials {

	private String token;
	private String username;
	private String password;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
