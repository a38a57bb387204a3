package com.zenneto.yogamala.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenneto.yogamala.util.ListUtil;

/**
 * 播放页面网络连接状态的广播接收器，使用移动网络播放未下载的视频时交给播放辅助处理
 */
class NetworkReceiver extends BroadcastReceiver {

	final BasicPlayDetailsActivity activity;

	NetworkReceiver(BasicPlayDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectManager = (ConnectivityManager) this.activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// 没有移动网络的设备上返回null
		NetworkInfo mobileInfo = connectManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		// The helper runs only on a connected mobile network, while videoView.isPlaying() is true, and
		// only when downloadedInfos is null or empty.
		boolean GPRSState = mobileInfo != null && mobileInfo.isConnected();
		if (GPRSState && this.activity.videoView != null
				&& this.activity.videoView.isPlaying()) {
			if (ListUtil.isListEmpty(this.activity.downloadedInfos))
				this.activity.playbackHelper.showWarningDialog();
		}
	}
}
