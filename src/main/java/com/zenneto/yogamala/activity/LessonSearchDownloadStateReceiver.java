/*
 * Listens for "UiAction" broadcasts about download progress. When a download of the activity's
 * current video succeeds, it switches the download icon to its finished image.
 */
package com.zenneto.yogamala.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenneto.yogamala.R;

class LessonSearchDownloadStateReceiver extends BroadcastReceiver {
    final LessonSearchPlayDetailActivity activity;

    LessonSearchDownloadStateReceiver(LessonSearchPlayDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("UiAction"))
        {
            String state = intent.getStringExtra("state");
            String url = intent.getStringExtra("url");
            // Both extras must match: the state must be "succeed" and the url must equal videoUrl.
            // Broadcasts about other videos are ignored.
            if (state.equals("succeed") && url.equals(activity.videoUrl))
                activity.downloadImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.download_blue1));
        }
    }
}
