package com.zenneto.yogamala.other;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * A RecyclerView with a load-more footer, which ScrollOffsetTask scrolls away while it shows.
 */
public class LoadMoreRecyclerView extends RecyclerView {
    boolean footerVisible;
    View footerView;

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
