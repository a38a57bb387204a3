/*
 * Takes the video view out of fullscreen when the view is pressed while the activity's screenMode
 * is "横屏", and sets pendingPortraitRestore.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class BasicExitFullscreenTouchListener implements View.OnTouchListener {
    final BasicPlayDetailsActivity activity;

    BasicExitFullscreenTouchListener(BasicPlayDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                // Only ACTION_DOWN (0) is handled, and in any other mode the press is ignored.
                // Every path returns false, so other handlers still get the event.
                if (!this.activity.screenMode.equals("横屏")) {
                    return false;
                }
                this.activity.videoView.setFullscreen(false);
                this.activity.pendingPortraitRestore = true;
                break;
        }
        return false;
    }
}
