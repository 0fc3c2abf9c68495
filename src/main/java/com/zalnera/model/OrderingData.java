/*
 * Holds the customer's current ordering choices (shop licence, time slot, postcode, shop name and
 * order type) and serialises them with Gson. Getters fill in defaults: a null time reads as "ASAP"
 * and an empty postcode as "". clearAll blanks the licence, postcode and name, but leaves time and
 * orderType as they are.
 */
package com.zalnera.model;

import android.text.TextUtils;

import com.google.gson.Gson;

public class OrderingData {

	private String shopLicence;
	private String time;
	private String postCode;
	private String shopName;

	private OrderType orderType = OrderType.NONE;

	public void clearAll() {
		shopLicence = "";
		postCode = "";
		shopName = "";
	}

	public void setShopLicence(String shopLicence) {
		this.shopLicence = shopLicence;
	}

	public String getShopLicence() {
		return shopLicence;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTime() {
		return time == null ? "ASAP" : time;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getPostCode() {
		return !TextUtils.isEmpty(postCode) ? postCode : "";
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopName() {
		return shopName;
	}

	public void setOrderType(OrderType orderType) {
		this.orderType = orderType;
	}

	public OrderType getOrderType() {
		return orderType;
	}

	public int getOrderTypeByInteger() {
		// DELIVERY maps to 0 and COLLECT to 1. Anything else, including the default NONE, maps to
		// 2.
		return orderType == OrderType.DELIVERY ? 0 : orderType == OrderType.COLLECT ? 1 : 2;
	}

	public boolean isCollectionOnly() {
		// Reads the raw field, so an unset time gives false rather than being treated as "ASAP".
		// The text it looks for is the suffix that Store.getOFLTimesInList adds to "!"-prefixed
		// times.
		return !TextUtils.isEmpty(time) && time.contains("Collection Only");
	}

	public String toJson() {
		// Gson writes the raw fields, so a null time is left out, not written as "ASAP".
		return new Gson().toJson(this);
	}
}
