/*
 * Shows each progress value, carried in a message's what field, in MyFragment's practice time text
 * as value/goal. Example: what 12 with a daily goal of 30 displays "12/30".
 */
package com.zenneto.yogamala.fragment;

import android.os.Handler;
import android.os.Message;

 class ProgressHandler extends Handler {
    final MyFragment myFragment;

    ProgressHandler(MyFragment _myFragment) {
        myFragment = _myFragment;

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int what = msg. what;
        myFragment.practiseTimeText.setText(msg. what + "/" + myFragment.dailyGoalMinutesDefault);
    }
}
