package com.tencent.android.tpush;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.util.UUID;

/**
 * Stand-in for the push SDK's manager: no service is asked; registering reports success with a token made from the
 * device (and account), and no activity is ever opened from a push.
 */
public class XGPushManager {
    public static void registerPush(Context context, XGIOperateCallback callback) {
        registerPush(context, "", callback);
    }

    public static void registerPush(Context context, String account, final XGIOperateCallback callback) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        final String token = UUID.nameUUIDFromBytes((device + ":" + account).getBytes()).toString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token, 0);
            }
        });
    }

    public static XGPushClickedResult onActivityStarted(Activity activity) {
        return null;
    }
}
