package com.zenneto.yogamala.widget;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * For a list laid out by a LinearLayoutManager: the header position is its orientation (headers
 * above the items when VERTICAL, to their left when HORIZONTAL), and hasStickyHeader tells whether
 * it runs reversed, the group's first item then being its last position.
 */
class LinearStickyHeaderCallback implements StickyHeaderCallback {

    @Override
    public int getHeaderPosition(RecyclerView parent) {
        return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
    }

    @Override
    public boolean hasStickyHeader(RecyclerView parent) {
        return ((LinearLayoutManager) parent.getLayoutManager()).getReverseLayout();
    }
}
