package com.zenneto.yogamala.other;

import android.app.AlertDialog;
import android.view.View;

/**
 * OK handler: calls start() on the owner's video view, then dismisses the dialog.
 */
class OkClickListener implements View.OnClickListener {
    final NetworkWarningDialog owner;
    final AlertDialog dialog;

    OkClickListener(NetworkWarningDialog owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.owner.videoView.start();

        this.dialog.dismiss();
    }
}
