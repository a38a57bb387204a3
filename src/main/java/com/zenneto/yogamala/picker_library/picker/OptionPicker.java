/*
 * Shows a dialog of side-by-side NumberPicker wheels and passes on the chosen values when OK is
 * pressed. show() fills the columns once through buildColumns, then reuses that layout in each
 * later dialog. The OK button calls onSubmit, which here reads the single wheel's index into the
 * options array.
 */
package com.zenneto.yogamala.picker_library.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

/**
 * 滚轮选择器：一到三列，确定时把各列选中的值交给子类
 */
public class OptionPicker {

    public interface OnOptionPickListener {
        void onOptionPicked(String option);
    }

    protected final Activity activity;
    protected final LinearLayout columns;
    private String[] options;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] options) {
        this.activity = activity;
        this.options = options;
        columns = new LinearLayout(activity);
        columns.setGravity(Gravity.CENTER);
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    /**
     * 建一列滚轮，选中 selected（不在列表中时选第一项）
     */
    protected NumberPicker addColumn(List<String> values, String selected) {
        NumberPicker column = new NumberPicker(activity);
        // Blocks focus on the wheel's inner text field, so the wheel scrolls but can't be typed
        // into.
        column.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        setValues(column, values, selected);
        // Zero width with weight 1 gives each column an equal share of the row.
        columns.addView(column, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return column;
    }

    protected static void setValues(NumberPicker column, List<String> values, String selected) {
        // Clearing the labels first lets the range change without the old label array having to
        // fit it.
        column.setDisplayedValues(null);
        column.setMinValue(0);
        column.setMaxValue(Math.max(values.size() - 1, 0));
        column.setDisplayedValues(values.isEmpty() ? new String[]{""} : values.toArray(new String[0]));
        // indexOf gives -1 for a null or absent value, so that case selects the first entry.
        column.setValue(Math.max(values.indexOf(selected), 0));
    }

    protected void buildColumns() {
        addColumn(java.util.Arrays.asList(options), null);
    }

    protected void onSubmit() {
        NumberPicker column = (NumberPicker) columns.getChildAt(0);
        if (onOptionPickListener != null) {
            onOptionPickListener.onOptionPicked(options[column.getValue()]);
        }
    }

    public void show() {
        if (columns.getChildCount() == 0) {
            buildColumns();
        }
        // A View has one parent, so the layout is detached from the previous dialog before a new
        // dialog takes it.
        if (columns.getParent() != null) {
            ((ViewGroup) columns.getParent()).removeView(columns);
        }
        new AlertDialog.Builder(activity)
                .setView(columns)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSubmit();
                    }
                })
                .show();
    }
}
