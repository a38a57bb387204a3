/*
 * Builds a vertical panel on a background of the chosen colour and corner radius (in dp, scaled by
 * screen density): a title that showTitle can hide, the content text, a divider, then a bar of two
 * equal-width buttons split by a divider, each with its own text size and colour and a press
 * colour. The builder setters only store values, so they take effect only if called before
 * onCreateView. Listeners are read at click time, so setOnButtonClickListeners still works after
 * the dialog is shown.
 */
package com.widget.dialog.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dialoglib.dialog.widget.base.BaseDialog;
import com.widget.dialog.listener.OnButtonClickListener;

/**
 * Stand-in for the dialog library's tip/confirm dialog: an optional title, a message and two buttons
 * (cancel, confirm); button i calls listener i, or dismisses the dialog when it has none.
 */
public class ConfirmDialog extends BaseDialog<ConfirmDialog> {

    private static final String[] BUTTON_TEXTS = {"取消", "确定"};
    private boolean titleShow = true;
    private int bgColor = Color.WHITE;
    private float cornerRadius;
    private String content;
    private int contentGravity = Gravity.CENTER;
    private int contentTextColor = Color.BLACK;
    private int dividerColor = Color.LTGRAY;
    private float[] btnTextSize = {15f, 15f};
    private int[] btnTextColor = {Color.BLACK, Color.BLACK};
    private int btnPressColor = Color.LTGRAY;
    private OnButtonClickListener[] listeners = new OnButtonClickListener[0];
    private final TextView[] buttons = new TextView[2];

    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog showTitle(boolean titleShow) {
        this.titleShow = titleShow;
        return this;
    }

    public ConfirmDialog bgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public ConfirmDialog cornerRadius(float cornerRadiusDp) {
        this.cornerRadius = cornerRadiusDp;
        return this;
    }

    public ConfirmDialog content(String content) {
        this.content = content;
        return this;
    }

    public ConfirmDialog contentGravity(int contentGravity) {
        this.contentGravity = contentGravity;
        return this;
    }

    public ConfirmDialog contentTextColor(int contentTextColor) {
        this.contentTextColor = contentTextColor;
        return this;
    }

    public ConfirmDialog dividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        return this;
    }

    public ConfirmDialog btnTextSize(float... btnTextSize) {
        this.btnTextSize = btnTextSize;
        return this;
    }

    public ConfirmDialog btnTextColor(int... btnTextColor) {
        this.btnTextColor = btnTextColor;
        return this;
    }

    public ConfirmDialog btnPressColor(int btnPressColor) {
        this.btnPressColor = btnPressColor;
        return this;
    }

    public void setOnButtonClickListeners(OnButtonClickListener... listeners) {
        this.listeners = listeners;
    }

    @Override
    public View onCreateView() {
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (15 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(bgColor);
        background.setCornerRadius(cornerRadius * density);
        root.setBackground(background);

        TextView title = new TextView(context);
        title.setText("提示");
        title.setTextSize(17f);
        title.setTextColor(contentTextColor);
        title.setPadding(padding, padding, padding, 0);
        title.setVisibility(titleShow ? View.VISIBLE : View.GONE);
        root.addView(title);

        TextView message = new TextView(context);
        message.setText(content);
        message.setTextSize(14.5f);
        message.setTextColor(contentTextColor);
        message.setGravity(contentGravity);
        message.setPadding(padding, padding, padding, padding);
        root.addView(message, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(divider(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttonBar = new LinearLayout(context);
        for (int i = 0; i < buttons.length; i++) {
            if (i > 0) {
                buttonBar.addView(divider(), new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT));
            }
            TextView button = new TextView(context);
            button.setText(BUTTON_TEXTS[i]);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(btnTextSize[i]);
            button.setTextColor(btnTextColor[i]);
            StateListDrawable pressed = new StateListDrawable();
            pressed.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(btnPressColor));
            button.setBackground(pressed);
            buttonBar.addView(button, new LinearLayout.LayoutParams(0, (int) (45 * density), 1f));
            buttons[i] = button;
        }
        root.addView(buttonBar);
        return root;
    }

    private View divider() {
        View divider = new View(context);
        divider.setBackgroundColor(dividerColor);
        return divider;
    }

    @Override
    public void setUiBeforeShow() {
        for (int i = 0; i < buttons.length; i++) {
            final int index = i;
            buttons[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (index < listeners.length && listeners[index] != null) {
                        listeners[index].onButtonClick();
                    } else {
                        dismiss();
                    }
                }
            });
        }
    }
}
