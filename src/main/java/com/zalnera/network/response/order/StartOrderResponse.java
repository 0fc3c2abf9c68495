/*
 * Answer that starts an order: besides the shared success flag and error, it holds the token
 * naming the order and its list of courses, which the tests expect to be saved in the order
 * preferences.
 */
package com.zalnera.network.response.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalnera.network.response.BaseResponse;

import java.util.ArrayList;

public class StartOrderResponse extends BaseResponse {
	@SerializedName("Token")
	@Expose
	private String token;
	@SerializedName("Courses")
	@Expose
	private ArrayList<Course> courses;

	public String getToken() {
		return token;
	}

	public ArrayList<Course> getCourses() {
		return courses;
	}
}
