/*
 * Handles the items of the more menu on LessonListActivity. Set-lesson opens LessonCustomActivity2
 * for a result. Search-lesson opens SearchLessonActivity with the static course list.
 * Delete-lesson puts the shared adapter into edit mode and swaps the header views. After any
 * click, the more popup is dismissed if it is showing.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.util.ViewAnimations;

import java.io.Serializable;

/**
 * Description:课程列表里的按钮点击事件
 */
class LessonListClickListener implements android.view.View.OnClickListener {
    final LessonListActivity activity;

    LessonListClickListener(LessonListActivity lessonListActivity) {
        activity = lessonListActivity;
    }
    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.mTvSetLesson:
                intent = new Intent();
                intent.setClass(activity, LessonCustomActivity2.class);
                // The screen is started for a result so LessonCustomActivity2 can hand the
                // finished course back through setResult.
                activity.startActivityForResult(intent, 0);
                break;
            case R.id.mTvSearchLesson:
                intent = new Intent(activity, SearchLessonActivity.class);
                Bundle bundle = new Bundle();
                // courseDetails is cast to Serializable; the cast throws if the list's runtime
                // type does not implement it.
                bundle.putSerializable("diy_courses", (Serializable) LessonListActivity.courseDetails);
                intent.putExtras(bundle);
                activity.startActivity(intent);
                break;
            case R.id.mTvDeleteLesson:
                // With a null or empty lesson list there is nothing to delete, so edit mode is
                // skipped and the back button is kept visible.
                if (LessonListActivity.allLessons == null || LessonListActivity.allLessons.size() <= 0) {
                    activity.backButton.setVisibility(View.VISIBLE);
                    break;
                }
                LessonListActivity.adapter.setEditMode(true);
                // notifyDataSetChanged makes the rows redraw in their edit state.
                LessonListActivity.adapter.notifyDataSetChanged();
                // The more button hides, the cancel and delete views appear, and back is hidden
                // while editing.
                ViewAnimations.hideView(activity.getApplicationContext(), activity.moreLayout);
                ViewAnimations.showView(activity.getApplicationContext(), activity.cancelText);
                ViewAnimations.showView(activity.getApplicationContext(), activity.deleteLayout);
                ViewAnimations.hideView(activity, activity.backButton);
                break;
            default:
                break;
        }
        // This runs after every case, including the empty-list break, so the popup closes for any
        // menu choice.
        if(activity.morePopup != null && activity.morePopup.isShowing()) {
            activity.morePopup.dismiss();
        }
    }
}
