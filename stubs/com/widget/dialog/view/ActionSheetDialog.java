/*
 * Lays out, at the bottom of the window, a rounded white panel with a gray centred title over a
 * list of the given strings, and below it a separate rounded row that dismisses the dialog when
 * tapped. The views are built in onCreateView, so it must run before setUiBeforeShow, which routes
 * list taps to the item listener when one is set.
 */
package com.widget.dialog.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dialoglib.dialog.widget.base.BaseDialog;
import com.widget.dialog.listener.OnSheetItemClickListener;

/** Stand-in for the dialog library's action sheet: a title, a list of choices and a cancel button at the bottom. */
public class ActionSheetDialog extends BaseDialog<ActionSheetDialog> {

    private final String[] items;
    private String title;
    private float titleTextSize = 14f;
    private OnSheetItemClickListener itemClickListener;
    private ListView listView;
    private TextView cancelView;

    public ActionSheetDialog(Context context, String[] items) {
        super(context);
        this.items = items;
    }

    public ActionSheetDialog title(String title) {
        this.title = title;
        return this;
    }

    public ActionSheetDialog titleTextSize(float titleTextSize) {
        this.titleTextSize = titleTextSize;
        return this;
    }

    public void setOnItemClickListener(OnSheetItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View onCreateView() {
        setWidthScale(1f);
        getWindow().setGravity(Gravity.BOTTOM);
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (10 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setBackground(roundedWhite(density));
        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextSize(titleTextSize);
        titleView.setTextColor(Color.GRAY);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(padding, padding, padding, padding);
        sheet.addView(titleView);
        listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, items));
        sheet.addView(listView);
        root.addView(sheet);

        cancelView = new TextView(context);
        cancelView.setText("取消");
        cancelView.setTextSize(17f);
        cancelView.setTextColor(Color.BLACK);
        cancelView.setGravity(Gravity.CENTER);
        cancelView.setBackground(roundedWhite(density));
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int) (45 * density));
        cancelParams.topMargin = padding;
        root.addView(cancelView, cancelParams);
        return root;
    }

    private static GradientDrawable roundedWhite(float density) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(5 * density);
        return drawable;
    }

    @Override
    public void setUiBeforeShow() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
