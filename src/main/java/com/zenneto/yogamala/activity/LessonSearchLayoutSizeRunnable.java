/*
 * Sizes the video container to full width and one third of the screen height, keeps that height as
 * portraitHeight, then focuses the video view with fit-XY on.
 */
package com.zenneto.yogamala.activity;

import android.view.ViewGroup;

class LessonSearchLayoutSizeRunnable implements Runnable {
    LessonSearchLayoutSizeRunnable(LessonSearchPlayDetailActivity activity) {
        this.activity = activity;
    }

    final LessonSearchPlayDetailActivity activity;

    @Override
    public void run() {
        int windowWidth = activity.videoLayout.getWidth();
        // E.g. a heightPixels of 1920 gives 640; integer division drops any remainder.
        activity.portraitHeight = activity.displayMetrics.heightPixels / 3;
        ViewGroup.LayoutParams params = activity.videoLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;//实例化视频宽高
        params.height = activity.portraitHeight;
        //设置播放视频宽高
        activity.videoLayout.setLayoutParams(params);
        activity.videoView.requestFocus();
        activity.videoView.setFitXY(true);
    }
}
