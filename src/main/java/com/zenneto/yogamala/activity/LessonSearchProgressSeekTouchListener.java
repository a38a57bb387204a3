/*
 * Tracks drags of the seek bar. Pressing pauses background music and, at most once per press after
 * a release, adds the seconds watched since lastSeekPosition to the totals and saves them.
 * Releasing turns the bar's progress into the new lastSeekPosition and restarts the music.
 * flagUnused links the two steps: it is set on release and cleared on every press.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class LessonSearchProgressSeekTouchListener implements View.OnTouchListener {
    LessonSearchProgressSeekTouchListener(LessonSearchPlayDetailActivity activity) {
        this.activity = activity;
    }

    final LessonSearchPlayDetailActivity activity;

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN://按下

                if (activity.bgmPlayer != null) {
                    activity.bgmPlayer.pause();
                }

                if (activity.flagUnused) {
                    // Counting needs a nonzero baseline and a playing video; otherwise the press
                    // only pauses music.
                    if (activity.lastSeekPosition != 0) {
                        if (activity.videoView != null && activity.videoView.isPlaying()) {//上次播放位置不能为0，播放中
                            activity.playedSeconds = (activity.videoView.getCurrentPosition() - activity.lastSeekPosition) / 1000;


                            if (!activity.prefs.getString("Day", "").equals(activity.todayDate)) {//不是今天，增量从0开始

                                activity.sumAlwaysTime = activity.playedSeconds + activity.prefs.getInt("sumAlwaysTime", 0);
                                activity.allIncrement = 0;

                            } else {


                                activity.allIncrement = activity.prefs.getInt("allIncrement", 0) + activity.playedSeconds;
                                activity.sumAlwaysTime = activity.playedSeconds + activity.prefs.getInt("sumAlwaysTime", 0);


                            }
                            // The baseline is not moved here, unlike in the double-tap listener;
                            // the coming release replaces it.
                            activity.playedSeconds = 0;
                            activity.saveGestureState();
                        }
                    }

                }
                activity.flagUnused = false;
                break;


            case MotionEvent.ACTION_UP: //松开

                // Progress is treated as parts per thousand of the duration: 600000 ms at 250
                // gives 150000. The long cast keeps the product from overflowing int for videos
                // longer than about 35 minutes.
                activity.lastSeekPosition = (int) ((long) activity.videoView.getDuration() * activity.seekBar.getProgress() / 1000);

                activity.flagUnused = true;

                if (activity.bgmPlayer != null){
                    activity.bgmPlayer.start();
                }
                break;
        }
        return false;
    }
}
