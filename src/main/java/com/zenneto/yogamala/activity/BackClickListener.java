/*
 * Back button handler for the player screen: in the landscape orientation state it first restores
 * the scale button image, then delegates to the activity's onBackPressed.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.R;

class BackClickListener implements View.OnClickListener {
	final LessonPlayDetailsActivity activity;

	BackClickListener(LessonPlayDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.orientationState.equals("横屏")) {
			activity.scaleBtn.setImageResource(R.drawable.uvv_player_scale_btn);
		}
		activity.onBackPressed();
	}
}
