/*
 * When the video finishes, adds the seconds watched since lastPlayPosition to the daily and
 * all-time counters and saves them. It then resets the tracking values and pauses the background
 * player.
 */
package com.zenneto.yogamala.activity;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {
    final BasicPlayDetailsActivity activity;

    CompletionListener(BasicPlayDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        this.activity.seekPosition = this.activity.videoView.getDuration();
        // Example: a duration of 600000 ms and a lastPlayPosition of 240000 ms give a timeDelta of
        // 360. Integer division drops any part second.
        this.activity.timeDelta = (this.activity.seekPosition - BasicPlayDetailsActivity.lastPlayPosition) / 1000;
        this.activity.totalIncrement = this.activity.preferences.getInt("allIncrement", 0) + this.activity.timeDelta;
        this.activity.totalWatchTime = this.activity.timeDelta + this.activity.preferences.getInt("sumAlwaysTime", 0);
        // The day check comes before saving, so yesterday's count is not stored under today.
        if (!this.activity.preferences.getString("Day", "").equals(this.activity.todayString)) {
            this.activity.totalIncrement = 0;
        }
        this.activity.saveProgressPrefs();
        this.activity.timeDelta = 0;
        // With lastPlayPosition at 0, DoubleTapTouchListener skips its time counting until the
        // position is set again.
        BasicPlayDetailsActivity.lastPlayPosition = 0;
        if (this.activity.bgmPlayer != null) {
            this.activity.bgmPlayer.pause();
        }
    }
}
