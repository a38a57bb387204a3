/*
 * Sizes the video container for portrait playback, keeping the computed height on the activity,
 * then gives the video view focus and stretches it to fill the box.
 */
package com.zenneto.yogamala.activity;

import android.view.ViewGroup;

class BasicPlayerLayoutRunnable implements Runnable {

	final BasicPlayDetailsActivity activity;

	BasicPlayerLayoutRunnable(BasicPlayDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 竖屏时播放器高度为屏幕高度的三分之一
		this.activity.portraitHeight = this.activity.displayMetrics.heightPixels / 3;
		
		ViewGroup.LayoutParams layoutParams = this.activity.videoLayout
				.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		// Integer division truncates: a 1920-pixel screen gives 640, a 1000-pixel screen gives
		// 333.
		layoutParams.height = this.activity.portraitHeight;

		this.activity.videoLayout.setLayoutParams(layoutParams);
		this.activity.videoView.requestFocus();
		this.activity.videoView.setFitXY(true);
	}
}
