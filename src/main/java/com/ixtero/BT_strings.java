/*
 * Reads a JSON string property with a fallback, treating a null object the same as a missing key.
 */
package com.ixtero;

import org.json.JSONObject;

public class BT_strings {

	/**
	 * The key's value in json, or defaultValue when the key is absent or empty.
	 */
	public static String getJsonPropertyValue(JSONObject json, String key, String defaultValue) {
		String value = json == null ? "" : json.optString(key, "");
		return value.length() == 0 ? defaultValue : value;
	}
}
