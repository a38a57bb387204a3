/*
 * Stores a package URI in a static field shared across the process, and installApk opens it
 * through an ACTION_VIEW intent; setApkUri must run first.
 */
package com.zenneto.yogamala.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands the downloaded update package to the system installer.
 */
public class ApkInstaller {
    private static Uri apkUri;

    public static void setApkUri(Uri uri) {
        apkUri = uri;
    }

    public static void installApk(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer, and the read grant lets the
        // installer open a content URI this app owns.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
