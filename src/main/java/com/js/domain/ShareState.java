package com.js.domain;

/**
 * What ShareActivity offers to share and how the last share ended. Set before ShareActivity starts.
 */
public class ShareState {

	/**
	 * Static fields: one share at a time, and old values stay until overwritten, so set them all
	 * before each start.
	 */
	public static String title;
	public static String content;
	public static String targetUrl;
	public static String imageUrl;
	/** Platforms to offer: 1 QQ, 2 WeChat, 3 WeChat moments, 4 QZone, 5 SMS. */
	public static int[] platforms = new int[0];
	/** The SHARE_MEDIA the last share went to. */
	public static Object shareMedia;
	public static boolean shareSucceeded;
}
