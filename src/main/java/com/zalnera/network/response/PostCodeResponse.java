/*
 * Answer to a post code search: on success, the licence of the shop that serves that post code.
 */
package com.zalnera.network.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PostCodeResponse extends BaseResponse {
	@SerializedName("Licence")
	@Expose
	private String licence;

	public String getLicence() {
		return licence;
	}
}
