/*
 * One address found by a lookup, as Gson reads it: the text shown in a pick list and its post
 * code.
 */
package com.zalnera.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Address {
	@SerializedName("Display")
	@Expose
	private String display;
	@SerializedName("PostCode")
	@Expose
	private String postCode;

	public String getDisplay() {
		return display;
	}

	public String getPostCode() {
		return postCode;
	}
}
