/*
 * Handles touches on the player surface. Two touch-downs less than 500 ms apart count as a double
 * tap. It first saves the watch time played since lastPosition, then toggles the video and the
 * background music between playing and paused. A finger lift hides the volume, brightness and
 * progress overlays, and every event is also passed to the gesture detector, whose result is
 * returned.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class MasterPersonPlayerTouchListener implements View.OnTouchListener {
    final MasterPersonPlayDetailsWebViewActivity activity;

    MasterPersonPlayerTouchListener(MasterPersonPlayDetailsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Each down moves the previous down time into startTimeMillis: downs at 10000 and
            // 10300 ms differ by 300, so the second one toggles.
            activity.startTimeMillis = activity.endTimeMillis;
            activity.endTimeMillis = System.currentTimeMillis();
            if (activity.endTimeMillis - activity.startTimeMillis < 500) {
                if (activity.lastPosition != 0 && activity.videoView != null && activity.videoView.isPlaying()) {
                    // A current position of 95000 ms against a lastPosition of 30000 ms gives 65
                    // seconds; lastPosition then moves to the current position, so the same
                    // stretch is not counted twice.
                    activity.playedSeconds = (activity.videoView.getCurrentPosition() - activity.lastPosition) / 1000;//单次视频播放的累加时间
                    // On a new day the stored daily count is dropped and set to 0, while the
                    // running total still adds this stretch.
                    if (!activity.preferences.getString("Day", "").equals(activity.todayDate)) {//当这一次保存跟上一次保存不是同一天的时候，不需要累加前一天保存的记录，今天从0开始
                        activity.playDuration = activity.playedSeconds + activity.preferences.getInt("sumAlwaysTime", 0);
                        activity.totalIncrement = 0;//今日播放量从0开始
                    } else {
                        activity.playDuration = activity.playedSeconds + activity.preferences.getInt("sumAlwaysTime", 0);//播放时长=上次播放的时长+单次播放的时长
                        activity.totalIncrement = activity.playedSeconds + activity.preferences.getInt("allIncrement", 0);//今日播放量=上次增加的播放量+这次增加的播放量

                    }
                    activity.lastPosition = activity.videoView.getCurrentPosition();
                    activity.saveWatchRecord();
                }
                // The music follows the video's state, pausing or starting together with it.
                if (activity.videoView != null && activity.videoView.isPlaying()) {
                    activity.videoView.pause();
                    if (activity.bgmPlayer != null) {
                        activity.bgmPlayer.pause();
                    }
                } else {
                    activity.videoView.start();
                    if (activity.bgmPlayer != null) {
                        activity.bgmPlayer.start();
                    }
                }
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // 手势结束后隐藏音量、亮度、进度等提示
            activity.gestureMode = 0;
            activity.volumeGestureLayout.setVisibility(View.GONE);
            activity.brightGestureLayout.setVisibility(View.GONE);
            activity.progressGestureLayout.setVisibility(View.GONE);
        }
        return activity.gestureDetector.onTouchEvent(event);
    }
}
