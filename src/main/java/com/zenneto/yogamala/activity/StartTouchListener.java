/*
 * On ACTION_DOWN (0), starts the activity's background player if one exists. The event is never
 * consumed, so the view's own handling still runs.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class StartTouchListener implements View.OnTouchListener {
    final BasicPlayDetailsActivity activity;

    StartTouchListener(BasicPlayDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 0:
                if (this.activity.bgmPlayer != null) {
                    this.activity.bgmPlayer.start();
                    break;
                }
                break;
        }
        return false;
    }
}
