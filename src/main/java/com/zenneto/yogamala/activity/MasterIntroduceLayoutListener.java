/*
 * After the first layout pass, hides the toolbar and then attaches the activity as the scroll
 * listener, running only once.
 */
package com.zenneto.yogamala.activity;

import android.view.ViewTreeObserver;

class MasterIntroduceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MasterIntroduceActivity activity;

    MasterIntroduceLayoutListener(MasterIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Removed first, so the reset does not repeat on later layouts.
        activity.topImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        // 默认不显示toolbar
        activity.updateToolbarAlpha(0);
        activity.scrollView.setScrollViewListener(activity);
    }
}
