package com.zenneto.yogamala.widget;

import android.view.View;

/**
 * When run, copies the target view's current width into size[0] and its height into size[1].
 * ShareDialog posts it to the view so the read happens on the view's queue.
 */
class ViewSizeCapture implements Runnable {

    final ShareDialog dialog;
    final int[] size;
    final View target;

    ViewSizeCapture(ShareDialog shareDialog, int[] size, View target) {
        this.dialog = shareDialog;
        this.size = size;
        this.target = target;
    }

    @Override
    public void run() {
        this.size[0] = this.target.getWidth();
        this.size[1] = this.target.getHeight();
    }
}
