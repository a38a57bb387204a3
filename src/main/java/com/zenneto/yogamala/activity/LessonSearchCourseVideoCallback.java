/*
 * Loads the course-video details for LessonSearchPlayDetailActivity. A non-null reply swaps the
 * retry view for the content and the custom button. Binding then runs whatever the reply was.
 */
package com.zenneto.yogamala.activity;

import android.view.View;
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
        // On failure the content and the button are hidden and the error view is shown.
        activity.basisRoot.setVisibility(View.GONE);
        activity.createCustomButton.setVisibility(View.GONE);
        activity.retryRoot.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(Object obj) {
        activity.courseInfo = (CourseVideoInfo)obj;
        // A null reply leaves the views as they were, but it is still stored in courseInfo.
        if (activity.courseInfo != null)
        {
            activity.retryRoot.setVisibility(View.GONE);
            activity.basisRoot.setVisibility(View.VISIBLE);
            activity.createCustomButton.setVisibility(View.VISIBLE);
        }
        // bindCourseInfo is called even when courseInfo is null, so it must cope with that case.
        activity.bindCourseInfo();
    }
}
