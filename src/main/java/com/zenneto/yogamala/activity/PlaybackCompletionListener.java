/*
 * When the video finishes, credits the seconds from lastSeekPosition to the end into allIncrement
 * and sumAlwaysTime, then saves them. It resets the baseline for a replay and pauses the
 * background music.
 */
package com.zenneto.yogamala.activity;

import android.media.MediaPlayer;

class PlaybackCompletionListener implements android.media.MediaPlayer.OnCompletionListener {
    final LessonSearchPlayDetailActivity activity;

    PlaybackCompletionListener(LessonSearchPlayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // The duration stands in for the final position. For example, duration 600000 with
        // lastSeekPosition 120000 credits 480 seconds.
        activity.seekPosition = activity.videoView.getDuration();
        activity.playedSeconds = (activity.seekPosition - activity.lastSeekPosition) / 1000;
        activity.allIncrement = activity.prefs.getInt("allIncrement", 0) + activity.playedSeconds;
        activity.sumAlwaysTime = activity.prefs.getInt("sumAlwaysTime", 0) + activity.playedSeconds;
        activity.playedSeconds = 0;
        // If the day has changed, the daily count is reset to 0 before the state is saved.
        if (!activity.prefs.getString("Day", "").equals(activity.todayDate))
            activity.allIncrement = 0;
        activity.saveGestureState();
        // A replay then counts from the start of the video.
        activity.lastSeekPosition = 0;
        if (activity.bgmPlayer != null)
            activity.bgmPlayer.pause();
    }
}
