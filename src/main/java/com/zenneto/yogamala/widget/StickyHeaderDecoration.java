package com.zenneto.yogamala.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.zenneto.yogamala.adapter.ItemSource;

/**
 * Helper class to render sticky headers on top of the RecyclerView's items.
 */
public class StickyHeaderDecoration extends RecyclerView.ItemDecoration {

    private final HeaderRenderer headerRenderer;
    private final HeaderProvider headerProvider;
    private final StickyHeaderCallback orientationHelper;
    private final MarginCalculator headerHelper;
    private final HeaderPositionCalculator stickyChecker;
    private final ItemSource adapter;
    private final SparseArray<Rect> headerRects = new SparseArray<Rect>();
    private final Rect tempRect = new Rect();

    /**
     * Create a sticky header decoration for the items of the given source.
     *
     * @param adapter the source of the items whose headers are drawn.
     */
    public StickyHeaderDecoration(ItemSource adapter) {
        // Wires the default linear callback and margin calculator; the chained constructors pass
        // these same instances to the cache, renderer and position calculator.
        this(adapter, new LinearStickyHeaderCallback(), new MarginCalculator());
    }

    private StickyHeaderDecoration(ItemSource adapter,
                                   StickyHeaderCallback orientationHelper,
                                   MarginCalculator headerHelper) {
        this(adapter, orientationHelper, headerHelper,
                new HeaderRenderer(orientationHelper), new HeaderViewCache(adapter, orientationHelper));
    }

    private StickyHeaderDecoration(ItemSource adapter,
                                   StickyHeaderCallback orientationHelper,
                                   MarginCalculator headerHelper,
                                   HeaderRenderer headerRenderer,
                                   HeaderProvider headerProvider) {

        this(adapter, headerRenderer, orientationHelper, headerHelper, headerProvider,
                new HeaderPositionCalculator(adapter, headerProvider, orientationHelper, headerHelper));
    }

    private StickyHeaderDecoration(ItemSource adapter,
                                   HeaderRenderer headerRenderer,
                                   StickyHeaderCallback orientationHelper,
                                   MarginCalculator headerHelper,
                                   HeaderProvider headerProvider,
                                   HeaderPositionCalculator stickyChecker) {

        this.adapter = adapter;
        this.headerProvider = headerProvider;
        this.orientationHelper = orientationHelper;
        this.headerRenderer = headerRenderer;
        this.headerHelper = headerHelper;
        this.stickyChecker = stickyChecker;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        int itemPosition = parent.getChildAdapterPosition(view);
        // Views without an adapter position get no header space.
        if (itemPosition == RecyclerView.NO_POSITION) {
            return;
        }

        if (stickyChecker.hasStickyHeader(itemPosition, orientationHelper.hasStickyHeader(parent))) {
            View header = getHeaderView(parent, itemPosition);
            // Despite the name this holds the list orientation, which computeHeaderOffset compares
            // with VERTICAL.
            int headerSize = orientationHelper.getHeaderPosition(parent);

            computeHeaderOffset(outRect, header, headerSize);
        }
    }

    private void computeHeaderOffset(Rect outRect, View header, int headerHeight) {
        headerHelper.initMargins(tempRect, header);

        // Vertical lists reserve header height plus vertical margins above the item, e.g. 48 + 4 +
        // 4 = 56; otherwise header width plus horizontal margins to the left.
        if (headerHeight == LinearLayoutManager.VERTICAL) {
            outRect.top = header.getHeight() + (tempRect.top + tempRect.bottom);
        } else {
            outRect.left = header.getWidth() + (tempRect.left + tempRect.right);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);

        final int childCount = parent.getChildCount();
        // Nothing is drawn when there are no children or the source is empty.
        if (childCount <= 0 || adapter.getItemCount() <= 0) {
            return;
        }

        for (int i = 0; i < childCount; i++) {
            View childAt = parent.getChildAt(i);
            int itemPosition = parent.getChildAdapterPosition(childAt);
            if (itemPosition == RecyclerView.NO_POSITION) {
                continue;
            }

            int headerSize = orientationHelper.getHeaderPosition(parent);
            boolean hasNewHeader = stickyChecker.hasNewHeader(childAt, headerSize, itemPosition);
            // A header is drawn where a new group starts or where the sticky header stays pinned.
            if (hasNewHeader || stickyChecker.hasStickyHeader(itemPosition, orientationHelper.hasStickyHeader(parent))) {
                View header = headerProvider.getHeader(parent, itemPosition);

                // re-use existing Rect, if any.
                Rect headerOffset = headerRects.get(itemPosition);
                if (headerOffset == null) {
                    headerOffset = new Rect();
                    // Keyed by adapter position; entries are removed only by reset().
                    headerRects.put(itemPosition, headerOffset);
                }
                // Bounds are stored before drawing so findHeaderAt can hit-test the same
                // rectangle.
                stickyChecker.initHeaderBounds(headerOffset, parent, header, childAt, hasNewHeader);
                headerRenderer.drawHeader(parent, c, header, headerOffset);
            }
        }
    }

    /**
     * Finds the header view for the provided position.
     *
     * @param parent   the RecyclerView to search into.
     * @param position the header position
     * @return the header View for the given position.
     */
    public View getHeaderView(RecyclerView parent, int position) {
        return headerProvider.getHeader(parent, position);
    }

    /**
     * Clears the header view cache and the stored header bounds.
     */
    public void reset() {
        // Call when the data changes so header views and stored bounds are rebuilt.
        headerProvider.invalidate();
        headerRects.clear();
    }

    /**
     * Finds the position whose drawn header contains the given point.
     *
     * @param x the x position of a point in the list
     * @param y the y position of a point in the list
     * @return the position if the (x,y) location is inside of a header, otherwise {@link RecyclerView#NO_POSITION}
     */
    public int findHeaderAt(int x, int y) {
        // SparseArray keys run in ascending order, so overlapping rectangles resolve to the lowest
        // position.
        for (int i = 0; i < headerRects.size(); i++) {
            int key = headerRects.keyAt(i);
            Rect childRect = headerRects.get(key);

            if (childRect.contains(x, y)) {
                return headerRects.keyAt(i);
            }
        }
        return RecyclerView.NO_POSITION;
    }
}
