/*
 * When the genre popup on LessonCustomActivity closes, the arrow beside the genre label stops any
 * running animation and plays the activity's close animation.
 */
package com.zenneto.yogamala.activity;

import android.widget.PopupWindow;

/**
 * Description:PopWindow退出时候的响应事件
 */
class LessonCustomDismissListener implements PopupWindow.OnDismissListener {
    final LessonCustomActivity activity;

    LessonCustomDismissListener(LessonCustomActivity lessonCustomActivity) {
        this.activity = lessonCustomActivity;
    }

    @Override
    public void onDismiss() {
        // Clearing first stops an unfinished animation from running under the close animation.
        activity.lessonKindArrow.clearAnimation();
        activity.lessonKindArrow.startAnimation(activity.closeAnimation);
    }
}
