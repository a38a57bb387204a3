/*
 * Routes every touch on the player to the activity's gesture detector. When the finger lifts, it
 * clears gestureMode and hides the volume, brightness and progress overlays.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchListener implements android.view.View.OnTouchListener {
    final LessonSearchPlayDetailActivity activity;

    PlayerTouchListener(LessonSearchPlayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Action 1 is MotionEvent.ACTION_UP, so each overlay disappears once the gesture ends.
        if (event.getAction() == 1)
        {
            activity.gestureMode = 0;
            activity.volumeGestureLayout.setVisibility(View.GONE);
            activity.brightGestureLayout.setVisibility(View.GONE);
            activity.progressGestureLayout.setVisibility(View.GONE);
        }
        // The detector's return value decides whether the touch is consumed.
        return activity.gestureDetector.onTouchEvent(event);
    }
}
