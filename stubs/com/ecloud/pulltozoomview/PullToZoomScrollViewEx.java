package com.ecloud.pulltozoomview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

/**
 * Stand-in for the pull-to-zoom library's scroll view: a ScrollView holding a header (the zoom view behind the
 * header view) above the content. Pulling down at the top stretches the header, which springs back on release;
 * with parallax on, the header moves at half the scroll speed.
 */
public class PullToZoomScrollViewEx extends LinearLayout {

    private final ScrollView rootView;
    private final LinearLayout contentLayout;
    private final FrameLayout headerContainer;
    private View zoomView;
    private View headerView;
    private View scrollContentView;
    private boolean parallax = true;
    private int headerHeight;

    /**
     * This stub reads only the attributes LinearLayout knows. The real view also reads its zoom,
     * header and content layouts and its parallax and zoom flags from its own XML attributes.
     */
    public PullToZoomScrollViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        rootView = new ZoomScrollView(context);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(VERTICAL);
        headerContainer = new FrameLayout(context);
        contentLayout.addView(headerContainer);
        rootView.addView(contentLayout);
        addView(rootView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setHeaderView(View headerView) {
        headerContainer.removeView(this.headerView);
        this.headerView = headerView;
        headerContainer.addView(headerView);
    }

    public void setZoomView(View zoomView) {
        headerContainer.removeView(this.zoomView);
        this.zoomView = zoomView;
        headerContainer.addView(zoomView, 0, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public void setScrollContentView(View scrollContentView) {
        contentLayout.removeView(this.scrollContentView);
        this.scrollContentView = scrollContentView;
        contentLayout.addView(scrollContentView);
    }

    public void setParallax(boolean parallax) {
        this.parallax = parallax;
    }

    public void setHeaderLayoutParams(LinearLayout.LayoutParams layoutParams) {
        headerHeight = layoutParams.height;
        headerContainer.setLayoutParams(layoutParams);
    }

    public View getPullRootView() {
        return rootView;
    }

    private void setHeaderHeight(int height) {
        headerContainer.getLayoutParams().height = height;
        headerContainer.requestLayout();
    }

    private class ZoomScrollView extends ScrollView {

        private float startY = -1;

        ZoomScrollView(Context context) {
            super(context);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (parallax) {
                headerContainer.scrollTo(0, -t / 2);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (getScrollY() == 0 && headerHeight > 0) {
                        if (startY < 0) {
                            startY = ev.getY();
                        }
                        int pull = (int) ((ev.getY() - startY) / 2);
                        setHeaderHeight(headerHeight + Math.max(pull, 0));
                        if (pull > 0) {
                            return true;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    startY = -1;
                    int height = headerContainer.getLayoutParams().height;
                    if (headerHeight > 0 && height > headerHeight) {
                        ValueAnimator animator = ValueAnimator.ofInt(height, headerHeight);
                        animator.setDuration(200);
                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                setHeaderHeight((Integer) animation.getAnimatedValue());
                            }
                        });
                        animator.start();
                    }
                    break;
                default:
                    break;
            }
            return super.onTouchEvent(ev);
        }
    }
}
