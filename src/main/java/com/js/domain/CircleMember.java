package com.js.domain;

/**
 * A circle member: icon address, gift mark, user id, name, sex and, for the creator, the circle's
 * creation time. The circles list keeps the member's isOwner flag in owner, the circle detail in
 * ownerFlag.
 */
public class CircleMember {

	private String iconUrl;
	private String giftMark;
	/**
	 * owner and ownerFlag carry the same member flag from two different responses. Only owner can
	 * be read back.
	 */
	private String owner;
	private String userId;
	private String ownerFlag;
	private String sex;
	private String name;
	/**
	 * For members other than the creator, createTime can stay null.
	 */
	private String createTime;

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setGiftMark(String giftMark) {
		this.giftMark = giftMark;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setOwnerFlag(String ownerFlag) {
		this.ownerFlag = ownerFlag;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
}
