/*
 * Handles a click on the storage prompt of the About screen. When external storage reports
 * mounted, it asks AboutUsActivity to start its download and closes the prompt. Otherwise it shows
 * a toast and leaves the prompt open so the user can try again.
 */
package com.zenneto.yogamala.activity;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;

import com.zenneto.yogamala.util.ToastUtils;

/**
 * Description:检测SD卡是否可用
 */
class AboutUsSdCardListener implements android.view.View.OnClickListener {
    final AboutUsActivity activity;
    final AlertDialog dialog;

    AboutUsSdCardListener(AboutUsActivity aboutUsActivity, AlertDialog sdAlertDialog) {
        activity = aboutUsActivity;
        dialog = sdAlertDialog;
    }

    @Override
    public void onClick(View v) {
        String state = Environment.getExternalStorageState();
        // Only the exact MEDIA_MOUNTED state counts; read-only or shared storage falls to the
        // toast.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            activity.startDownload();
            dialog.dismiss();
        } else {
            ToastUtils.showShortToast(activity, "SD卡不可用，请插入SD卡");
        }
    }
}
