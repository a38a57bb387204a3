/*
 * On touch-down while in landscape ("横屏") it leaves fullscreen and flags the orientation for
 * restoring; other states and actions do nothing.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class LandscapeTouchListener implements View.OnTouchListener {
    final MasterPersonPlayDetailsWebViewActivity activity;

    LandscapeTouchListener(MasterPersonPlayDetailsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (activity.orientationState.equals("横屏")) {//此时为横屏等待退出全屏
                    activity.videoView.setFullscreen(false);
                    activity.restoreOrientationPending = true;
                }
                break;
        }
        // Returning false does not consume the event, so the touched view still gets its normal
        // click handling.
        return false;
    }
}
