/*
 * Shows each minute value sent by the animation thread; the value travels in msg.what, not in an
 * object or a bundle.
 */
package com.zenneto.yogamala.activity;

import android.os.Handler;
import android.os.Message;

//时间更新handler
 class PlanTimeHandler extends Handler {
    final PlanTimeActivity activity;

    PlanTimeHandler(PlanTimeActivity planTimeActivity) {
        this.activity = planTimeActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.minuteView.setText(msg.what + "");
    }
}
