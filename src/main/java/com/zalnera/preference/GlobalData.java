package com.zalnera.preference;

import com.zalnera.network.response.settings.StoreSettings;

/**
 * What the app holds while it runs: the shop settings loaded at start and the last location fix.
 */
public class GlobalData {
	private static GlobalData instance;

	public double mLatitude;
	public double mLongitude;

	private StoreSettings storeSettings;

	public static GlobalData getInstance() {
		if (instance == null)
			instance = new GlobalData();
		return instance;
	}

	public StoreSettings getStoreSettings() {
		return storeSettings;
	}

	public void setStoreSettings(StoreSettings storeSettings) {
		this.storeSettings = storeSettings;
	}

	public boolean isSingleStore() {
		return storeSettings == null || storeSettings.getStores() == null || storeSettings.getStores().size() <= 1;
	}
}
