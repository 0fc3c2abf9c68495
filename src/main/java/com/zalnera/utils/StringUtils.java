package com.zalnera.utils;

public class StringUtils {
	/**
	 * The server sends flags as text: "1" or "true" (any case) is true, anything else false.
	 */
	public static boolean convertStringToBool(String value) {
		return value != null && (value.trim().equals("1") || value.trim().equalsIgnoreCase("true"));
	}
}
