/*
 * Holds one selectable product as three strings, each set and read through its own accessor, with
 * no checks on the values.
 */
package com.js.domain;

/**
 * A selectable product: its id, name and picture address.
 */
public class SelectableProduct {

	private String id;
	private String name;
	private String imageUrl;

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

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
