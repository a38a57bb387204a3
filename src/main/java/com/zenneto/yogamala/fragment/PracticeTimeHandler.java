/*
 * Writes each minute value posted by ProgressThread (as msg.what) into the practice-time label as
 * value/targetMinutes, for example 5/30.
 */
package com.zenneto.yogamala.fragment;

import android.os.Handler;
import android.os.Message;

class PracticeTimeHandler extends Handler {
    final TestMyFragment fragment;

    PracticeTimeHandler(TestMyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        fragment.practiseTimeText.setText(msg.what + "/" + fragment.targetMinutes);

    }
}
