/*
 * Closes the notification detail dialog when its button callback fires, but only if the dialog
 * exists and is still showing, so repeated clicks do not dismiss it twice.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.widget.NotificationDetailDialog;

class NotificationDialogClickListener implements NotificationDetailDialog.DetailClickCallback {
    final NotificationItemClickListener listener;
    final NotificationDetailDialog dialog;

    NotificationDialogClickListener(NotificationItemClickListener listener, NotificationDetailDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick4(View view) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
