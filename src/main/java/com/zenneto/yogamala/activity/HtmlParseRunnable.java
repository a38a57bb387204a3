/*
 * Parses the HTML held in contentUrl into styled text, fetching images through the activity's
 * image getter, and posts the result to the activity's handler.
 */
package com.zenneto.yogamala.activity;

import android.os.Message;
import android.text.Html;
import android.text.Spanned;

class HtmlParseRunnable implements Runnable {
    final MasterDetailsActivity activity;

    HtmlParseRunnable(MasterDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Spanned spanned = Html.fromHtml(activity.contentUrl, activity.imageGetter, null);
        // The result goes through the handler, so the TextView update runs on the handler's thread
        // rather than on whichever thread runs this.
        Message msg = new Message();
        msg.what = 0x101;//创建Handler消息标记
        msg.obj = spanned;//将Html标签文本赋值给Message
        activity.handler.sendMessage(msg);//发送消息
    }
}
