/*
 * Reserves a fixed gap below every RecyclerView child and paints a divider in it. The divider can
 * be the theme's listDivider drawable, a drawable resource, or a solid-colour rectangle. Every
 * constructor goes through the two-argument one, which checks the orientation and loads the theme
 * drawable. The other two constructors then either replace that drawable or add a Paint. onDraw
 * draws either a line under each child or a line at its right edge.
 */
package com.zenneto.yogamala.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SizedDividerDecoration extends RecyclerView.ItemDecoration {

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    /**
     * Defaults to 2 pixels. The theme drawable's own size is ignored unless the drawable-resource
     * constructor is used.
     */
    private int dividerSize = 2;
    private Paint paint;
    private Drawable divider;
    private int orientation;

    public SizedDividerDecoration(Context context, int orientation) {
        // Only LinearLayoutManager's VERTICAL and HORIZONTAL values are accepted; anything else
        // throws.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的参数！");
        }
        this.orientation = orientation;

        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        a.recycle();
    }

    public SizedDividerDecoration(Context context, int orientation, int drawableId) {
        this(context, orientation);
        // The size comes from the resource's intrinsic height, whichever orientation is chosen.
        divider = ContextCompat.getDrawable(context, drawableId);
        dividerSize = divider.getIntrinsicHeight();
    }

    public SizedDividerDecoration(Context context, int orientation, int dividerSize, int color) {
        // The theme drawable loaded by the delegated constructor stays set. If it resolves, both
        // it and the colour rectangle are drawn, with the rectangle painted on top.
        this(context, orientation);
        this.dividerSize = dividerSize;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The gap is always added below the item, whichever orientation is set.
        outRect.set(0, 0, 0, dividerSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // A VERTICAL list gets its lines in the gap below each row, a HORIZONTAL one at each
        // row's right edge.
        if (orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // The measured width is used here, so the divider spans the list's content width between
        // its paddings.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts after the bottom margin. For example, a bottom of 200 with an 8px
            // margin and dividerSize 2 gives a strip from 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + dividerSize;
            // The drawable and the paint are each drawn only if set, so either one, or both, can
            // appear.
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The strip begins past the right margin. For example, a right edge of 150 with margin
            // 0 and size 2 spans 150 to 152, running the list's full padded height.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + dividerSize;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
            if (paint != null) {
                c.drawRect(left, top, right, bottom, paint);
            }
        }
    }


}
