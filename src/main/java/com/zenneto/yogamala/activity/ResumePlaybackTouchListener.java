/*
 * Restarts the background music on touch-down of the control it is attached to, if a music player
 * exists.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class ResumePlaybackTouchListener implements View.OnTouchListener {
    final MasterPersonPlayDetailsWebViewActivity activity;

    ResumePlaybackTouchListener(MasterPersonPlayDetailsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (activity.bgmPlayer != null) {
                    activity.bgmPlayer.start();
                }
                break;
        }
        // Returning false leaves the event to the view, so its click handling still runs after the
        // music restarts.
        return false;
    }
}
