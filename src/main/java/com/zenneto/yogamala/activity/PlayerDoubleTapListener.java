/*
 * Detects a double tap on the video by comparing consecutive ACTION_DOWN times. Two downs less
 * than 500 ms apart first add the seconds played since lastSeekMs to the total and daily counters,
 * then toggle video and background music between playing and paused. Lift events reset the gesture
 * indicators, and every event is passed to gestureDetector.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class PlayerDoubleTapListener implements View.OnTouchListener {
	final LessonPlayDetailsActivity activity;

	PlayerDoubleTapListener(LessonPlayDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// The previous down time moves into startTime so that each down is compared with the
			// one before it.
			activity.startTime = activity.endTime;
			activity.endTime = System.currentTimeMillis();
			if (activity.endTime - activity.startTime < 500) {
				if (activity.lastSeekMs != 0) {
					if (activity.videoView != null && activity.videoView.isPlaying()) {
						// Integer milliseconds divided by 1000: for example, position 95400 with
						// lastSeekMs 30000 gives 65 seconds.
						activity.playedSeconds = (activity.videoView.getCurrentPosition() - activity.lastSeekMs) / 1000;
						// On a new day only the lifetime total grows, and today's increment
						// restarts at 0.
						if (!activity.prefs.getString("Day", "").equals(activity.today)) {
							activity.sumAlwaysTime = activity.playedSeconds + activity.prefs.getInt("sumAlwaysTime", 0);
							activity.allIncrement = 0;
						} else {
							activity.sumAlwaysTime = activity.playedSeconds + activity.prefs.getInt("sumAlwaysTime", 0);
							activity.allIncrement = activity.playedSeconds + activity.prefs.getInt("allIncrement", 0);
						}
						// The baseline moves to the current position so the same span is not
						// counted twice.
						activity.lastSeekMs = activity.videoView.getCurrentPosition();
						activity.saveProgress();
					}
				}
				if (activity.videoView != null && activity.videoView.isPlaying()) {
					activity.videoView.pause();
					if (activity.bgmPlayer != null) {
						activity.bgmPlayer.pause();
					}
				} else if (activity.videoView != null) {
					activity.videoView.start();
					if (activity.bgmPlayer != null) {
						activity.bgmPlayer.start();
					}
				}
			}
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.gestureMode = 0;
			activity.volumeGestureLayout.setVisibility(View.GONE);
			activity.brightGestureLayout.setVisibility(View.GONE);
			activity.progressGestureLayout.setVisibility(View.GONE);
		}
		return activity.gestureDetector.onTouchEvent(event);
	}
}
