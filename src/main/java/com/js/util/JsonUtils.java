package com.js.util;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Null-safe JSON reading: bad or missing input gives null (objects, arrays) or "" (strings)
 * instead of an exception.
 */
public class JsonUtils {

	public static JSONObject parseJsonObject(String json) {
		// Null or empty text gives null before parsing; text that is not an object, such as "[1]",
		// gives null too.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return new JSONObject(json);
		} catch (JSONException e) {
			return null;
		}
	}

	public static JSONArray parseJsonArray(String json) {
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return new JSONArray(json);
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * The value as text (numbers and booleans too); "" for a null object, a missing key or JSON
	 * null.
	 */
	public static String getJsonString(JSONObject json, String key) {
		// isNull is true both for a missing key and for JSON null, so neither reaches opt.
		if (json == null || json.isNull(key)) {
			return "";
		}
		// Non-strings come back as their JSON text: 12 gives "12", true gives "true", a nested
		// object its JSON.
		return json.opt(key).toString();
	}

	public static JSONObject getJsonObject(JSONObject json, String key) {
		return json == null ? null : json.optJSONObject(key);
	}

	public static JSONArray getJsonArray(JSONObject json, String key) {
		return json == null ? null : json.optJSONArray(key);
	}

	public static JSONObject getJsonObjectAt(JSONArray array, int index) {
		return array == null ? null : array.optJSONObject(index);
	}
}
