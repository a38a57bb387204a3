/*
 * Plays a sequence of drawable frames as an ImageView background by posting delayed runnables on
 * the view. Each constructor shows frame 0 at once and schedules frame 1, using either a per-frame
 * delay array or one shared delay plus an optional longer delay for the last frame.
 */
package com.zenneto.yogamala.util;

import android.widget.ImageView;

public class FrameAnimation {

	ImageView imageView;
	int lastIndex;
	int[] frames;
	private int[] durations;
	private int defaultDuration;
	private long lastDuration;

	public FrameAnimation(ImageView imageView, int[] frames, int[] durations) {
		this.imageView = imageView;
		this.frames = frames;
		this.durations = durations;
		// frames must be non-empty, since frames[0] is read next; lastIndex marks the final frame.
		lastIndex = frames.length - 1;
		this.imageView.setBackgroundResource(this.frames[0]);
		scheduleFrameWithDurations(1);
	}

	public FrameAnimation(ImageView imageView, int[] frames, int duration) {
		this.imageView = imageView;
		this.frames = frames;
		this.defaultDuration = duration;
		lastIndex = frames.length - 1;
		this.imageView.setBackgroundResource(this.frames[0]);
		scheduleFrameWithDuration(1);

	}

	public FrameAnimation(ImageView imageView, int[] frames, int duration,
			long lastDuration) {
		this.imageView = imageView;
		this.frames = frames;
		defaultDuration = duration;

		lastIndex = frames.length - 1;
		this.lastDuration = lastDuration;
		this.imageView.setBackgroundResource(this.frames[0]);
		scheduleFrameWithDuration(1);
	}

	final void scheduleFrameWithDurations(int idx) {
		imageView.postDelayed(new FrameStepRunnable(this, idx), durations[idx]);
	}

	final void scheduleFrameWithDuration(int idx) {
		//如果是最后一帧而且有最后一帧的播放时间
		if (idx == lastIndex && lastDuration > 0) {
			imageView.postDelayed(new FrameLoopRunnable(this, idx), lastDuration);
		} else {
			imageView.postDelayed(new FrameLoopRunnable(this, idx),	defaultDuration);
		}

	}
}
