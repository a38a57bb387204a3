/*
 * Tracks touches on the player's seek bar to keep watch-time accounting and background music in
 * step. A press pauses the music and, if playback was allowed and a start position is recorded,
 * banks the seconds played since lastPlayPosition into the activity's totals and saves them. A
 * drag keeps the music paused. A release stores the new seek position as lastPlayPosition, allows
 * accounting again and resumes the music.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class BasicPlayerTouchListener implements View.OnTouchListener {

	final BasicPlayDetailsActivity activity;

	BasicPlayerTouchListener(BasicPlayDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (this.activity.bgmPlayer != null) {
				this.activity.bgmPlayer.pause();
			}
			if (this.activity.canPlay 
					&& BasicPlayDetailsActivity.lastPlayPosition != 0 && this.activity.videoView != null) {
				if (this.activity.videoView.isPlaying()) {
					// 根据播放进度条拖动变化的位置记录播放的进度数值
					this.activity.timeDelta = (this.activity.videoView
							.getCurrentPosition() - BasicPlayDetailsActivity.lastPlayPosition) / 1000;
					// 记录的日期不是今天时，当天增量清零
					if (!this.activity.preferences.getString("Day", "").equals(
							this.activity.todayString)) {
						// When the stored Day is not today, today's increment restarts at 0 while
						// the all-time total still gains the delta, e.g. a stored 300 plus 60
						// gives 360.
						this.activity.totalWatchTime = this.activity.timeDelta + this.activity.preferences.getInt(
										"sumAlwaysTime", 0);
						this.activity.totalIncrement = 0;
					} else {
						this.activity.totalIncrement = this.activity.preferences.getInt(
								"allIncrement", 0);
						this.activity.totalIncrement = this.activity.totalIncrement
								+ this.activity.timeDelta;
						this.activity.totalWatchTime = this.activity.timeDelta + this.activity.preferences.getInt(
								"sumAlwaysTime", 0);
					}
					// 清零播放时间记录
					this.activity.timeDelta = 0;
					this.activity.saveProgressPrefs();
				}
			}
			// canPlay is cleared on every press, so a second press before the release banks
			// nothing.
			this.activity.canPlay = false;
			break;
		// 抬起手指时标记可以播放的课程，并且保存进度条拖动之后的进行的位置
		case MotionEvent.ACTION_UP:
			// The seek bar is read on a 0 to 1000 scale, e.g. duration 600,000 ms at progress 250
			// gives 150,000. The long cast keeps duration times progress from overflowing int.
			BasicPlayDetailsActivity.lastPlayPosition = (int) ((long) this.activity
					.videoView.getDuration()
					* this.activity.seekBar.getProgress() / 1000);
			this.activity.canPlay = true;
			if (this.activity.bgmPlayer != null) {
				this.activity.bgmPlayer.start();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.activity.bgmPlayer != null) {
				this.activity.bgmPlayer.pause();
			}
			break;
		default:
			break;
		}
		// Returning false lets the seek bar go on handling the touch itself.
		return false;
	}
}
