/*
 * Two buttons on the mobile-data dialog use this as their click handler: it passes every stored
 * record whose isDownloadSuccess is 1 or 0 through MyService.resumeAllDownloads, then closes the
 * dialog.
 */
package com.zenneto.yogamala.service;

import android.app.AlertDialog;
import android.view.View;

class DownloadCancelClickListener implements View.OnClickListener {
    final MyService service;
    final AlertDialog dialog;

    DownloadCancelClickListener(MyService service, AlertDialog dialog) {
        this.service = service;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        service.resumeAllDownloads();
        dialog.dismiss();
    }
}
