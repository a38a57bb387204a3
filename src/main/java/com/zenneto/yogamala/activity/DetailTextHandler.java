/*
 * Receives the parsed subtitle text posted by HtmlParseRunnable and shows it in subtitleView on
 * the handler's own thread.
 */
package com.zenneto.yogamala.activity;

import android.os.Handler;
import android.os.Message;

class DetailTextHandler extends Handler {
    final MasterDetailsActivity activity;

    DetailTextHandler(MasterDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // 0x101 must match the what value HtmlParseRunnable sets; any other message is ignored.
        if (msg.what == 0x101) {
            CharSequence span = (CharSequence) msg.obj;
            activity.subtitleView.setText(span);//将解析过的Html标签文本显示到TextView上
        }
    }
}
