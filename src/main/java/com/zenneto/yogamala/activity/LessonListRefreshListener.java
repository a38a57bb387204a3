/*
 * On click, starts reloading the custom courses of LessonListActivity and switches the screen to
 * its loading state.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

/**
 * Description:重新加载课程列表数据
 */
class LessonListRefreshListener implements android.view.View.OnClickListener {
    final LessonListActivity activity;

    LessonListRefreshListener(LessonListActivity lessonListActivity) {
        activity = lessonListActivity;
    }
    @Override
    public void onClick(View v) {
        activity.loadDiyCourses();
        // The loading state is shown after the load call is started, on the same click.
        activity.onShowLoading(null);
    }
}
