package com.zenneto.yogamala.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.umeng.socialize.media.UMImage;

/**
 * Receives the decoded bitmap from the Fresco fetch started in ShareHelper.share2.
 */
class ShareImageSubscriber extends BaseBitmapDataSubscriber{

    final ShareHelper helper;
    final Context context;

    ShareImageSubscriber(ShareHelper helper, Context context){
        this.helper = helper;
        this.context = context;

    }
    @Override
    public void onNewResultImpl(@android.support.annotation.Nullable Bitmap bitmap) {
        // Replaces the helper's image for the next panel opened.
        // Fresco may recycle the bitmap once this callback returns, so keep a copy.
        Bitmap copy = bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, false);
        helper.shareImage = new UMImage(context, copy);
    }

    /**
     * A failed fetch leaves shareImage as it was: the icon or an earlier image.
     */
    @Override
    public void onFailureImpl(DataSource dataSource) {

    }
}
