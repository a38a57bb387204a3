/*
 * At the end of a video, adds the final stretch of watching to the daily and total watch time,
 * saves the record, resets the counters and pauses the background music.
 */
package com.zenneto.yogamala.activity;

import android.media.MediaPlayer;

class MasterPersonPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    final MasterPersonPlayDetailsWebViewActivity activity;

    MasterPersonPlaybackCompletionListener(MasterPersonPlayDetailsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // 播放完成时的动作
        activity.seekPosition = activity.videoView.getDuration();
        // Whole seconds since lastPosition, truncated: with a duration of 600000 ms and a
        // lastPosition of 450000 ms, this gives 150.
        activity.playedSeconds = (activity.seekPosition - activity.lastPosition) / 1000;//单次视频播放的累加时间
        activity.totalIncrement = activity.preferences.getInt("allIncrement", 0) + activity.playedSeconds;//今日播放量=上次增加的播放量+这次增加的播放量
        activity.playDuration = activity.playedSeconds + activity.preferences.getInt("sumAlwaysTime", 0);//播放时长=上次播放的时长+单次播放的时长
        // This reset runs before the save, so the stored daily count starts afresh on a new day.
        if (!activity.preferences.getString("Day", "").equals(activity.todayDate)) {//当这一次保存跟上一次保存不是同一天的时候，不需要累加前一天保存的记录，今天从0开始
            activity.totalIncrement = 0;//今日播放量从0开始
        }
        // playedSeconds and lastPosition are zeroed after the save, so a replay counts from the
        // start of the video.
        activity.saveWatchRecord();//播放完成后结束这次累计，下次再播放重新去累计
        activity.playedSeconds = 0;
        activity.lastPosition = 0;
        if (activity.bgmPlayer != null) {
            activity.bgmPlayer.pause();
        }
    }
}
