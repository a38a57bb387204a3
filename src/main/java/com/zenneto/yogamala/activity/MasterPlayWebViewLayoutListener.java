/*
 * Captures the gesture area's width and height after the first layout, when they are first
 * non-zero, and then stops listening.
 */
package com.zenneto.yogamala.activity;

import android.view.ViewTreeObserver;

class MasterPlayWebViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MasterPersonPlayDetailsWebViewActivity activity;

    MasterPlayWebViewLayoutListener(MasterPersonPlayDetailsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.gestureLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // These are the gesture layout's pixel size, not necessarily the size of the device
        // screen.
        activity.screenWidth = activity.gestureLayout.getWidth();
        activity.screenHeight = activity.gestureLayout.getHeight();
    }
}
