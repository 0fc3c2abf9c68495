/*
 * Gson model of a sub-course id and name. The name getter swaps each "&#44;" back to ",", as
 * Course does, and needs the name to be present.
 */
package com.zalnera.network.response.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SubCourse {
	@SerializedName("SubCourse_ID")
	@Expose
	private String subCourseID;
	@SerializedName("SubCourse_Name")
	@Expose
	private String subCourseName;

	public String getSubCourseID() {
		return subCourseID;
	}

	public String getSubCourseName() {
		return subCourseName.replace("&#44;", ",");
	}
}
