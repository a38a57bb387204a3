package com.dialoglib.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.dialog.anim.DialogEffect;

/**
 * Stand-in for the dialog library's base dialog: a screen-wide window holding the content from onCreateView in
 * its middle, sized as a share of the screen (0 wraps the content); a tap beside the content cancels a cancelable
 * dialog; setUiBeforeShow runs on each show, and optional show/dismiss animations play.
 */
public abstract class BaseDialog<T extends BaseDialog<T>> extends Dialog {

    protected Context context;
    private float widthScale;
    private float heightScale;
    private DialogEffect showAnim;
    private DialogEffect dismissAnim;
    private View contentView;
    private boolean dismissing;
    private boolean cancelable = true;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }

    public abstract View onCreateView();

    public abstract void setUiBeforeShow();

    public T setWidthScale(float widthScale) {
        this.widthScale = widthScale;
        return self();
    }

    public T setHeightScale(float heightScale) {
        this.heightScale = heightScale;
        return self();
    }

    public T showAnim(DialogEffect showAnim) {
        this.showAnim = showAnim;
        return self();
    }

    public T dismissAnim(DialogEffect dismissAnim) {
        this.dismissAnim = dismissAnim;
        return self();
    }

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = onCreateView();
        contentView.setClickable(true);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        FrameLayout screen = new FrameLayout(context);
        screen.addView(contentView, new FrameLayout.LayoutParams(size(widthScale, metrics.widthPixels),
                size(heightScale, metrics.heightPixels), Gravity.CENTER));
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    cancel();
                }
            }
        });
        setContentView(screen);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        cancelable = flag;
    }

    private static int size(float scale, int screen) {
        return scale <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (screen * scale);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforeShow();
        if (showAnim != null) {
            showAnim.start(contentView, null);
        }
    }

    @Override
    public void dismiss() {
        if (dismissAnim == null || contentView == null || !isShowing()) {
            super.dismiss();
        } else if (!dismissing) {
            dismissing = true;
            dismissAnim.start(contentView, new Runnable() {
                @Override
                public void run() {
                    dismissing = false;
                    BaseDialog.super.dismiss();
                }
            });
        }
    }
}
