/*
 * Button action that closes its ConfirmDialog and then posts a message with what = -2 to a new
 * EditMyDataActivity.EditHandler bound to the activity, but only if the dialog was still open.
 */
package com.zenneto.yogamala.activity;

import android.os.Message;

import com.widget.dialog.view.ConfirmDialog;
import com.widget.dialog.listener.OnButtonClickListener;

class DismissAndNotifyListener implements OnButtonClickListener {
    final EditMyDataActivity activity;
    final ConfirmDialog dialog;

    DismissAndNotifyListener(EditMyDataActivity activity, ConfirmDialog tipDialog) {
        this.activity = activity;
        dialog = tipDialog;
    }

    @Override
    public void onButtonClick() {
        // Because of this showing check, a repeated click after dismissal sends no second message.
        if (dialog.isShowing()) {
            dialog.dismiss();
            EditMyDataActivity.EditHandler handler = new EditMyDataActivity.EditHandler(activity);
            Message msg = new Message();
            msg.what = -2;
            handler.sendMessage(msg);
        }
    }
}
