/*
 * Resizes the video container to full width and the cover's height, then focuses the video view
 * and turns on fit-XY scaling.
 */
package com.zenneto.yogamala.activity;

import android.view.ViewGroup;

class VideoLayoutRunnable implements Runnable {
    final MasterPersonPlayDetailsWebViewActivity activity;

    VideoLayoutRunnable(MasterPersonPlayDetailsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.videoLayout.getWidth();
        ViewGroup.LayoutParams layoutParams = activity.videoLayout.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = activity.coverHeight;
        // setLayoutParams requests a new layout, so the new size applies on the next layout pass.
        activity.videoLayout.setLayoutParams(layoutParams);
        activity.videoView.requestFocus();
        activity.videoView.setFitXY(true);
    }
}
