/*
 * Gson model of a menu course, holding its id, name and list of sub-courses. getCourseName turns
 * the "&#44;" entity back into a comma, so "Fish&#44; Chips" reads as "Fish, Chips". The name must
 * be present for this to work.
 */
package com.zalnera.network.response.order;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Course {
	@SerializedName("CourseName")
	@Expose
	private String courseName;
	@SerializedName("ID")
	@Expose
	private String id;
	@SerializedName("SubCourse")
	@Expose
	private ArrayList<SubCourse> subCourses;

	public String getID() {
		return id;
	}

	public String getCourseName() {
		return courseName.replace("&#44;", ",");
	}

	public ArrayList<SubCourse> getSubCourses() {
		return subCourses;
	}
}
