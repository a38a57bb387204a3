/*
 * One-shot layout listener: after the first layout pass it unregisters itself and records the
 * gesture area's width and height as screenWidth and screenHeight.
 */
package com.zenneto.yogamala.activity;

import android.view.ViewTreeObserver;

class PlayerLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final LessonPlayDetailsActivity activity;

	PlayerLayoutListener(LessonPlayDetailsActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		// Removed first so the sizes are recorded only once, not on every later layout pass.
		activity.gestureLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		activity.screenWidth = activity.gestureLayout.getWidth();
		activity.screenHeight = activity.gestureLayout.getHeight();
	}
}
