package com.zenneto.yogamala.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Gives the measured header view of an item's group.
 */
interface HeaderProvider {
    View getHeader(RecyclerView parent, int position);

    void invalidate();
}
