/*
 * On touch-down of the fullscreen control it toggles fullscreen according to orientationState, and
 * flags that the orientation should be restored later.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class FullscreenTouchListener2 implements View.OnTouchListener {
    final MasterPersonPlayDetailsWebViewActivity activity;

    FullscreenTouchListener2(MasterPersonPlayDetailsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any state other than "横屏" enters fullscreen with fit-XY off; otherwise the state
                // is "横屏", so the else-if branch runs and leaves fullscreen with fit-XY back on.
                if (!activity.orientationState.equals("横屏")) {//此时为竖屏等待全屏
                    activity.videoView.setFitXY(false);//videoView不会再全屏幕显示
                    activity.videoView.setFullscreen(true);//自动旋转屏幕
                } else if (!activity.orientationState.equals("竖屏")) {//此时为横屏等待退出全屏
                    activity.videoView.setFullscreen(false);
                    activity.videoView.setFitXY(true);
                }
                // Set on every touch-down, whichever way the toggle went.
                activity.restoreOrientationPending = true;
                break;
        }
        // Returning false leaves the touch to the view's own handling.
        return false;
    }
}
