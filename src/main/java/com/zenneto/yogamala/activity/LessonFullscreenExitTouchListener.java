/*
 * On touch-down while orientationState is "横屏", takes the video out of fullscreen and sets
 * rotateBackPending; other touches change nothing.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class LessonFullscreenExitTouchListener implements View.OnTouchListener {
    LessonFullscreenExitTouchListener(LessonPlayDetailsActivity activity) {
        this.activity = activity;
    }

    final LessonPlayDetailsActivity activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                //横屏时退出全屏
                if (activity.orientationState.equals("横屏")) {


                    activity.videoView.setFullscreen(false);

                    activity.rotateBackPending = true;


                }
                break;
        }
        // Returning false leaves the touch unconsumed, so the view's own handling still runs.
        return false;
    }
}
