/*
 * Keeps watch-time counting and the background music consistent while the progress bar is dragged.
 * On touch-down it pauses the music and, if the video was playing, saves the seconds played since
 * lastPosition. On lift it moves lastPosition to the position the bar now points at, so counting
 * resumes from there, and it restarts the music.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class SeekBarTouchListener implements View.OnTouchListener {
    final MasterPersonPlayDetailsWebViewActivity activity;

    SeekBarTouchListener(MasterPersonPlayDetailsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (activity.bgmPlayer != null) {//进度条拖动开始暂停播放bgm
                    activity.bgmPlayer.pause();
                }
                // firstEnter is false until touch-up, so a second down before up does not
                // save again.
                if (activity.firstEnter && activity.lastPosition != 0 && activity.videoView != null && activity.videoView.isPlaying()) {
                    // Same arithmetic as on the player surface: 95000 ms against a lastPosition of
                    // 30000 ms gives 65 seconds, truncated.
                    activity.playedSeconds = (activity.videoView.getCurrentPosition() - activity.lastPosition) / 1000;//单次视频播放的累加时间
                    if (!activity.preferences.getString("Day", "").equals(activity.todayDate)) {//当这一次保存跟上一次保存不是同一天的时候，不需要累加前一天保存的记录，今天从0开始
                        activity.playDuration = activity.playedSeconds + activity.preferences.getInt("sumAlwaysTime", 0);
                        activity.totalIncrement = 0;//今日播放量从0开始
                    } else {
                        activity.totalIncrement = activity.preferences.getInt("allIncrement", 0) + activity.playedSeconds;//今日播放量=上次增加的播放量+这次增加的播放量
                        activity.playDuration = activity.playedSeconds + activity.preferences.getInt("sumAlwaysTime", 0);//播放时长=上次播放的时长+单次播放的时长
                    }
                    activity.playedSeconds = 0;
                    activity.saveWatchRecord();
                }
                activity.firstEnter = false;
                break;
            case MotionEvent.ACTION_UP:
                // Progress is read as thousandths of the duration, and the long cast keeps the
                // product from overflowing int: an hour of 3600000 ms at progress 800 gives
                // 2880000000 / 1000 = 2880000 ms.
                activity.lastPosition = (int) ((long) activity.videoView.getDuration() * activity.progressSeekBar.getProgress() / 1000);
                // Re-arms the save for the next drag.
                activity.firstEnter = true;
                if (activity.bgmPlayer != null) {//进度条拖动结束播放时播放bgm
                    activity.bgmPlayer.start();
                }
                break;
        }
        return false;
    }
}
