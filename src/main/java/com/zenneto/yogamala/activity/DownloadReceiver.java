/*
 * Listens for "UiAction" broadcasts. When one reports state "succeed" for the URL of the video
 * open in BasicPlayDetailsActivity, it switches the download button to the downloaded icon;
 * broadcasts for other URLs change nothing.
 */
package com.zenneto.yogamala.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenneto.yogamala.R;

class DownloadReceiver extends BroadcastReceiver {

	final BasicPlayDetailsActivity activity;

	DownloadReceiver(BasicPlayDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
        // equals is called on the action and on the state extra, so the intent must carry both.
        if(intent.getAction().equals("UiAction") && intent.getStringExtra("state").equals("succeed")) {
        	String url = intent.getStringExtra("url");
        	if(url.equals(this.activity.videoUrl)) {
    			this.activity.downloadButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.download_blue1));
        	}
        }
	}
}
