/*
 * Keeps one measured header view per group id. The first time an id is seen, getHeader creates,
 * binds, measures and lays out a header through the item source; after that it returns the cached
 * view. invalidate drops every cached header, so later calls rebuild them.
 */
package com.zenneto.yogamala.widget;

import android.support.v4.util.LongSparseArray;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zenneto.yogamala.adapter.ItemSource;

/**
 * Builds each group's header once from the item source (groups share an item id) and keeps it.
 */
class HeaderViewCache implements HeaderProvider {
    private final ItemSource adapter;
    private final StickyHeaderCallback orientationHelper;
    private final LongSparseArray<View> headerViews = new LongSparseArray<>();

    HeaderViewCache(ItemSource adapter, StickyHeaderCallback orientationHelper) {
        this.adapter = adapter;
        this.orientationHelper = orientationHelper;
    }

    @Override
    public View getHeader(RecyclerView parent, int position) {
        // The item id is the group key, so every position in a group gets the same view, bound
        // from the first position asked for.
        long headerId = adapter.getItemId(position);
        View header = headerViews.get(headerId);
        if (header == null) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent);
            adapter.onBindViewHolder(holder, position);
            header = holder.itemView;
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            boolean vertical = orientationHelper.getHeaderPosition(parent) == LinearLayoutManager.VERTICAL;
            // The header fills the list across the scroll axis and takes its own size along it,
            // less the list's padding.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), vertical ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), vertical ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
            header.measure(
                    ViewGroup.getChildMeasureSpec(widthSpec, parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width),
                    ViewGroup.getChildMeasureSpec(heightSpec, parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height));
            // Laying it out at the origin gives it the width and height that the bounds and
            // drawing code read.
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            headerViews.put(headerId, header);
        }
        return header;
    }

    @Override
    public void invalidate() {
        headerViews.clear();
    }
}
