/*
 * Endpoint URL templates for the backend. Message and banner endpoints are built on
 * AppConfig.BASE_URL; all the others are built on BASE_URL_WITH_PORT under sport-rest. Each %s is
 * filled by position, e.g. String.format(PRODUCT_USE, "42", "7") gives
 * .../sport-rest/users/42/products/7/use, and templates without %s are used as they stand.
 */
package com.js.config;

public class ApiUrls {

	/**
	 * Concatenated once when the class loads, from AppConfig values that are themselves read at
	 * load time, so a base URL changed later does not reach these strings.
	 */
	public static final String MESSAGE_LIST = AppConfig.BASE_URL + "manager/getMessageList";
	/**
	 * The single %s is the message's info_id query value.
	 */
	public static final String MESSAGE_DETAIL = AppConfig.BASE_URL + "manager/getMessageDetail?info_id=%s";

	/**
	 * User-scoped templates take the user key as their first %s.
	 */
	public static final String USER_PRODUCTS = AppConfig.BASE_URL_WITH_PORT + "sport-rest/users/%s/products";
	public static final String BANNERS = AppConfig.BASE_URL + "product/getBanners";
	public static final String COIN_HISTORIES = AppConfig.BASE_URL_WITH_PORT + "sport-rest/users/%s/coin_histories";
	public static final String USER_COINS = AppConfig.BASE_URL_WITH_PORT + "sport-rest/users/%s/coins";
	public static final String USER_LOCATION = AppConfig.BASE_URL_WITH_PORT + "sport-rest/users/%s/location";
	public static final String PRODUCT_USE = AppConfig.BASE_URL_WITH_PORT + "sport-rest/users/%s/products/%s/use";
	public static final String CLUBS = AppConfig.BASE_URL_WITH_PORT + "sport-rest/clubs";

	/**
	 * The second %s is the coin amount, sent as a query parameter.
	 */
	public static final String SPORT_WITH_COIN = AppConfig.BASE_URL_WITH_PORT + "sport-rest/users/%s/sport?coin=%s";

	/**
	 * Arguments go straight into the path and query string, so any value that may hold reserved
	 * characters must already be URL-encoded.
	 */
	public static final String REGISTER = AppConfig.BASE_URL_WITH_PORT + "sport-rest/users/%s/register?userKeyType=Mobile&password=%s";
	public static final String LOGIN = AppConfig.BASE_URL_WITH_PORT + "sport-rest/users/%s/login";
	/**
	 * Arguments in order: user key, new password, SMS code.
	 */
	public static final String PASSWORD_RESET = AppConfig.BASE_URL_WITH_PORT + "sport-rest/users/%s/password/reset?newPassword=%s&userKeyType=Mobile&smsCode=%s";

	public static final String REGISTER_SMS_CODES = AppConfig.BASE_URL_WITH_PORT + "sport-rest/sms/%s/register_codes";
	public static final String RESET_PASSWORD_SMS_CODES = AppConfig.BASE_URL_WITH_PORT + "sport-rest/sms/%s/reset_password_codes";
	/**
	 * The verify templates take the same first %s as their request templates, plus the code as the
	 * second.
	 */
	public static final String VERIFY_REGISTER_SMS = AppConfig.BASE_URL_WITH_PORT + "sport-rest/sms/%s/register_codes/%s/verify";
	public static final String VERIFY_RESET_PASSWORD_SMS = AppConfig.BASE_URL_WITH_PORT + "sport-rest/sms/%s/reset_password_codes/%s/verify";

	public static final String PRODUCTS = AppConfig.BASE_URL_WITH_PORT + "sport-rest/products";
	public static final String PRODUCT = AppConfig.BASE_URL_WITH_PORT + "sport-rest/products/%s";
	/**
	 * The first %s is the product and the second identifies the fan.
	 */
	public static final String PRODUCT_FANS = AppConfig.BASE_URL_WITH_PORT + "sport-rest/products/%s/fans/%s";
	public static final String USER_FAN_PRODUCTS = AppConfig.BASE_URL_WITH_PORT + "sport-rest/users/%s/fan_products";
	public static final String LOGOUT = AppConfig.BASE_URL_WITH_PORT + "sport-rest/security/%s/logout?userKeyType=Mobile";
	/**
	 * Arguments in order: user key, old password, new password.
	 */
	public static final String PASSWORD_UPDATE = AppConfig.BASE_URL_WITH_PORT + "sport-rest/users/%s/password/update?oldPassword=%s&newPassword=%s&userKeyType=Mobile";
	public static final String USER_INFOS = AppConfig.BASE_URL_WITH_PORT + "sport-rest/users/%s/infos";
	public static final String USER_ADDRESSES = AppConfig.BASE_URL_WITH_PORT + "sport-rest/users/%s/addresses";
	/**
	 * The second %s selects one of the user's addresses.
	 */
	public static final String USER_ADDRESS = AppConfig.BASE_URL_WITH_PORT + "sport-rest/users/%s/addresses/%s";

	public static final String CIRCLES = AppConfig.BASE_URL_WITH_PORT + "sport-rest/circles";
	/**
	 * Circle-scoped templates take the circle id first; CIRCLE_USER adds a user as the second
	 * argument.
	 */
	public static final String CIRCLE_SYNC = AppConfig.BASE_URL_WITH_PORT + "sport-rest/circles/%s/sync";
	public static final String CIRCLE = AppConfig.BASE_URL_WITH_PORT + "sport-rest/circles/%s";
	public static final String CIRCLE_USER = AppConfig.BASE_URL_WITH_PORT + "sport-rest/circles/%s/users/%s";
	public static final String ICON_UPLOAD = AppConfig.BASE_URL_WITH_PORT + "sport-rest/users/%s/infos/icon/upload";
	public static final String GIFT_PICKUP = AppConfig.BASE_URL_WITH_PORT + "sport-rest/circles/%s/gift/pickup";
	public static final String PRODUCT_EXCHANGE = AppConfig.BASE_URL_WITH_PORT + "sport-rest/users/%s/products/%s/exchange";
	/**
	 * Three arguments: user key, product id and the address_id query value.
	 */
	public static final String PRODUCT_PICKUP = AppConfig.BASE_URL_WITH_PORT + "sport-rest/users/%s/products/%s/pickup?address_id=%s";
	public static final String SPORT_UPDATE = AppConfig.BASE_URL_WITH_PORT + "sport-rest/users/%s/sport/update";
	public static final String SPORT_SYNC = AppConfig.BASE_URL_WITH_PORT + "sport-rest/users/%s/sport/sync";
}
