/*
 * Runs once after the first layout pass of BasicIntroduceActivity, setting the toolbar's starting
 * background before the activity starts receiving scroll changes.
 */
package com.zenneto.yogamala.activity;

import android.view.ViewTreeObserver;

class BasicIntroduceLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BasicIntroduceActivity activity;

    BasicIntroduceLayoutListener(BasicIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // Unregistering first keeps later layout passes from resetting the toolbar.
        activity.topImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        activity.updateToolbarBackground(0);
        activity.scrollView.setScrollViewListener(activity);
    }
}
