/*
 * Sizes the video container to full width and one third of the display height, then focuses the
 * video view and stretches it to fill.
 */
package com.zenneto.yogamala.activity;

import android.view.ViewGroup;

class PlayerLayoutRunnable implements Runnable {
	final LessonPlayDetailsActivity activity;

	PlayerLayoutRunnable(LessonPlayDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.videoLayout.getWidth();
		// Integer division: a display 1920 pixels tall gives a 640-pixel player height.
		activity.videoHeight = activity.displayMetrics.heightPixels / 3;
		ViewGroup.LayoutParams layoutParams = activity.videoLayout.getLayoutParams();
		layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
		layoutParams.height = activity.videoHeight;
		activity.videoLayout.setLayoutParams(layoutParams);
		activity.videoView.requestFocus();
		activity.videoView.setFitXY(true);
	}
}
