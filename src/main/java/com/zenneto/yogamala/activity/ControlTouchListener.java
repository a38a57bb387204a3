/*
 * Ends a volume, brightness or seek gesture when the finger lifts, and feeds every touch event to
 * the activity's gesture detector.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class ControlTouchListener implements View.OnTouchListener {
    final MasterPersonPlayDetailsWebViewActivity activity;

    ControlTouchListener(MasterPersonPlayDetailsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // All three overlays are hidden on lift, whichever gesture was active, so none stays on
        // screen after the finger leaves.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 手势结束后隐藏音量、亮度、进度等提示
            activity.gestureMode = 0;
            activity.volumeGestureLayout.setVisibility(View.GONE);
            activity.brightGestureLayout.setVisibility(View.GONE);
            activity.progressGestureLayout.setVisibility(View.GONE);
        }

        // The detector's result is returned, so it decides whether this view keeps receiving the
        // rest of the touch sequence.
        return activity.gestureDetector.onTouchEvent(event);
    }
}
