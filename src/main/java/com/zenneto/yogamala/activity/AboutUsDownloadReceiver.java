/*
 * Installs the APK from a finished download, but only when the broadcast's download id matches the
 * id AboutUsActivity stored for its own request. The file is turned into a Uri and passed to
 * ApkInstaller.setApkUri before installApk runs, so the Uri is set before the install call.
 */
package com.zenneto.yogamala.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.io.File;

import com.zenneto.yogamala.other.ApkInstaller;

class AboutUsDownloadReceiver extends BroadcastReceiver {
    AboutUsDownloadReceiver(AboutUsActivity activity) {
        this.activity = activity;
    }

    final AboutUsActivity activity;

    @Override
    public void onReceive(Context context, Intent intent) {
        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
        if (activity.downloadId == id) {
            if (Build.VERSION.SDK_INT < 23) {
                ApkInstaller.setApkUri(activity.downloadManager.getUriForDownloadedFile(id));
            } else {
                File file = AboutUsActivity.getDownloadedFile(activity, id);
                if (file == null) {
                    // An unresolved file ends here, so installApk is not called.
                    return;
                }
                ApkInstaller.setApkUri(Uri.fromFile(file));
            }
            // Call ApkInstaller method to install apk.
            ApkInstaller.installApk(activity);
        }
    }
}
