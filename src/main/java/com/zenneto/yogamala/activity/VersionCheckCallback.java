/*
 * Handles the app-version check for MainActivity. On code "200" it stores the server's version
 * title and download url and compares them with the installed version name. When the server's
 * version is newer, it shows the update dialog, first requesting the storage write permission on
 * Android 6.0 and above if it is not yet granted. compareVersions does the numeric comparison, and
 * its exceptions are caught here.
 */
package com.zenneto.yogamala.activity;

import android.os.Build;
import android.util.Log;

import com.zenneto.yogamala.bean.CheckVersion;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ToastUtils;

class VersionCheckCallback extends JsonResultCallback {
    final MainActivity activity;

    VersionCheckCallback(MainActivity activity, Object obj) {
        super(obj);
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception exception) {
        // A failed request is only logged, and the user sees nothing.
        Log.v("s", (new StringBuilder()).append("").append(exception).toString());
    }

    @Override
    public void onSuccess(Object obj) {
        // A reply that arrives after the screen was left shows nothing on it.
        if (activity.isFinishing() || activity.getLifecycle().getCurrentState() == android.arch.lifecycle.Lifecycle.State.DESTROYED)
        {
            return;
        }
        activity.versionInfo = (CheckVersion)obj;
        // The code is compared as a string, so only the exact text "200" counts as success.
        if (activity.versionInfo.getCode().equals("200"))
        {
            // The reply's title holds the version text, and its file field holds the download url.
            activity.latestVersion = activity.versionInfo.getTitle();
            activity.downloadUrl = activity.versionInfo.getFile();
            try
            {
                // Versions are compared dot-separated segment by segment as integers, so "1.10" ranks above "1.9".
                // A non-numeric version throws, is caught, and no update dialog is shown.
                if (compareVersions(activity.latestVersion, activity.getVersionName()) > 0)
                {
                    if (Build.VERSION.SDK_INT >= 23)
                    {
                        // 0 is PackageManager.PERMISSION_GRANTED. Without the permission, it is
                        // requested with request code 1 and no dialog is shown in this pass.
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0)
                        {
                            android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[] {
                                "android.permission.WRITE_EXTERNAL_STORAGE"
                            }, 1);
                        } else
                        {
                            activity.showUpdateDialog();
                        }
                    } else
                    {
                        activity.showUpdateDialog();
                    }
                }
            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
        } else
        {
            // Any code other than "200" toasts the server's message.
            ToastUtils.showShortToast(activity, activity.versionInfo.getMsg());
        }
    }

    /**
     * Returns -1, 0 or 1. Missing segments count as 0, so "1.2" equals "1.2.0". For "2.1" against
     * "2.0.5", the first segments tie at 2 and then 1 > 0 gives 1.
     */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            // Each segment is trimmed before Integer.parseInt, which throws on an empty or
            // non-numeric segment.
            int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
            int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }
}
