/*
 * Handles the player's back button: in landscape mode ("横屏") it first resets the scale button
 * icon, then calls the activity's onBackPressed.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.R;

class PlayBackClickListener implements View.OnClickListener {

	final BasicPlayDetailsActivity activity;

	PlayBackClickListener(BasicPlayDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (this.activity.screenMode.equals("横屏")) {
			this.activity.scaleButton.setImageResource(R.drawable.uvv_player_scale_btn);
		}
		this.activity.onBackPressed();
	}
}
