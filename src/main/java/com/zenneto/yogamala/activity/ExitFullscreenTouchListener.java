/*
 * Handles touch-down on the exit-fullscreen control of LessonSearchPlayDetailActivity. When the
 * activity's orientationState equals the string tested here, it takes the video view out of
 * fullscreen and sets pendingRotate.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class ExitFullscreenTouchListener implements android.view.View.OnTouchListener {
    final LessonSearchPlayDetailActivity activity;

    ExitFullscreenTouchListener(LessonSearchPlayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // Case 0 is MotionEvent.ACTION_DOWN, so the work happens once, when the finger lands.
            case 0:
                if (activity.orientationState.equals("\u6A2A\u5C4F")) {
                    activity.videoView.setFullscreen(false);
                    activity.pendingRotate = true;
                }
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
