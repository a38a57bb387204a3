/*
 * When the genre popup on LessonCustomActivity2 closes, the arrow beside the genre label stops any
 * running animation and plays the activity's close animation.
 */
package com.zenneto.yogamala.activity;

import android.widget.PopupWindow;

/**
 * Description:流派选择窗口响应
 */
class LessonCustom2DismissListener implements PopupWindow.OnDismissListener {
    final LessonCustomActivity2 activity;

    LessonCustom2DismissListener(LessonCustomActivity2 lessonCustomActivity2) {
        this.activity = lessonCustomActivity2;
    }

    @Override
    public void onDismiss() {
        // Clearing first stops an unfinished animation from running under the close animation.
        activity.lessonKindArrow.clearAnimation();
        activity.lessonKindArrow.startAnimation(activity.closeAnimation);
    }
}
