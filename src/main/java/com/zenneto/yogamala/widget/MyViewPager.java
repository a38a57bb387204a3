package com.zenneto.yogamala.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager that knows, while it is dragged, which way the user is moving it.
 */
public class MyViewPager extends ViewPager {
    boolean isDragging;
    boolean movingToNext;
    boolean movingToPrevious;
    int lastOffsetPixel;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new PagerScrollListener(this));
    }
}
