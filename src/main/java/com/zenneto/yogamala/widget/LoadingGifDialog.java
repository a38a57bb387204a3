/*
 * Shows a loading dialog with a GIF image, drawn by the android-gif-drawable GifImageView, and a
 * title line. The constructor configures the window immediately: no title bar, a transparent
 * background, and dimming behind on or off. onCreateView inflates the layout and fills it from the
 * title and imageResId fields, so setTitle and setImageResId must be called before the view is
 * created.
 */
package com.zenneto.yogamala.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.dialoglib.dialog.widget.base.BaseDialog;

import pl.droidsonroids.gif.GifImageView;

public class LoadingGifDialog extends BaseDialog<LoadingGifDialog> {

    private GifImageView gifImage;
    private TextView titleView;
    private View contentView;
    private String title;
    /**
     * Starts at 0, so a dialog whose setImageResId was never called shows R.drawable.loading_sine.
     */
    private int imageResId;

    public LoadingGifDialog(Context context, boolean isDimBehind) {
        super(context);
        setDimBehind(isDimBehind);
    }

    private void setDimBehind(boolean isDimBehind) {
        // Requesting the feature from the constructor keeps it ahead of any content being set, as
        // the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (isDimBehind) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public View onCreateView() {
        setWidthScale(0);
        setHeightScale(0);
        contentView = View.inflate(context, R.layout.loading_gif_dialog, null);
        gifImage = (GifImageView) contentView.findViewById(R.id.mIvGif);
        titleView = (TextView) contentView.findViewById(R.id.mTvDialogTitle);
        // A null or empty title falls back to a fixed default text.
        if (TextUtils.isEmpty(getTitle())) {
            titleView.setText("加载中");
        } else {
            titleView.setText(getTitle());
        }
        // no valid resource id set: fall back to the default animation
        if (getImageResId() <= 0) {
            gifImage.setImageResource(R.drawable.loading_sine);
        }else {
            gifImage.setImageResource(getImageResId());
        }

        return contentView;
    }

    @Override
    public void setUiBeforeShow() {

    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getImageResId() {
        return imageResId;
    }

    public void setImageResId(int imageResId) {
        this.imageResId = imageResId;
    }
}
