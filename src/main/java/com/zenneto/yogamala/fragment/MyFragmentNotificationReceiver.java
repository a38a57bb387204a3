/*
 * Passes the "infoNum" string extra of broadcasts whose action is exactly "Notification" to
 * MyFragment's setNotificationBadge. Intents with other actions are ignored.
 */
package com.zenneto.yogamala.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MyFragmentNotificationReceiver extends BroadcastReceiver {
    final MyFragment myFragment;
    MyFragmentNotificationReceiver(MyFragment _myFragment) {
        myFragment = _myFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("Notification")) {
            // getStringExtra returns null when the extra is missing, and that null is passed on
            // unchanged.
            String infoNum = intent.getStringExtra("infoNum");//获取NOTIFICATION广播传过来的KEY
            myFragment. setNotificationBadge(infoNum);
        }
    }
}
