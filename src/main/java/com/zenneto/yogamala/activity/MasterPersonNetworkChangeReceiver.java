/*
 * Watches connectivity changes for the play details screen. When mobile data is connected while
 * the video is playing, it asks the player helper mvv to show its warning dialog.
 */
package com.zenneto.yogamala.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Hands over to mvv (the mobile-data warning) only when mobile data is connected, videoView exists, and its c()
 * is true.
 */
class MasterPersonNetworkChangeReceiver extends BroadcastReceiver {
    final MasterPersonPlayDetailsWebViewActivity activity;

    MasterPersonNetworkChangeReceiver(MasterPersonPlayDetailsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // getNetworkInfo returns null for a network type the device does not support, hence the
        // null check below.
        ConnectivityManager connectionManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobNetInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // 移动网络下正在播放时交给播放辅助类处理
        if (mobNetInfo != null && mobNetInfo.isConnected()) {
            // Nothing happens if the video view is missing or not playing, so a network change
            // before playback or during a pause shows no dialog.
            if (activity.videoView != null) {
                if (activity.videoView.isPlaying()) {
                    activity.mvv.showWarningDialog();
                }
            }
        }
    }
}
