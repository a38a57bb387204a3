package com.zenneto.yogamala.activity;

import com.dialog.widget.dialog.TipDialog;
import com.dialog.widget.listener.OnButtonClickListener;

/**
 * Closes the dialog and does nothing else.
 */
class DismissDialogListener implements OnButtonClickListener {
    final EditMyDataActivity activity;
    final TipDialog dialog;

    DismissDialogListener(EditMyDataActivity activity, TipDialog tipDialog) {
        this.activity = activity;
        dialog = tipDialog;
    }

    @Override
    public void onClick() {
        dialog.dismiss();
    }
}
