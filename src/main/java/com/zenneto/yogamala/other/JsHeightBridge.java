/*
 * Lets page JavaScript resize the WebView through clickTransmit. Calls through a
 * JavascriptInterface arrive off the UI thread, so the changed LayoutParams are handed to
 * LayoutParamsApplier and applied through runOnUiThread.
 */
package com.zenneto.yogamala.other;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.LinearLayout;

public class JsHeightBridge {
    private Activity activity;
    private int initialHeight;
    private int expandedHeight;

    WebView webView;

    public JsHeightBridge(Activity activity, WebView webView){
        this.activity = activity;
        this.webView = webView;
    }

    // 首次调用记录初始高度，之后在记录的两个高度之间切换
    @JavascriptInterface
    public String clickTransmit(String state) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)webView.getLayoutParams();
        if(initialHeight == 0){
            initialHeight = webView.getHeight();
        } else {
            // A height taller than the first one is remembered and the view shrinks back.
            // Otherwise it grows to the remembered height; that height stays 0 until a taller one
            // has been seen, and until then nothing changes.
            if (initialHeight < webView.getHeight()) {
                expandedHeight = webView.getHeight();
                lp.height = initialHeight;
            } else if (expandedHeight != 0) {
                lp.height = expandedHeight;
            }
            activity.runOnUiThread(new LayoutParamsApplier(this, lp));
        }
        // Returns null on every path, and the state argument is never read.
        return null;
    }
}
