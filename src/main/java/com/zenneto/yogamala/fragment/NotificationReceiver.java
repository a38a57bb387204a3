/*
 * Forwards the infoNum string extra of a Notification broadcast to TestMyFragment.setInfoNum,
 * which shows it as the unread badge.
 */
package com.zenneto.yogamala.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NotificationReceiver extends BroadcastReceiver {
    final TestMyFragment fragment;

    NotificationReceiver(TestMyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent i) {

        // Other actions are ignored; the fragment registers this receiver only for the
        // Notification action.
        if (i.getAction().equals("Notification")) {
            String infoNum = i.getStringExtra("infoNum");
            fragment.setInfoNum(infoNum);
        }
    }
}
