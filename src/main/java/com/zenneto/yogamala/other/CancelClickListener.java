package com.zenneto.yogamala.other;

import android.app.AlertDialog;
import android.view.View;

/**
 * Cancel handler: calls pause() on the owner's video view, then dismisses the dialog.
 */
class CancelClickListener implements View.OnClickListener {
    final NetworkWarningDialog owner;
    final AlertDialog dialog;

    CancelClickListener(NetworkWarningDialog owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.owner.videoView.pause();
        this.dialog.dismiss();
    }
}
