package com.zenneto.yogamala.other;

import android.content.Context;

import com.zenneto.yogamala.bean.DownLoadInfo;

/**
 * One download record with the callback that reports its progress as broadcasts.
 */
public class DownloadTask {
    final Context context;
    final DownLoadInfo downloadInfo;
    long lastProgressTime;
    private final org.a.a.d callback = new DownloadStateBroadcaster(this);

    public DownloadTask(Context context, DownLoadInfo downloadInfo) {
        this.context = context;
        this.downloadInfo = downloadInfo;
    }

    public org.a.a.d getCallback() {
        return callback;
    }
}
