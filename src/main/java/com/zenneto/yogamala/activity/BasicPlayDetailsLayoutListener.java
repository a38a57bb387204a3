/*
 * Captures the gesture layout's size into the activity once, after the first layout pass, when
 * getWidth and getHeight return measured values instead of zero.
 */
package com.zenneto.yogamala.activity;

import android.view.ViewTreeObserver;

//播放界面的监听

 class BasicPlayDetailsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
   final  BasicPlayDetailsActivity activity;

  BasicPlayDetailsLayoutListener(BasicPlayDetailsActivity basicPlayDetailsActivity) {
        this.activity = basicPlayDetailsActivity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first so that later layout passes do not overwrite the stored size.
        activity.gestureLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.screenWidth = activity.gestureLayout.getWidth();
        activity.screenHeight = activity.gestureLayout.getHeight();
    }

}
