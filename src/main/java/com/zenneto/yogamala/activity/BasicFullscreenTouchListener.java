/*
 * On ACTION_DOWN, switches the video view between fullscreen and fit-XY according to the
 * activity's screenMode, then sets pendingPortraitRestore. The touch is never consumed.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class BasicFullscreenTouchListener implements View.OnTouchListener {
    final BasicPlayDetailsActivity activity;

    BasicFullscreenTouchListener(BasicPlayDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                // Any mode other than "横屏" enters fullscreen with fit-XY off. The else branch is
                // reached only in "横屏" mode, where the view leaves fullscreen and turns fit-XY on.
                if (!this.activity.screenMode.equals("横屏")) {
                    this.activity.videoView.setFitXY(false);
                    this.activity.videoView.setFullscreen(true);
                } else if (!this.activity.screenMode.equals("竖屏")) {
                    this.activity.videoView.setFullscreen(false);
                    this.activity.videoView.setFitXY(true);
                }
                this.activity.pendingPortraitRestore = true;
                break;
        }
        return false;
    }
}
