/*
 * Restores the search screen's root layout when the popup closes, setting its background to a
 * fixed colour and its alpha back to 1.0.
 */
package com.zenneto.yogamala.activity;

import android.graphics.Color;
import android.widget.PopupWindow;

class SearchPopupDismissListener implements PopupWindow.OnDismissListener {

    final SearchActivity activity;
    SearchPopupDismissListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onDismiss() {
        activity. rootLayout.setBackgroundColor(Color.parseColor("#01000005"));
        activity. rootLayout.setAlpha(1.0f);
    }
}
