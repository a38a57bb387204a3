/*
 * Once the first layout is done, records the head image height, hides the toolbar and starts
 * listening for scroll changes.
 */
package com.zenneto.yogamala.activity;

import android.view.ViewTreeObserver;

class MasterDetailsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MasterDetailsActivity activity;

    MasterDetailsLayoutListener(MasterDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        activity.topImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // Heights are measured only after layout, which is why this is read here; itemCount holds
        // a pixel height.
        activity.itemCount = activity.headImage.getHeight();
        // 默认不显示toolbar
        activity.updateToolbarAlpha(0);
        // Attached last, so scroll callbacks find itemCount and the hidden toolbar already set.
        activity.scrollView.setScrollViewListener(activity);
    }
}
