/*
 * Holds one circle as plain strings plus its member list, set and read through accessors. No value
 * is parsed or checked, so status, times, counts and flags keep whatever text they were given.
 */
package com.js.domain;

import java.util.List;

/**
 * A circle: its id, name, status, times, whether the user has joined, the minutes left, the gift
 * type, the gift winner's user id and the members.
 */
public class Circle {

	private String id;
	private String name;
	private String status;
	private String startedTime;
	private String createTime;
	private String endedTime;
	/**
	 * Kept as text rather than a boolean; it holds whatever string the caller set.
	 */
	private String joined;
	/**
	 * Minutes stay as text, so any arithmetic needs the caller to parse them first.
	 */
	private String remainingMinutes;
	private String giftType;
	private String giftUserId;
	/**
	 * Stored by reference: setMembers keeps the caller's own list and getMembers hands back that
	 * same list, so a change made through either shows in both.
	 */
	private List<CircleMember> members;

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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStartedTime() {
		return startedTime;
	}

	public void setStartedTime(String startedTime) {
		this.startedTime = startedTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEndedTime(String endedTime) {
		this.endedTime = endedTime;
	}

	public String getJoined() {
		return joined;
	}

	public void setJoined(String joined) {
		this.joined = joined;
	}

	public String getRemainingMinutes() {
		return remainingMinutes;
	}

	public void setRemainingMinutes(String remainingMinutes) {
		this.remainingMinutes = remainingMinutes;
	}

	public void setGiftType(String giftType) {
		this.giftType = giftType;
	}

	public String getGiftUserId() {
		return giftUserId;
	}

	public void setGiftUserId(String giftUserId) {
		this.giftUserId = giftUserId;
	}

	public List<CircleMember> getMembers() {
		return members;
	}

	public void setMembers(List<CircleMember> members) {
		this.members = members;
	}
}
