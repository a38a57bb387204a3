/*
 * Shows a loading dialog with a frame-by-frame animated image and a title line. The constructor
 * sets up the window at once: no title bar, a transparent background, and dimming behind on or
 * off. onCreateView then inflates the layout, writes the title and attaches a FrameAnimation to
 * the image; since the title is read there, setTitle only takes effect if called before the view
 * is created.
 */
package com.zenneto.yogamala.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.util.Constants;
import com.zenneto.yogamala.util.FrameAnimation;
import com.dialoglib.dialog.widget.base.BaseDialog;

public class LoadingFrameDialog extends BaseDialog<LoadingFrameDialog>{

    private ImageView loadingImage;
    private TextView titleView;
    private View contentView;
    private String title;

    public LoadingFrameDialog(Context context, boolean isDimBehind) {
        super(context);
        setDimBehind(isDimBehind);
    }

    private void setDimBehind(boolean isDimBehind){
        // requestWindowFeature must come before any content is set on the window, which is why it
        // runs from the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        if (isDimBehind){
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    @Override
    public View onCreateView() {
        setWidthScale(0);
        setHeightScale(0);
        contentView = View.inflate(context, R.layout.loading_frame_anim_dialog,null);
        loadingImage = (ImageView) contentView.findViewById(R.id.mIvDialogLoading);
        titleView = (TextView) contentView.findViewById(R.id.mTvDialogTitle);
        if(TextUtils.isEmpty(getTitle())){
            titleView.setText("加载中");
        }else {
            titleView.setText(getTitle());
        }
        // The FrameAnimation is not kept in a field; it works on loadingImage with the frame ids
        // from Constants.ids.
        new FrameAnimation(loadingImage, Constants.ids, 110, 10);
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
}
