/*
 * Listens for "UiAction" broadcasts. When one reports state "succeed" for the URL currently loaded
 * in the player, it swaps the download button icon to its blue variant; other actions, states or
 * URLs are ignored.
 */
package com.zenneto.yogamala.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenneto.yogamala.R;

class DownloadStateReceiver extends BroadcastReceiver {
	final LessonPlayDetailsActivity activity;

	DownloadStateReceiver(LessonPlayDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("UiAction")) {
			String state = intent.getStringExtra("state");
			String url = intent.getStringExtra("url");
			// Matching on videoUrl keeps finished downloads of other lessons from changing this
			// screen.
			if (state.equals("succeed") && url.equals(activity.videoUrl)) {
				activity.downloadButton.setImageDrawable(activity.getResources().getDrawable(R.drawable.download_blue1));
			}
		}
	}
}
