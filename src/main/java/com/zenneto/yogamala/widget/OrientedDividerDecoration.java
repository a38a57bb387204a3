/*
 * Paints a divider drawable after each RecyclerView child and reserves the matching gap beside it.
 * The drawable is read from the theme's listDivider attribute when the object is built. The
 * orientation field chooses the axis: onDraw and getItemOffsets both branch on it, so the space
 * reserved after each child lines up with where the divider is painted. The one-argument
 * constructor leaves orientation at its default of 0, which is HORIZONTAL.
 */
package com.zenneto.yogamala.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class OrientedDividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * These values match LinearLayoutManager's VERTICAL (1) and HORIZONTAL (0), so a layout
     * manager's orientation can be passed in directly.
     */
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 0;

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;
    private int orientation;

    public OrientedDividerDecoration(Context context) {
        // The attribute array has a single entry, so index 0 is listDivider. The TypedArray is
        // recycled once the drawable has been read.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    public OrientedDividerDecoration(Context context, int orientation) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();

        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only 0 and 1 are accepted. Any other value throws before the field changes, so the
        // decoration keeps its previous orientation.
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }


    /**
     * @throws java.lang.IllegalStateException If the LayoutManager is not a
     *                                         {@link android.support.v7.widget.LinearLayoutManager LinearLayoutManager}
     */
    private int getFirstVisiblePosition(RecyclerView parent) {
        final LinearLayoutManager layoutManager;
        try {
            layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        } catch (ClassCastException ex) {
            throw new IllegalStateException("DividerDecoration can only be used with a LinearLayoutManager.", ex);
        }
        return layoutManager.findFirstVisibleItemPosition();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Every value other than VERTICAL falls through to the horizontal drawing.
        if (orientation == VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    public void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int topBoundary = parent.getPaddingTop();
        final int bottomBoundary = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The divider starts just past the child's bottom margin, but never above the top
            // padding. For example, a child bottom of 100 with a bottomMargin of 4 gives top 104.
            // An intrinsic height of 2 then gives bottom 106, unless that is past the bottom
            // padding edge.
            final int top = Math.max(topBoundary, child.getBottom() + params.bottomMargin);
            final int bottom = Math.min(bottomBoundary, top + divider.getIntrinsicHeight());
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    public void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int leftBoundary = parent.getPaddingLeft();
        final int rightBoundary = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // This is the same clamping on the x axis. A right edge of 300 with a rightMargin of 0
            // and an intrinsic width of 3 gives a strip from 300 to 303, capped at the right
            // padding edge.
            final int left = Math.max(leftBoundary, child.getRight() + params.rightMargin);
            final int right = Math.min(rightBoundary, left + divider.getIntrinsicWidth());
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (orientation == VERTICAL) {
            // The gap below each item equals the drawable's intrinsic height, which is exactly the
            // strip drawVertical paints.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
