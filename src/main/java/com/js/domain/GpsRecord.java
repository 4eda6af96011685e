/*
 * Carries one stored GPS row as strings, with a getter and a setter for each column.
 */
package com.js.domain;

/**
 * A stored GPS row (see GpsDatabase).
 */
public class GpsRecord {

	private String rid;
	private String partyId;
	private String deviceId;
	/**
	 * Latitude and longitude are text, not numbers, so a caller must parse them before doing any
	 * distance or map work.
	 */
	private String latitude;
	private String longitude;
	private String realTime;
	/**
	 * The count is text as well; nothing here converts it or checks its range.
	 */
	private String count;

	public String getRid() {
		return rid;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public String getPartyId() {
		return partyId;
	}

	public void setPartyId(String partyId) {
		this.partyId = partyId;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getRealTime() {
		return realTime;
	}

	public void setRealTime(String realTime) {
		this.realTime = realTime;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}
}
