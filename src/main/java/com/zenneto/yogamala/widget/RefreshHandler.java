/*
 * Advances one frame of the pull-to-refresh layout's return motion per message. It sizes a step,
 * moves the header offset toward zero by that step (or the footer offset if the header is already
 * at zero), clamps any overshoot to zero and requests layout. Progress is reported through
 * refreshCallback.onStop.
 */
package com.zenneto.yogamala.widget;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class RefreshHandler extends Handler {
    final PullToRefreshLayout layout;

    RefreshHandler(PullToRefreshLayout layout) {
        super();
        this.layout = layout;
    }

    /**
     * Step example: a measured height of 1000 and a total offset of 500 give tan(π/4) = 1, so a
     * step of 13; an offset of 0 gives 8, and the step rises steeply as the offset nears the
     * height.
     */
    public void handleMessage(Message msg) {

        // step size grows with the current total offset
        layout.step =(float)(8+5*Math.tan(Math.PI/2/layout.getMeasuredHeight()
                *(layout.topOffset+ Math.abs(layout.bottomOffset))));
        if (!layout.isLocked) {
               // Unless locked, states 2 and 4 pin the shrinking header to pullDownHeight or the
               // footer to pullUpHeight; bottomOffset holds the footer's pull as a negative value,
               // hence the negation.
               if (layout.state == 2 && layout.topOffset <= layout.pullDownHeight) {
                   layout.topOffset = layout.pullDownHeight;
                   layout.refreshCallback.onStop();
               } else if (layout.state == 4 && -layout.bottomOffset <= layout.pullUpHeight) {
                   layout.bottomOffset = -layout.pullUpHeight;
                   layout.refreshCallback.onStop();
               }
        }

        if (layout.topOffset > 0) {
            layout.topOffset -= layout.step;
        } else if (layout.bottomOffset < 0) {
            layout.bottomOffset += layout.step;
        }
        if (layout.topOffset < 0) {
            layout.topOffset = 0;
            layout.headerView.clearAnimation();
            if (layout.state != 2 && layout.state != 4)
                layout.setState(0);
            layout.refreshCallback.onStop();
            layout.requestLayout();
        }
        if (layout.bottomOffset > 0) {
            layout.bottomOffset = 0;
            layout.footerView.clearAnimation();
            if (layout.state != 2 && layout.state != 4)
                layout.setState(0);
            layout.refreshCallback.onStop();
            layout.requestLayout();
        }
        Log.d("handle","handle");
        layout.requestLayout();
        if (layout.topOffset + Math.abs(layout.bottomOffset) == 0){
            layout.refreshCallback.onStop();
        }

    }
}
