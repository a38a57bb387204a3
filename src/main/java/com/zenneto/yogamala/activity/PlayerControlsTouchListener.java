/*
 * Touch handler for the controls overlay. When the finger lifts, it resets gestureMode to 0 and
 * hides the volume, brightness and progress gesture indicators. Every event is then passed to the
 * activity's gestureDetector, and its result is returned.
 */
package com.zenneto.yogamala.activity;

import android.view.MotionEvent;
import android.view.View;

class PlayerControlsTouchListener implements View.OnTouchListener {
	final LessonPlayDetailsActivity activity;

	PlayerControlsTouchListener(LessonPlayDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.gestureMode = 0;
			activity.volumeGestureLayout.setVisibility(View.GONE);
			activity.brightGestureLayout.setVisibility(View.GONE);
			activity.progressGestureLayout.setVisibility(View.GONE);
		}
		return activity.gestureDetector.onTouchEvent(event);
	}
}
