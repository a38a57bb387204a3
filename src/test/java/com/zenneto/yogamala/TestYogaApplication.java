package com.zenneto.yogamala;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric runs this in place of YogaApplication: Fresco's native loader has no library folder
 * on the JVM, so it is put in test mode first.
 */
public class TestYogaApplication extends YogaApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
