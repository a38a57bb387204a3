/*
 * Every message, whatever its content, moves the layout to state 5 first and only then calls
 * resetLayout.
 */
package com.zenneto.yogamala.widget;

import android.os.Handler;
import android.os.Message;

class RefreshDoneHandler extends Handler {
    final PullToRefreshLayout layout;

    RefreshDoneHandler(PullToRefreshLayout layout) {
        super();
        this.layout = layout;
    }

    public void handleMessage(Message msg) {
        layout.setState(5);
        layout.resetLayout();

    }
}
