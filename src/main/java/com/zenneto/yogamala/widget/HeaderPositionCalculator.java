/*
 * Decides where the sticky group headers of a RecyclerView go, a group being a run of items that
 * share an adapter item id. hasStickyHeader marks each run's first item, and hasNewHeader finds
 * the child whose header is pinned. initHeaderBounds turns a child and its header into drawing
 * bounds, using nextGroupChild so the next group's header can push a pinned one out.
 */
package com.zenneto.yogamala.widget;

import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenneto.yogamala.adapter.ItemSource;

/**
 * Works out which items begin a header group, which child pins its group's header at the list's
 * leading edge, and where each header is drawn.
 */
class HeaderPositionCalculator {
    private final ItemSource adapter;
    private final HeaderProvider headerProvider;
    private final StickyHeaderCallback orientationHelper;
    private final MarginCalculator marginCalculator;
    private final Rect margins = new Rect();

    HeaderPositionCalculator(ItemSource adapter, HeaderProvider headerProvider,
                             StickyHeaderCallback orientationHelper, MarginCalculator marginCalculator) {
        this.adapter = adapter;
        this.headerProvider = headerProvider;
        this.orientationHelper = orientationHelper;
        this.marginCalculator = marginCalculator;
    }

    /** Whether the item begins its group (its neighbour before it has another id), so carries the header. */
    boolean hasStickyHeader(int position, boolean reverseLayout) {
        // With ids [5, 5, 7], positions 0 and 2 start groups and 1 does not; in reverse layout the
        // neighbour checked is the one after.
        int neighbour = reverseLayout ? position + 1 : position - 1;
        // Items at either end of the adapter always count as group starts.
        return neighbour < 0 || neighbour >= adapter.getItemCount() || adapter.getItemId(neighbour) != adapter.getItemId(position);
    }

    /** Whether the child is the first one shown at the list's leading edge, where its header is pinned. */
    boolean hasNewHeader(View child, int orientation, int position) {
        RecyclerView parent = (RecyclerView) child.getParent();
        boolean vertical = orientation == LinearLayoutManager.VERTICAL;
        int edge = vertical ? parent.getPaddingTop() : parent.getPaddingLeft();
        View first = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            // Keeps the child with the smallest start among those whose far edge is past the
            // leading padding, so a row scrolled fully under the padding is skipped.
            if ((vertical ? view.getBottom() : view.getRight()) > edge && (first == null || start(view, vertical) < start(first, vertical))) {
                first = view;
            }
        }
        return first == child;
    }

    /** Places the header before the child; a pinned one stays at the edge until the next group's header pushes it out. */
    void initHeaderBounds(Rect bounds, RecyclerView parent, View header, View child, boolean pinned) {
        // The callback's header position is compared with VERTICAL to pick the axis.
        boolean vertical = orientationHelper.getHeaderPosition(parent) == LinearLayoutManager.VERTICAL;
        marginCalculator.initMargins(margins, header);
        int size = vertical ? header.getHeight() : header.getWidth();
        int marginAfter = vertical ? margins.bottom : margins.right;
        // Unpinned, the header sits just before its child, less its trailing margin.
        int position = start(child, vertical) - size - marginAfter;
        if (pinned) {
            // A pinned header is held at the leading padding plus margin: a child at top -30 with
            // a 40 px header and no margins gives -70, which is raised to 0.
            position = Math.max(position, vertical ? parent.getPaddingTop() + margins.top : parent.getPaddingLeft() + margins.left);
            View next = nextGroupChild(parent, child, vertical);
            if (next != null) {
                View nextHeader = headerProvider.getHeader(parent, parent.getChildAdapterPosition(next));
                int nextStart = start(next, vertical) - (vertical ? nextHeader.getHeight() : nextHeader.getWidth()) - marginAfter;
                // It then stops one header length before the next group's header: a next child at
                // 60 with a 40 px header gives 20, so this header goes to -20.
                position = Math.min(position, nextStart - size - marginAfter);
            }
        }
        if (vertical) {
            int left = parent.getPaddingLeft() + margins.left;
            bounds.set(left, position, left + header.getWidth(), position + header.getHeight());
        } else {
            int top = parent.getPaddingTop() + margins.top;
            bounds.set(position, top, position + header.getWidth(), top + header.getHeight());
        }
    }

    private View nextGroupChild(RecyclerView parent, View child, boolean vertical) {
        boolean reverseLayout = orientationHelper.hasStickyHeader(parent);
        View next = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(view);
            // Takes the closest later child on screen that starts a group, skipping views with no
            // adapter position.
            if (start(view, vertical) > start(child, vertical) && position != RecyclerView.NO_POSITION
                    && hasStickyHeader(position, reverseLayout) && (next == null || start(view, vertical) < start(next, vertical))) {
                next = view;
            }
        }
        return next;
    }

    private static int start(View view, boolean vertical) {
        return vertical ? view.getTop() : view.getLeft();
    }
}
