/*
 * Shop address from the server. The getters give "" for a missing address, and add ", " plus the
 * post code only when one is set, as in "12 North Rd, M25 1AB".
 */
package com.zalnera.network.response.settings;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Location {
	@SerializedName("Address")
	@Expose
	private String address;
	@SerializedName("PostCode")
	@Expose
	private String postCode;

	public String getAddress() {
		return !TextUtils.isEmpty(address) ? address : "";
	}

	public String getAddressWithPostCode() {
		return TextUtils.isEmpty(postCode) ? getAddress() : getAddress() + ", " + postCode;
	}
}
