/*
 * The shop list from the settings request, with lookups that return null instead of throwing: by
 * list position with a bounds check, or by licence with a scan that returns the first match.
 */
package com.zalnera.network.response.settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StoreSettings {
	@SerializedName("Stores")
	@Expose
	private ArrayList<Store> stores;

	public ArrayList<Store> getStores() {
		return stores;
	}

	public Store getStoreByIndex(int index) {
		return stores != null && index >= 0 && index < stores.size() ? stores.get(index) : null;
	}

	public Store getStoreByLicence(String licence) {
		if (stores != null && licence != null)
			for (Store store : stores)
				if (licence.equals(store.getShopLicence()))
					return store;
		return null;
	}

	public Store getFirstStore() {
		return getStoreByIndex(0);
	}
}
