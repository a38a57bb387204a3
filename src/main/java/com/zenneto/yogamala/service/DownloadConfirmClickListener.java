/*
 * The confirm button on the mobile-data dialog uses this click handler: it starts the download of
 * the given url and closes the dialog. It then clears MainActivity.canExit, so later
 * mobile-network broadcasts in handleNetworkChange start downloads without asking again.
 */
package com.zenneto.yogamala.service;

import android.app.AlertDialog;
import android.view.View;

import com.zenneto.yogamala.activity.MainActivity;

class DownloadConfirmClickListener implements View.OnClickListener {
    final MyService service;
    final String url;
    final AlertDialog dialog;

    DownloadConfirmClickListener(MyService service, String url, AlertDialog dialog) {
        this.service = service;
        this.url = url;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        service.startDownload(url);
        dialog.dismiss();
        MainActivity.canExit=false;
    }
}
