/*
 * Base server URLs, each of which a JVM system property can override with a built-in fallback,
 * plus two static change flags.
 */
package com.js.config;

public class AppConfig {

	/* base url */
	public static final String BASE_URL = System.getProperty("enjoyexercise.baseUrl", "http://203.0.113.10/");
	public static final String BASE_URL_WITH_PORT = System.getProperty("enjoyexercise.baseUrlWithPort", "http://203.0.113.10:8080/");

	public static boolean productsChanged = false;
	public static boolean circlesChanged = false;
}
