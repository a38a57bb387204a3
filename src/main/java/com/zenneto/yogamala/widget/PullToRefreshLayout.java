/*
 * Moves a single content child under the finger, with header and footer text rows laid out against
 * it. dispatchTouchEvent takes over drags that pull the content past its top, or past the end of a
 * PullableRecyclerView. It updates topOffset or bottomOffset and the state, and onLayout places
 * the three views from those offsets. On release it fires onRefresh or onLoadMore and starts
 * MoveTimer, which ticks the RefreshHandler every 5 ms.
 */
package com.zenneto.yogamala.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Wraps one scrolling child: pulled down at its top it refreshes, and a PullableRecyclerView
 * pulled up at its end loads more. States: 0 idle, 1 release to refresh, 2 refreshing, 3 release
 * to load, 4 loading, 5 done.
 */
public class PullToRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    int state = 0;
    /**
     * topOffset and bottomOffset below are the pull distances: topOffset is zero or above,
     * bottomOffset zero or below.
     */
    float topOffset;
    float bottomOffset;
    /**
     * The release thresholds, both set to the 50 dp height of the header and footer rows.
     */
    float pullDownHeight;
    float pullUpHeight;
    float step;
    /** True while a finger is down: a refresh then doesn't hold the header. */
    boolean isLocked;
    TextView headerView;
    TextView footerView;
    final MoveTimer refreshCallback = new MoveTimer(new RefreshHandler(this));
    private View content;
    private OnRefreshListener listener;
    private float lastY;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Taken before the header and footer are added, which puts them after the content as
        // children 1 and 2.
        content = getChildAt(0);
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        headerView = new TextView(getContext());
        headerView.setGravity(Gravity.CENTER);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        footerView = new TextView(getContext());
        footerView.setGravity(Gravity.CENTER);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        pullDownHeight = pullUpHeight = height;
        setState(0);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    void setState(int state) {
        this.state = state;
        switch (state) {
            case 0:
                headerView.setText("下拉刷新");
                footerView.setText("上拉加载更多");
                break;
            case 1:
                headerView.setText("释放立即刷新");
                break;
            case 2:
                headerView.setText("正在刷新...");
                break;
            case 3:
                footerView.setText("释放立即加载");
                break;
            case 4:
                footerView.setText("正在加载...");
                break;
        }
    }

    /** Moves the header and footer back, step by step. */
    void resetLayout() {
        refreshCallback.start();
    }

    /** Ends a refresh: 0 is a success, anything else a failure. */
    public void refreshFinish(int result) {
        headerView.setText(result == 0 ? "刷新成功" : "刷新失败");
        new RefreshCompleteHandler(this).sendEmptyMessageDelayed(0, 1000);
    }

    /** Ends a load: 0 is a success, anything else a failure. */
    public void loadMoreFinish(int result) {
        footerView.setText(result == 0 ? "加载成功" : "加载失败");
        new RefreshDoneHandler(this).sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // A finger landing stops any return in progress, so the header stays where it is
                // caught.
                isLocked = true;
                refreshCallback.onStop();
                break;
            case MotionEvent.ACTION_MOVE:
                // Halving gives resistance: a 300 px drag moves the content 150 px, which at
                // density 3.0 reaches the threshold for state 1.
                float dy = (event.getY() - lastY) / 2;
                lastY = event.getY();
                // Pulls down when not loading if the header is already out, or if the footer isn't
                // out and a downward drag meets content that can't scroll up.
                if (state != 4 && (topOffset > 0 || (bottomOffset == 0 && dy > 0 && !content.canScrollVertically(-1)))) {
                    topOffset = Math.max(0, topOffset + dy);
                    if (state != 2) {
                        // During a refresh the state is left alone, so the header keeps its
                        // refreshing text while dragged.
                        setState(topOffset >= pullDownHeight ? 1 : 0);
                    }
                } else if (state != 2 && (bottomOffset < 0 || (dy < 0 && content instanceof PullableRecyclerView
                        && ((PullableRecyclerView) content).canPullUp()))) {
                    // The footer branch mirrors it: never while refreshing, and only if the footer
                    // is out or an upward drag meets a PullableRecyclerView that can pull up.
                    bottomOffset = Math.min(0, bottomOffset + dy);
                    if (state != 4) {
                        setState(-bottomOffset >= pullUpHeight ? 3 : 0);
                    }
                } else {
                    break;
                }
                requestLayout();
                // The content gets a cancel instead of this move, so it drops its own scroll or
                // press while the layout takes the drag.
                MotionEvent cancel = MotionEvent.obtain(event);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isLocked = false;
                // Releasing past a threshold starts the matching action; every release then starts
                // the return.
                if (state == 1) {
                    setState(2);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (state == 3) {
                    setState(4);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                }
                resetLayout();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The header is laid out to end at the content's top and the footer to begin at its
        // bottom, all moving with the summed offset.
        int offset = (int) (topOffset + bottomOffset);
        int contentBottom = offset + content.getMeasuredHeight();
        headerView.layout(0, offset - headerView.getMeasuredHeight(), headerView.getMeasuredWidth(), offset);
        content.layout(0, offset, content.getMeasuredWidth(), contentBottom);
        footerView.layout(0, contentBottom, footerView.getMeasuredWidth(), contentBottom + footerView.getMeasuredHeight());
    }

    /** Sends a message to the handler every few milliseconds until stopped. */
    final class MoveTimer implements Runnable {
        private final Handler handler;
        private boolean running;

        MoveTimer(Handler handler) {
            this.handler = handler;
        }

        void start() {
            running = true;
            // Removing a pending run first keeps only one chain of ticks alive when start is
            // called again.
            removeCallbacks(this);
            post(this);
        }

        void onStop() {
            running = false;
            removeCallbacks(this);
        }

        @Override
        public void run() {
            if (running) {
                handler.sendEmptyMessage(0);
                // Re-posts itself while running; onStop clears the flag and the pending post,
                // which ends the chain.
                postDelayed(this, 5);
            }
        }
    }
}
