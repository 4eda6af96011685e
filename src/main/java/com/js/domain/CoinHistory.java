package com.js.domain;

/**
 * A coin-history row: where the coins came from, when, and how many.
 */
public class CoinHistory {

	private String source;
	private String createdTime;
	/**
	 * coin is text. A caller wanting a number must parse it, for example with
	 * AppUtils.parseIntSafe.
	 */
	private String coin;

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getCreatedTime() {
		return createdTime;
	}

	public void setCreatedTime(String createdTime) {
		this.createdTime = createdTime;
	}

	public String getCoin() {
		return coin;
	}

	public void setCoin(String coin) {
		this.coin = coin;
	}
}
