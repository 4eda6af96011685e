/*
 * Holds one message-list entry as three strings, each set and read through its own accessor, with
 * no checks on the values.
 */
package com.js.domain;

/**
 * A message-list entry: its id, title and picture address.
 */
public class MessageItem {

	private String id;
	private String title;
	private String imageUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
