/*
 * Adapts ObservableScrollView so that listeners receive a MyScrollview. setScrollViewListener
 * wraps the given ScrollViewListener in a ScrollChangeListener that forwards every call with
 * MyScrollview.this. Because the parent holds a single listener, each call replaces the previous
 * one.
 */
package com.zenneto.yogamala.other;

import android.content.Context;
import android.util.AttributeSet;

/**
 * An ObservableScrollView for the player pages, whose listener takes a MyScrollview.
 */
public class MyScrollview extends ObservableScrollView {

    public interface ScrollViewListener {
        void onScrollChanged(MyScrollview scrollView, int x, int y, int oldX, int oldY);
    }

    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(final ScrollViewListener listener) {
        setScrollViewListener(new ScrollChangeListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {
                listener.onScrollChanged(MyScrollview.this, x, y, oldX, oldY);
            }
        });
    }
}
