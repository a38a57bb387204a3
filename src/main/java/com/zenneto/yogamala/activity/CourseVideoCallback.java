/*
 * Receives the course video details for the player screen. A transport failure hides the content
 * and the home button and shows the retry panel. A non-null CourseVideoInfo reverses that and
 * calls bindCourseInfo to fill the views.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.bean.CourseVideoInfo;
import com.zenneto.yogamala.other.JsonResultCallback;

import okhttp3.Call;

class CourseVideoCallback extends JsonResultCallback {
	final LessonPlayDetailsActivity activity;

	CourseVideoCallback(LessonPlayDetailsActivity activity, Object activityObject) {
		super(activityObject);
		this.activity = activity;
	}

	@Override
	public void onFailure(Call call, Exception exception) {
		activity.basisRoot.setVisibility(View.GONE);
		activity.addToHomeButton.setVisibility(View.GONE);
		activity.retryRoot.setVisibility(View.VISIBLE);
	}

	@Override
	public void onSuccess(Object response) {
		activity.courseInfo = (CourseVideoInfo) response;
		// A null reply changes nothing, so whichever panels were visible before stay as they were.
		if (activity.courseInfo != null) {
			activity.retryRoot.setVisibility(View.GONE);
			activity.basisRoot.setVisibility(View.VISIBLE);
			activity.addToHomeButton.setVisibility(View.VISIBLE);
			activity.bindCourseInfo();
		}
	}
}
