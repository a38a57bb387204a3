/*
 * On touch-down, starts the background music player when one exists; returning false leaves the
 * touch unconsumed so the view still handles it.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class LessonPlayStartTouchListener implements View.OnTouchListener {
    LessonPlayStartTouchListener(LessonPlayDetailsActivity activity) {
        this.activity = activity;
    }

    final LessonPlayDetailsActivity activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下

                // Without background music the touch does nothing here.
                if (activity.bgmPlayer != null) {
                    activity.bgmPlayer.start();
                }
                break;
        }
        return false;
    }
}
