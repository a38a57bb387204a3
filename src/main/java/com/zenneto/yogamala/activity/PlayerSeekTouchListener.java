/*
 * Tracks played time around seek bar drags. Pressing the bar pauses the background music and, if
 * time was being tracked, adds the seconds played since lastSeekMs to the counters, as the
 * double-tap handler does. Lifting sets lastSeekMs to the chosen position and resumes tracking and
 * music.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class PlayerSeekTouchListener implements View.OnTouchListener {
	final LessonPlayDetailsActivity activity;

	PlayerSeekTouchListener(LessonPlayDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (activity.bgmPlayer != null) {
					activity.bgmPlayer.pause();
				}
				if (activity.isTrackingPlayTime) {
					if (activity.lastSeekMs != 0) {
						if (activity.videoView != null && activity.videoView.isPlaying()) {
							activity.playedSeconds = (activity.videoView.getCurrentPosition() - activity.lastSeekMs) / 1000;
							if (!activity.prefs.getString("Day", "").equals(activity.today)) {
								activity.sumAlwaysTime = activity.playedSeconds + activity.prefs.getInt("sumAlwaysTime", 0);
								activity.allIncrement = 0;
							} else {
								activity.sumAlwaysTime = activity.playedSeconds + activity.prefs.getInt("sumAlwaysTime", 0);
								activity.allIncrement = activity.playedSeconds + activity.prefs.getInt("allIncrement", 0);
							}
							// Cleared after saving so the same seconds are not added again.
							activity.playedSeconds = 0;
							activity.saveProgress();
						}
					}
				}
				activity.isTrackingPlayTime = false;
				break;
			case MotionEvent.ACTION_UP:
				// Computed in long to avoid int overflow: for example, a duration of 600000 ms
				// with progress 250 gives 150000 ms.
				activity.lastSeekMs = (int) ((long) activity.videoView.getDuration() * activity.seekBar.getProgress() / 1000);
				activity.isTrackingPlayTime = true;
				if (activity.bgmPlayer != null) {
					activity.bgmPlayer.start();
				}
				break;
		}
		// Returning false lets the seek bar handle the touch itself.
		return false;
	}
}
