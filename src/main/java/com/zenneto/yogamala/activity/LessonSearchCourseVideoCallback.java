package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.CourseVideoInfo;
import com.zenneto.yogamala.other.JsonResultCallback;

class LessonSearchCourseVideoCallback extends JsonResultCallback {
    final LessonSearchPlayDetailActivity activity;

    LessonSearchCourseVideoCallback(LessonSearchPlayDetailActivity activity, Object obj) {
        super(obj);
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception exception) {
        // On failure the content and the button are hidden (8 is GONE) and the error view is shown
        // (0 is VISIBLE).
        activity.basisRoot.setVisibility(8);
        activity.createCustomButton.setVisibility(8);
        activity.retryRoot.setVisibility(0);
    }

    @Override
    public void onSuccess(Object obj) {
        activity.courseInfo = (CourseVideoInfo)obj;
        if (activity.courseInfo != null)
        {
            activity.retryRoot.setVisibility(8);
            activity.basisRoot.setVisibility(0);
            activity.createCustomButton.setVisibility(0);
        }
        // Runs even when courseInfo is null, and then the views keep the visibility they already
        // had.
        activity.bindCourseInfo();
    }
}
