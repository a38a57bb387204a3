/*
 * Stores the gesture layout's width and height as screenWidth and screenHeight after the first
 * layout pass. The listener removes itself first, so later layout passes leave those values
 * unchanged.
 */
package com.zenneto.yogamala.activity;

import android.view.ViewTreeObserver;

class LessonSearchGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    LessonSearchGlobalLayoutListener(LessonSearchPlayDetailActivity activity) {
        this.activity = activity;
    }

    final LessonSearchPlayDetailActivity activity;

    @Override
    public void onGlobalLayout() {
        activity.gestureLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.screenWidth = activity.gestureLayout.getWidth();//移动单位
        activity.screenHeight = activity.gestureLayout.getHeight();
    }
}
