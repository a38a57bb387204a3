/*
 * Toggles the video view between fullscreen and fitted on touch-down, choosing the direction from
 * orientationState. In both directions it sets pendingRotate on the activity.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class FullscreenTouchListener implements android.view.View.OnTouchListener {
    final LessonSearchPlayDetailActivity activity;

    FullscreenTouchListener(LessonSearchPlayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            // Case 0 is MotionEvent.ACTION_DOWN.
            case 0:
                if (!activity.orientationState.equals("\u6A2A\u5C4F")) {
                    activity.videoView.setFitXY(false);
                    activity.videoView.setFullscreen(true);
                } else if (!activity.orientationState.equals("\u7AD6\u5C4F")) {
                    activity.videoView.setFullscreen(false);
                    activity.videoView.setFitXY(true);
                }
                // pendingRotate is set whichever way the view was switched.
                activity.pendingRotate = true;
        }
        return false;
    }

}
