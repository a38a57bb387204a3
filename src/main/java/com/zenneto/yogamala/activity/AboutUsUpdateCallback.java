/*
 * Handles the reply of AboutUsActivity's update check. A failure shows a toast. A reply with code
 * "200" stores the file address on the activity and compares the server version, taken from the
 * title field, with the installed version. When the server version is newer, the activity's update
 * dialog is shown, or storage write permission is requested first. When it is not newer, a toast
 * says the app is current, and any other code shows the server's message.
 */
package com.zenneto.yogamala.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zenneto.yogamala.bean.CheckVersion;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ToastUtils;

/**
 * 更新回调
 */
class AboutUsUpdateCallback extends JsonResultCallback {
    final AboutUsActivity activity;

    AboutUsUpdateCallback(AboutUsActivity activity, Object result) {
        super(result);
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {
        ToastUtils.showShortToast(activity.getApplicationContext(), "检查更新出错");
    }

    @Override
    public void onSuccess(Object entity) {
        // A reply that arrives after the screen was left shows nothing on it.
        if (activity.isFinishing() || activity.getLifecycle().getCurrentState() == android.arch.lifecycle.Lifecycle.State.DESTROYED) {
            return;
        }
        CheckVersion checkVersion = (CheckVersion) entity;
        String code = checkVersion.getCode();
        if (code.equals("200")) {
            final String newestVersion = checkVersion.getTitle();
            // The address is stored before the comparison, so it is replaced even when no update
            // follows.
            activity.downloadUrl = checkVersion.getFile();
            try {
                // Versions are compared part by part, so "1.10" counts as newer than "1.9".
                if (VersionCheckCallback.compareVersions(newestVersion, activity.getVersionName()) > 0) {
                    // Before API 23, storage permission is granted at install time, so the dialog
                    // is shown at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // 检查权限是否开启
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // Request code 1. When permission is missing, only the request is made
                            // here, and this branch does not show the dialog.
                            android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission
                                    .WRITE_EXTERNAL_STORAGE}, 1);
                        } else {
                            activity.showUpdateDialog();
                        }
                    } else {
                        activity.showUpdateDialog();
                    }
                } else {
                    ToastUtils.showShortToast(activity.getApplication(), "已是最新版本，无需更新！");
                }
            } catch (Exception e1) {
                // An exception from the comparison or from showing the dialog is only printed, and
                // the user sees no message.
                e1.printStackTrace();
            }
        } else {
            String msg = checkVersion.getMsg();
            ToastUtils.showShortToast(activity, msg);
        }
    }

}
