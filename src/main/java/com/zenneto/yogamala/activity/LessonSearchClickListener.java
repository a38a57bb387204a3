/*
 * Opens the share list, passing the share URL, image, course name, content, the string "2" and
 * courseId to shareHelper.share2.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.util.StringUtils;

class LessonSearchClickListener implements View.OnClickListener {
    LessonSearchClickListener(LessonSearchPlayDetailActivity activity) {
        this.activity = activity;
    }

    final LessonSearchPlayDetailActivity activity;

    @Override
    public void onClick(View v) {
        //点击分享按钮显示分享列表
        if (StringUtils.isNullOrBlank(activity.courseContent)) {
            activity.courseContent = "";
        }
        if (StringUtils.isNullOrBlank(activity.courseName)) {
            activity.courseName = "";
        }
        activity.shareHelper.share2(activity, activity.shareUrl, activity.imageUrl, activity.courseName, activity.courseContent, 2 + "", activity.courseId);
    }
}
