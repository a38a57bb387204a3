/*
 * Copies a view's layout margins into a caller-supplied Rect as left, top, right, bottom.
 */
package com.zenneto.yogamala.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Reads a view's margins into a Rect.
 */
class MarginCalculator {

    void initMargins(Rect margins, View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
            margins.set(marginParams.leftMargin, marginParams.topMargin, marginParams.rightMargin, marginParams.bottomMargin);
        } else {
            // Params without margins zero the Rect, so values from a previous view never carry
            // over.
            margins.set(0, 0, 0, 0);
        }
    }
}
