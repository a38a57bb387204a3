package com.zenneto.yogamala.widget;

import android.support.v7.widget.RecyclerView;

/**
 * Queried with the RecyclerView to find the sticky header's position and whether one exists.
 */
public interface StickyHeaderCallback {

    int getHeaderPosition(RecyclerView parent);
    boolean hasStickyHeader(RecyclerView parent);
}
