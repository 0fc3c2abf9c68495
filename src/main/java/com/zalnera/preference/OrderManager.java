/*
 * Static helpers around one SharedPreferences file. Every method that touches preferences needs
 * init first, and MainActivity calls it in onCreate. Writes use apply, so the change is visible to
 * reads at once while the disk write is queued. Courses are stored as Gson JSON text. The licence
 * comes from Config, not from preferences, and shop details are looked up in the settings
 * GlobalData holds.
 */
package com.zalnera.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalnera.model.OrderingData;
import com.zalnera.network.Config;
import com.zalnera.network.response.order.Course;
import com.zalnera.network.response.settings.Store;
import com.zalnera.network.response.settings.StoreSettings;

import java.util.ArrayList;

/**
 * The order in progress, kept in SharedPreferences: its token, its courses and its setting.
 */
public class OrderManager {
	private static final String PREF_NAME = "order";
	private static final String KEY_ORDER_TOKEN = "orderToken";
	private static final String KEY_COURSES = "courses";
	private static final String KEY_LAST_ORDER_SETTING = "lastOrderSetting";

	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static String getLicence() {
		return Config.LICENCE;
	}

	public static Store getShopDetails(String shopLicence) {
		StoreSettings storeSettings = GlobalData.getInstance().getStoreSettings();
		// Null while the settings are not loaded, or when no shop has that licence.
		return storeSettings != null ? storeSettings.getStoreByLicence(shopLicence) : null;
	}

	public static void setOrderToken(String token) {
		preferences.edit().putString(KEY_ORDER_TOKEN, token).apply();
	}

	public static void setCourses(ArrayList<Course> courses) {
		preferences.edit().putString(KEY_COURSES, new Gson().toJson(courses)).apply();
	}

	public static ArrayList<Course> getCourses() {
		// On first use the key is absent, so getString gives null and Gson returns null for null
		// input; that is why the empty-list fallback below is needed.
		ArrayList<Course> courses = new Gson().fromJson(preferences.getString(KEY_COURSES, null), new TypeToken<ArrayList<Course>>() {
		}.getType());
		return courses != null ? courses : new ArrayList<Course>();
	}

	public static void setLastOrderSetting(OrderingData orderingData) {
		preferences.edit().putString(KEY_LAST_ORDER_SETTING, orderingData.toJson()).apply();
	}
}
