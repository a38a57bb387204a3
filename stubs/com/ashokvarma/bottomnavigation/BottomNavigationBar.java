package com.ashokvarma.bottomnavigation;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the bottom navigation library's bar: a row of icon-and-title tabs built by initialise();
 * a tap selects a tab and tells the listener. Fixed mode shows every title, other modes only the selected one;
 * a non-static background style colours the bar with the selected tab's active colour.
 */
public class BottomNavigationBar extends LinearLayout {

    public static final int MODE_FIXED = 1;
    public static final int BACKGROUND_STYLE_STATIC = 1;

    private final List<BottomNavigationItem> items = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private OnTabSelectedListener listener;
    private int mode = MODE_FIXED;
    private int backgroundStyle = BACKGROUND_STYLE_STATIC;
    private int selectedPosition = -1;
    private int firstSelectedPosition;

    /**
     * This stub reads only the attributes LinearLayout knows. The real bar also takes its mode,
     * background style and colours from its own XML attributes.
     */
    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }

    public void clearAll() {
        removeAllViews();
        items.clear();
        titles.clear();
        selectedPosition = -1;
        firstSelectedPosition = 0;
    }

    public BottomNavigationBar setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public BottomNavigationBar setBackgroundStyle(int backgroundStyle) {
        this.backgroundStyle = backgroundStyle;
        return this;
    }

    public BottomNavigationBar addItem(BottomNavigationItem item) {
        items.add(item);
        return this;
    }

    public BottomNavigationBar setFirstSelectedPosition(int firstSelectedPosition) {
        this.firstSelectedPosition = firstSelectedPosition;
        return this;
    }

    public void initialise() {
        removeAllViews();
        titles.clear();
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            BottomNavigationItem item = items.get(i);
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, padding, 0, padding);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.iconResource);
            tab.addView(icon);
            TextView title = new TextView(getContext());
            title.setText(item.titleResource);
            title.setTextSize(12f);
            tab.addView(title);
            titles.add(title);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position, true);
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        selectedPosition = -1;
        if (!items.isEmpty()) {
            select(firstSelectedPosition, false);
        }
    }

    private void select(int position, boolean callListener) {
        int oldPosition = selectedPosition;
        selectedPosition = position;
        for (int i = 0; i < titles.size(); i++) {
            BottomNavigationItem item = items.get(i);
            TextView title = titles.get(i);
            title.setTextColor(color(i == position ? item.activeColorResource : item.inActiveColorResource));
            title.setVisibility(mode == MODE_FIXED || i == position ? VISIBLE : GONE);
        }
        if (backgroundStyle != BACKGROUND_STYLE_STATIC) {
            setBackgroundColor(color(items.get(position).activeColorResource));
        }
        if (callListener && listener != null) {
            if (oldPosition == position) {
                listener.onTabReselected(position);
            } else {
                if (oldPosition >= 0) {
                    listener.onTabUnselected(oldPosition);
                }
                listener.onTabSelected(position);
            }
        }
    }

    private int color(int colorResource) {
        return colorResource == 0 ? 0xff8e8e8e : ContextCompat.getColor(getContext(), colorResource);
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
