/*
 * Button action that only dismisses the ConfirmDialog it was built with; unlike
 * DismissAndNotifyListener, it posts nothing to the activity.
 */
package com.zenneto.yogamala.activity;

import com.widget.dialog.view.ConfirmDialog;
import com.widget.dialog.listener.OnButtonClickListener;

class DismissDialogListener implements OnButtonClickListener {
    final EditMyDataActivity activity;
    final ConfirmDialog dialog;

    DismissDialogListener(EditMyDataActivity activity, ConfirmDialog tipDialog) {
        this.activity = activity;
        dialog = tipDialog;
    }

    @Override
    public void onButtonClick() {
        dialog.dismiss();
    }
}
