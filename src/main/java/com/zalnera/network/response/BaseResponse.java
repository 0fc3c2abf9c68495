/*
 * Fields shared by the answers that extend it: the success flag arrives as text, and isSuccess
 * turns it into a boolean that is false when the flag is absent.
 */
package com.zalnera.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalnera.utils.StringUtils;

public class BaseResponse {
	@SerializedName("Success")
	@Expose
	private String success;
	@SerializedName("Error")
	@Expose
	private String error;

	public boolean isSuccess() {
		return StringUtils.convertStringToBool(success);
	}

	public String getError() {
		return error;
	}
}
