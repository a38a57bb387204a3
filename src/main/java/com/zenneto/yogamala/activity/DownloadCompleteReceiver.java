/*
 * Reacts to a finished download: when its id is the one MainActivity started, it hands the file's
 * URI to ApkInstaller and then starts the install.
 */
package com.zenneto.yogamala.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.zenneto.yogamala.other.ApkInstaller;

import java.io.File;

class DownloadCompleteReceiver extends BroadcastReceiver {
    final MainActivity activity;

    DownloadCompleteReceiver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the id extra yields -1 here.
        long downloadedId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (activity.downloadId == downloadedId) {
            // Below API 23 the download manager's own URI is used; from API 23 on, a file URI is
            // built from the resolved file, and a null file ends the handling before any install
            // starts.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                ApkInstaller.setApkUri(activity.downloadManager.getUriForDownloadedFile(downloadedId));
            } else {
                File file = MainActivity.getDownloadedFile(activity, downloadedId);
                if (file == null) {
                    return;
                }
                ApkInstaller.setApkUri(Uri.fromFile(file));
            }
            ApkInstaller.installApk(activity);
        }
    }
}
