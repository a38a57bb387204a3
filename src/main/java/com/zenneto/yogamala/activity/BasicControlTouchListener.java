/*
 * Forwards every touch on the player control area to the activity's gestureDetector. On ACTION_UP
 * (1), it first clears gestureType and hides the volume, brightness and progress overlays.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class BasicControlTouchListener implements View.OnTouchListener {
    final BasicPlayDetailsActivity activity;

    BasicControlTouchListener(BasicPlayDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 1) {
            this.activity.gestureType = 0;
            this.activity.volumeGestureLayout.setVisibility(View.GONE);
            this.activity.brightGestureLayout.setVisibility(View.GONE);
            this.activity.progressGestureLayout.setVisibility(View.GONE);
        }
        // The touch is consumed only when the detector reports that it handled it.
        return this.activity.gestureDetector.onTouchEvent(event);
    }
}
