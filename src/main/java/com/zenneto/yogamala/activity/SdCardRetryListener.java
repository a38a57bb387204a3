/*
 * Retry button for the storage-required dialog: it starts the download and dismisses the dialog
 * only when external storage is mounted.
 */
package com.zenneto.yogamala.activity;

import android.app.AlertDialog;
import android.os.Environment;
import android.view.View;

import com.zenneto.yogamala.util.ToastUtils;

class SdCardRetryListener implements View.OnClickListener {
    final MainActivity activity;
    final AlertDialog dialog;

    SdCardRetryListener(MainActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            activity.startDownload();
            dialog.dismiss();
        } else {
            // Otherwise the dialog stays open with a toast, so the user can insert a card and
            // press again.
            ToastUtils.showShortToast(activity, "SD卡不可用，请插入SD卡");
        }
    }
}
