/*
 * Answer to an address lookup: besides the shared success flag and error, the addresses found,
 * left null by Gson when the key is absent.
 */
package com.zalnera.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AddressLookupResponse extends BaseResponse {
	@SerializedName("Addresses")
	@Expose
	private ArrayList<Address> addresses;

	public ArrayList<Address> getAddresses() {
		return addresses;
	}
}
