package com.zenneto.yogamala.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * A RecyclerView that PullToRefreshLayout also lets the user pull up, to load more, once its last
 * row is shown.
 */
public class PullableRecyclerView extends RecyclerView {

    public PullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean canPullUp() {
        return !canScrollVertically(1);
    }
}
