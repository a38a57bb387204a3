/*
 * Records a MyViewPager's drag state and drag direction by writing straight into its isDragging,
 * movingToNext, movingToPrevious and lastOffsetPixel fields.
 */
package com.zenneto.yogamala.widget;

import android.support.v4.view.ViewPager;

class PagerScrollListener implements ViewPager.OnPageChangeListener {
    final MyViewPager pager;

    PagerScrollListener(MyViewPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

        if (state == ViewPager.SCROLL_STATE_DRAGGING)
            pager.isDragging = true;
        else
            pager.isDragging = false;

        // Only settling clears the direction flags; returning to idle leaves them as last set.
        if (state == ViewPager.SCROLL_STATE_SETTLING)
            pager.movingToNext = pager.movingToPrevious = false;

    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixel) {

        // while dragging, derive the direction from the change of the pixel offset
        if (pager.isDragging) {

            // Example: a last offset of 120 and a new one of 90 sets movingToNext, while a new one
            // of 150 sets movingToPrevious.
            if (pager.lastOffsetPixel > positionOffsetPixel) {
                pager.movingToNext = true;
                pager.movingToPrevious = false;

            } else if (pager.lastOffsetPixel < positionOffsetPixel) {
                pager.movingToNext = false;
                pager.movingToPrevious = true;

            } else if (pager.lastOffsetPixel == positionOffsetPixel) {
                pager.movingToNext = pager.movingToPrevious = false;
            }
        }
        // Stored even when not dragging, so the first drag callback compares against the offset
        // seen before the drag began.
        pager.lastOffsetPixel = positionOffsetPixel;
    }

    @Override
    public void onPageSelected(int position) {

    }
}
