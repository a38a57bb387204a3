/*
 * Reacts to connectivity broadcasts on the lesson playback screen. It asks the activity's video
 * helper to show its warning dialog only under certain conditions.
 */
package com.zenneto.yogamala.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenneto.yogamala.util.ListUtil;

class LessonSearchNetworkChangeReceiver extends BroadcastReceiver {
    final LessonSearchPlayDetailActivity activity;

    LessonSearchNetworkChangeReceiver(LessonSearchPlayDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 0 is the mobile network type
        NetworkInfo mobileInfo = ((ConnectivityManager)activity.getSystemService("connectivity")).getNetworkInfo(0);
        // All four conditions must hold: the mobile network is connected, the video view exists,
        // it is playing, and finishedDownloads is empty.
        if (mobileInfo != null && mobileInfo.isConnected() && activity.videoView != null && activity.videoView.isPlaying() && ListUtil.isListEmpty(activity.finishedDownloads))
            activity.videoHelper.showWarningDialog();
    }
}
