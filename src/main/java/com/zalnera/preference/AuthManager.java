package com.zalnera.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The customer's account token, kept in SharedPreferences. This project has no login, so it stays
 * empty until one saves a token under KEY_UAC_TOKEN.
 */
public class AuthManager {
	private static final String PREF_NAME = "auth";
	private static final String KEY_UAC_TOKEN = "uacToken";

	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getUACToken() {
		return preferences.getString(KEY_UAC_TOKEN, "");
	}
}
