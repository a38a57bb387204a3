/*
 * On each connectivity broadcast, checks whether the mobile network is connected. If it is, and
 * the video is playing while no downloaded copy exists, it asks videoHelper to show its warning
 * dialog.
 */
package com.zenneto.yogamala.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenneto.yogamala.util.ListUtil;

class NetworkChangeReceiver extends BroadcastReceiver {
	final LessonPlayDetailsActivity activity;

	NetworkChangeReceiver(LessonPlayDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Only the mobile network type is queried, so the dialog depends solely on mobile data
		// being connected.
		NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (networkInfo != null && networkInfo.isConnected()) {
			// videoView may still be null if the broadcast arrives before the player is set up.
			if (activity.videoView != null && activity.videoView.isPlaying()) {
				if (ListUtil.isListEmpty(activity.downloadedList)) {// 无网络播放时，避免提示
					activity.videoHelper.showWarningDialog();
				}
			}
		}
	}
}
