/*
 * Shows a themed dialog with an animated image and a text line; the text is a fixed default unless
 * the three-argument constructor supplies a message.
 */
package com.zenneto.yogamala.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenneto.yogamala.R;

public class LoadingDialog extends Dialog{

    private TextView loadingText;
    private ImageView loadingImage;
    private AnimationDrawable loadingAnimation;
    /**
     * Read once in onCreate, so changing it after the dialog is created does not update the shown
     * text.
     */
    String message = "正在计算排名...";

    public LoadingDialog(Context context, int themeId) {
        super(context, themeId);
    }

    public LoadingDialog(Context context, int themeId, String message) {
        super(context, themeId);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);

        loadingImage = (ImageView) findViewById(R.id.mIvloading);
        loadingImage.setImageResource(R.drawable.loadinganimation);
        loadingText = (TextView) findViewById(R.id.mText);
        loadingText.setText(message);
        // The cast holds only if loadinganimation inflates to an AnimationDrawable, as an
        // animation-list resource does.
        loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
        loadingAnimation.start();

    }
}
