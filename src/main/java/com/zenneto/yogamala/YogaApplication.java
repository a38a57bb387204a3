package com.zenneto.yogamala;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.litepal.LitePal;

/**
 * Starts the image loader, which every SimpleDraweeView needs before it inflates, and the database
 * layer.
 */
public class YogaApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Fresco.initialize(this);
        LitePal.initialize(this);
    }
}
