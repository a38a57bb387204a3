/*
 * On touch-down, flips fullscreen by orientationState: outside "横屏" it enters fullscreen with
 * fit-XY off, and in "横屏" it leaves fullscreen with fit-XY back on; both cases set
 * rotateBackPending.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class LessonFullscreenToggleTouchListener implements View.OnTouchListener {
    LessonFullscreenToggleTouchListener(LessonPlayDetailsActivity activity) {
        this.activity = activity;
    }

    final LessonPlayDetailsActivity activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {


        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                //跟随屏幕方向切换全屏模式
                if (!activity.orientationState.equals("横屏")) {
                    activity.videoView.setFitXY(false);
                    activity.videoView.setFullscreen(true);
                } else if (!activity.orientationState.equals("竖屏")) {
                    activity.videoView.setFullscreen(false);
                    activity.videoView.setFitXY(true);
                }

                activity.rotateBackPending = true;

                break;
        }
        return false;
    }
}
