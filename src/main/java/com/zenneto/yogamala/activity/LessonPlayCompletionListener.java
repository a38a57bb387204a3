/*
 * When playback completes, adds the seconds from the last seek point to the end into the stored
 * totals, saves progress, resets the seek baseline and pauses background music.
 */
package com.zenneto.yogamala.activity;

import android.media.MediaPlayer;

class LessonPlayCompletionListener implements MediaPlayer.OnCompletionListener {
    LessonPlayCompletionListener(LessonPlayDetailsActivity activity) {
        this.activity = activity;
    }

    final LessonPlayDetailsActivity activity;

    @Override
    public void onCompletion(MediaPlayer mp) {

        activity.seekPosition = activity.videoView.getDuration();

        // Integer division gives whole seconds; e.g. a duration of 600000 ms and a lastSeekMs of
        // 120000 give 480.
        activity.playedSeconds = (activity.seekPosition - activity.lastSeekMs) / 1000;//播放至终点时计算本次播放的秒数

        activity.allIncrement = activity.prefs.getInt("allIncrement",0) + activity.playedSeconds;
        activity.sumAlwaysTime = activity.prefs.getInt("sumAlwaysTime",0) + activity.playedSeconds;
        activity.playedSeconds = 0;

        //判断是否是今天添加的积分，如果不是则从零积分
        if (!activity.prefs.getString("Day", "").equals(activity.today)) {
            // On a new day this also drops the seconds just counted, which then reach only
            // sumAlwaysTime.
            activity.allIncrement = 0;
        }

        activity.saveProgress();

        activity.lastSeekMs = 0;//播放课程结束后二次播放从头开始

        if (activity.bgmPlayer != null) {
            activity.bgmPlayer.pause();
        }

    }
}
