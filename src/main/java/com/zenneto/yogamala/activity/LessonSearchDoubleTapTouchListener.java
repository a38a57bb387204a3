/*
 * Detects double taps on the video area and toggles playback of the video and background music.
 * Before pausing, it adds the seconds watched since lastSeekPosition to the daily and overall
 * totals and saves them. Releasing the touch hides the volume, brightness and progress overlays
 * and clears gestureMode. Every event is finally passed to gestureDetector, and its result is
 * returned.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class LessonSearchDoubleTapTouchListener implements View.OnTouchListener {
    LessonSearchDoubleTapTouchListener(LessonSearchPlayDetailActivity activity) {
        this.activity = activity;
    }

    final LessonSearchPlayDetailActivity activity;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            // The two most recent down times move along with each tap, so taps at 10000 and 10350
            // ms count as a double tap, and a third quick tap counts as another.
            activity.firstTapTime = activity.secondTapTime;
            activity.secondTapTime = System.currentTimeMillis();
            if (activity.secondTapTime - activity.firstTapTime < 500) {//双击切换播放和暂停


                // Time is counted only while the video is playing, which means only when this tap
                // is about to pause it.
                if (activity.lastSeekPosition != 0) {
                    if (activity.videoView != null && activity.videoView.isPlaying()) {//上次播放位置不能为0，播放中
                        // E.g. a position of 95000 ms with lastSeekPosition 30000 gives 65
                        // seconds; remainders are dropped.
                        activity.playedSeconds = (activity.videoView.getCurrentPosition() - activity.lastSeekPosition) / 1000;


                        if (!activity.prefs.getString("Day", "").equals(activity.todayDate)) {//不是今天，增量从0开始

                            activity.sumAlwaysTime = activity.playedSeconds + activity.prefs.getInt("sumAlwaysTime", 0);
                            activity.allIncrement = 0;

                        } else {


                            activity.sumAlwaysTime = activity.playedSeconds + activity.prefs.getInt("sumAlwaysTime", 0);
                            activity.allIncrement = activity.playedSeconds + activity.prefs.getInt("allIncrement", 0);


                        }
                        // Moving the baseline to the current position keeps the same stretch from
                        // being counted twice.
                        activity.lastSeekPosition = activity.videoView.getCurrentPosition();
                        activity.saveGestureState();
                    }
                }

                if (activity.videoView != null && activity.videoView.isPlaying()) {
                    activity.videoView.pause();
                    if (activity.bgmPlayer != null){
                        activity.bgmPlayer.pause();
                    }
                } else if (activity.videoView != null) {
                    activity.videoView.start();
                    if (activity.bgmPlayer != null){
                        activity.bgmPlayer.start();
                    }

                }

            }
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            activity.gestureMode = 0;
            activity.volumeGestureLayout.setVisibility(View.GONE);
            activity.brightGestureLayout.setVisibility(View.GONE);
            activity.progressGestureLayout.setVisibility(View.GONE);

        }
        return activity.gestureDetector.onTouchEvent(motionEvent);
    }
}
