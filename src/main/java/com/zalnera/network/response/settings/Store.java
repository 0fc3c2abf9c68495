/*
 * Gson model of one shop's settings. Its string flags become booleans through
 * StringUtils.convertStringToBool. The OFLTimes string is turned into display labels by
 * getOFLTimesInList, which isOnlyASAPOption and isStoreAvailable's OFL branch build on. Text
 * getters mostly swap a missing value for "".
 */
package com.zalnera.network.response.settings;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalnera.utils.StringUtils;

import java.util.ArrayList;

public class Store {

	@SerializedName("OpeningTimes")
	@Expose
	private OpeningTimes openingTimes;

	@SerializedName("Shop_Open")
	@Expose
	private String shopOpen;

	@SerializedName("Shop_Online")
	@Expose
	private String shopOnline;

	@SerializedName("Shop_Licence")
	@Expose
	private String shopLicence;

	@SerializedName("Location")
	@Expose
	private Location location;

	@SerializedName("DeliveryOnly")
	@Expose
	private String deliveryOnly;

	@SerializedName("Shop_Name")
	@Expose
	private String shopName;

	@SerializedName("Shop_Email")
	@Expose
	private String shopEmail;

	@SerializedName("Shop_Tel")
	@Expose
	private String shopTel;

	@SerializedName("CollectionOnlyNow")
	@Expose
	private String collectionOnlyNow;

	@SerializedName("ShopConnWarning")
	@Expose
	private String shopConnWarning;

	@SerializedName("OFL")
	@Expose
	private String ofl;

	// ";"-separated times, "!" prefix marks a collection-only time
	@SerializedName("OFLTimes")
	@Expose
	private String oflTimes;

	@SerializedName("PreOrderBranchPopup")
	@Expose
	private String preOrderBranchPopup;

	@SerializedName("AllowOrders")
	@Expose
	private String allowOrders;

	public String getShopLicence() {
		return shopLicence;
	}

	public String getShopName() {
		return !TextUtils.isEmpty(shopName) ? shopName : "";
	}

	public String getShopEmail() {
		return !TextUtils.isEmpty(shopEmail) ? shopEmail : "";
	}

	public String getShopTel() {
		return shopTel;
	}

	public boolean isDeliveryOnly() {
		return StringUtils.convertStringToBool(deliveryOnly);
	}

	public boolean isCollectionOnlyNow() {
		return StringUtils.convertStringToBool(collectionOnlyNow);
	}

	public String getShopConnWarning() {
		return shopConnWarning;
	}

	public boolean isAllowOrders() {
		return StringUtils.convertStringToBool(allowOrders);
	}

	public boolean isShopOpen() {
		return StringUtils.convertStringToBool(shopOpen);
	}

	public boolean isShopOnline() {
		return StringUtils.convertStringToBool(shopOnline);
	}

	public String getPreOrderBranchPopup() {
		return preOrderBranchPopup == null ? "" : preOrderBranchPopup;
	}

	public boolean isOFL() {
		return StringUtils.convertStringToBool(ofl);
	}

	public String getOflTimes() {
		return oflTimes;
	}

	public OpeningTimes getOpeningTimes() {
		return openingTimes;
	}

	public Location getLocation() {
		return location;
	}

	public String getFullAddress() {
		// A missing location gives "" rather than throwing.
		return location != null ? location.getAddress() : "";
	}

	public String getFullAddressWithPostCode() {
		return location != null ? location.getAddressWithPostCode() : "";
	}

	/**
	 * The store counts as available when either OFL is on or orders are allowed.
	 */
	public boolean isStoreAvailable() {
		return isOFL() || isAllowOrders();
	}

	/**
	 * For example, with OFL on and oflTimes "18:00;!18:30", the result is ["18:00", "18:30
	 * (Collection Only)"]. With OFL off, or an empty times string, the result is just ["ASAP"].
	 * Java's split drops trailing empty pieces, so a trailing ";" adds no blank entry.
	 */
	public ArrayList<String> getOFLTimesInList() {
		ArrayList<String> times = new ArrayList<>();
		if (isOFL() && !TextUtils.isEmpty(oflTimes)) {
			String[] singleOFLTimes = oflTimes.split(";");

			for (String singleOFLTime : singleOFLTimes) {
				if (singleOFLTime.startsWith("!")) {
					// This removes every "!" in the entry, not only the leading one.
					singleOFLTime = singleOFLTime.replace("!", "");
					singleOFLTime = singleOFLTime + " (Collection Only)";
				}
				times.add(singleOFLTime);
			}
		} else {
			times.add("ASAP");
		}

		return times;
	}

	public boolean isOnlyASAPOption() {
		ArrayList<String> times = getOFLTimesInList();
		// True for the fallback ["ASAP"], and also when OFL supplies exactly one time whose text
		// contains "asap" in any letter case.
		return times.size() == 1 && times.get(0).toLowerCase().contains("asap");
	}
}
