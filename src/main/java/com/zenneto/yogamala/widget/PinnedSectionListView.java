/*
 * Draws a copy of the current section's header row over the top rows of the list. The constructor
 * installs a PinnedScrollListener and setAdapter registers a PinnedDataObserver. The header state
 * lives in pinnedView, pinnedPosition and pinnedOffset, which showHeader sets, hideHeader clears
 * and dispatchDraw reads.
 */
package com.zenneto.yogamala.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView that keeps the section header of the first visible row pinned at its top; the next
 * header pushes it up as it arrives.
 */
public class PinnedSectionListView extends ListView {

    public interface PinnedSectionAdapter {
        boolean isItemViewTypePinned(int viewType);
    }

    OnScrollListener scrollListener;
    private final DataSetObserver dataObserver = new PinnedDataObserver(this);
    private ListAdapter observedAdapter;
    private View pinnedView;
    private int pinnedPosition = -1;
    private int pinnedOffset;

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(new PinnedScrollListener(this));
    }

    /**
     * Stores the caller's listener instead of replacing the internal one, since a ListView holds a
     * single scroll listener.
     */
    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // The observer moves from the old adapter to the new one, so only the current adapter's
        // changes reach it.
        if (observedAdapter != null) {
            observedAdapter.unregisterDataSetObserver(dataObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        observedAdapter = adapter;
        // Any header built from the old adapter is dropped before the new adapter is set.
        hideHeader();
        super.setAdapter(adapter);
    }

    static boolean isItemViewTypePinned(ListAdapter adapter, int viewType) {
        // ListView wraps the adapter when header or footer views are added, so the wrapped adapter
        // is asked instead.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof PinnedSectionAdapter
                && ((PinnedSectionAdapter) adapter).isItemViewTypePinned(viewType);
    }

    int findHeaderPosition(int fromPosition) {
        ListAdapter adapter = getAdapter();
        // Walks back from the given row, clamped to the last one, to the nearest pinned-type row;
        // returns -1 when there is none, including for an empty adapter.
        for (int i = Math.min(fromPosition, adapter.getCount() - 1); i >= 0; i--) {
            if (isItemViewTypePinned(adapter, adapter.getItemViewType(i))) {
                return i;
            }
        }
        return -1;
    }

    void showHeader(int sectionPosition, int firstVisibleItem, int visibleItemCount) {
        ListAdapter adapter = getAdapter();
        // The header view is rebuilt only when the section changes; otherwise the measured view is
        // reused.
        if (pinnedView == null || pinnedPosition != sectionPosition) {
            pinnedView = adapter.getView(sectionPosition, null, this);
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            pinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
            pinnedPosition = sectionPosition;
        }
        // The next header in view pushes the pinned one up once their edges meet.
        pinnedOffset = 0;
        int last = Math.min(firstVisibleItem + visibleItemCount, adapter.getCount());
        for (int i = firstVisibleItem + 1; i < last; i++) {
            if (isItemViewTypePinned(adapter, adapter.getItemViewType(i))) {
                // Child indexes count from the first visible row, so row i is child i -
                // firstVisibleItem.
                View next = getChildAt(i - firstVisibleItem);
                int bottom = getPaddingTop() + pinnedView.getHeight();
                if (next != null && next.getTop() < bottom) {
                    // With no top padding and a 48 px header, a next header at top 30 gives an
                    // offset of -18.
                    pinnedOffset = next.getTop() - bottom;
                }
                // Only the first later header counts, even when it hasn't reached the pinned one
                // yet.
                break;
            }
        }
        invalidate();
    }

    void hideHeader() {
        pinnedView = null;
        pinnedPosition = -1;
        invalidate();
    }

    void updateHeader() {
        // Hiding first means that a list with no pinned row at or above the first visible one
        // shows no header.
        hideHeader();
        ListAdapter adapter = getAdapter();
        if (adapter != null && adapter.getCount() > 0 && getChildCount() > 0) {
            int first = getFirstVisiblePosition();
            int position = findHeaderPosition(first);
            if (position > -1) {
                showHeader(position, first, getChildCount());
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
        post(new PinnedSectionUpdater(this));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (pinnedView != null) {
            canvas.save();
            // Drawn after the rows so it covers them, shifted up by the push offset.
            canvas.translate(getPaddingLeft(), getPaddingTop() + pinnedOffset);
            pinnedView.draw(canvas);
            canvas.restore();
        }
    }
}
