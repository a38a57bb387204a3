/*
 * Detects a double tap by keeping the times of the last two ACTION_DOWN events in the activity's
 * startTimeMillis and endTimeMillis. On a double tap it credits watched time before toggling
 * playback, so the counters cover the span that just played.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * A double tap toggles the video and the background music. ACTION_UP resets gestures as
 * BasicControlTouchListener does.
 */
class DoubleTapTouchListener implements View.OnTouchListener {
    final BasicPlayDetailsActivity activity;

    DoubleTapTouchListener(BasicPlayDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == 0) {
            // The previous press time moves into startTimeMillis, so the gap between the last two
            // presses is measured. For example, presses at 10000 and 10300 ms give 300, which is
            // under the 500 ms limit.
            this.activity.startTimeMillis = this.activity.endTimeMillis;
            this.activity.endTimeMillis = System.currentTimeMillis();
            if (this.activity.endTimeMillis - this.activity.startTimeMillis < 500) {
                // Time is counted only while the video is playing and lastPlayPosition is nonzero.
                // timeDelta is in whole seconds, so 95400 - 60000 ms gives 35.
                if (!(BasicPlayDetailsActivity.lastPlayPosition == 0 || this.activity.videoView == null || !this.activity.videoView.isPlaying())) {
                    this.activity.timeDelta = (this.activity.videoView.getCurrentPosition() - BasicPlayDetailsActivity.lastPlayPosition) / 1000;
                    // On a new day the all-time total still grows but the day increment restarts
                    // at 0. Either way, lastPlayPosition then moves to the current position, so
                    // the same span is not counted twice.
                    if (!this.activity.preferences.getString("Day", "").equals(this.activity.todayString)) {
                        this.activity.totalWatchTime = this.activity.timeDelta + this.activity.preferences.getInt("sumAlwaysTime", 0);
                        this.activity.totalIncrement = 0;
                    } else {
                        this.activity.totalWatchTime = this.activity.timeDelta + this.activity.preferences.getInt("sumAlwaysTime", 0);
                        this.activity.totalIncrement = this.activity.timeDelta + this.activity.preferences.getInt("allIncrement", 0);
                    }
                    BasicPlayDetailsActivity.lastPlayPosition = this.activity.videoView.getCurrentPosition();
                    this.activity.saveProgressPrefs();
                }
                // A stopped video starts together with the background player, and a playing one
                // pauses both.
                if (this.activity.videoView != null && !this.activity.videoView.isPlaying()) {
                    this.activity.videoView.start();
                    if (!(this.activity.bgmPlayer == null || this.activity.bgmPlayer == null)) {
                        this.activity.bgmPlayer.start();
                    }
                } else if (this.activity.videoView != null) {
                    this.activity.videoView.pause();
                    if (!(this.activity.bgmPlayer == null || this.activity.bgmPlayer == null)) {
                        this.activity.bgmPlayer.pause();
                    }
                }
            }
        }
        if (event.getAction() == 1) {
            this.activity.gestureType = 0;
            this.activity.volumeGestureLayout.setVisibility(View.GONE);
            this.activity.brightGestureLayout.setVisibility(View.GONE);
            this.activity.progressGestureLayout.setVisibility(View.GONE);
        }
        return this.activity.gestureDetector.onTouchEvent(event);
    }
}
