/*
 * Lists the courses saved in OrderManager when the view is created, one two-line row per course:
 * its name above its sub-course names, each on its own line. The list is read once, so courses
 * saved later show only when the view is made again.
 */
package com.zalnera.ui.fragment.order.course;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.zalnera.R;
import com.zalnera.network.response.order.Course;
import com.zalnera.network.response.order.SubCourse;
import com.zalnera.preference.OrderManager;
import com.zalnera.ui.fragment.BaseFragment;

import java.util.ArrayList;

/**
 * The course menu of the started order: each saved course by name, with its sub-course names.
 */
public class CourseMainFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_course_main, container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView lvCourses = mRootView.findViewById(R.id.lvCourses);
        // simple_list_item_2 holds text1 and text2. Naming text1 makes the base adapter write each
        // course's toString there, and getView then overwrites it with the course name.
        lvCourses.setAdapter(new ArrayAdapter<Course>(getContext(), android.R.layout.simple_list_item_2, android.R.id.text1, OrderManager.getCourses()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Course course = getItem(position);
                ArrayList<String> subCourseNames = new ArrayList<>();
                // A course with no sub-courses gets a blank second line.
                if (course.getSubCourses() != null)
                    for (SubCourse subCourse : course.getSubCourses())
                        subCourseNames.add(subCourse.getSubCourseName());
                ((TextView) view.findViewById(android.R.id.text1)).setText(course.getCourseName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(TextUtils.join("\n", subCourseNames));
                return view;
            }
        });
    }
}
