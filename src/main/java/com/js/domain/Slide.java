package com.js.domain;

/**
 * A banner or carousel slide: its picture address and link.
 */
public class Slide {

	private String imageUrl;
	/**
	 * link is stored as given; nothing here checks it.
	 */
	private String link;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
