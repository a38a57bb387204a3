/*
 * Runnable that JsHeightBridge posts through runOnUiThread; it applies the given LinearLayout
 * params to the bridge's WebView.
 */
package com.zenneto.yogamala.other;

import android.widget.LinearLayout;

class LayoutParamsApplier implements Runnable {
    final JsHeightBridge bridge;
    final LinearLayout.LayoutParams layoutParams;

    LayoutParamsApplier(JsHeightBridge bridge, LinearLayout.LayoutParams layoutParams) {
        this.bridge = bridge;
        this.layoutParams = layoutParams;
    }

    @Override
    public void run() {
        this.bridge.webView.setLayoutParams(this.layoutParams);
    }
}
