package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the share SDK's sign-in entry: no service is asked; each platform gives this device one fixed identity
 * (openid/uid/id, screen_name, an empty profile_image_url), handed to the listener on the main thread.
 */
public class UMShareAPI {
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMShareAPI get(Context context) {
        return new UMShareAPI(context);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        Map<String, String> data = new HashMap<>();
        data.put("openid", openId(platform));
        data.put("uid", openId(platform));
        answer(platform, listener, data);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        String openId = openId(platform);
        Map<String, String> data = new HashMap<>();
        data.put("openid", openId);
        data.put("uid", openId);
        data.put("id", openId);
        data.put("screen_name", platform.name().toLowerCase() + "_" + openId.substring(0, 8));
        data.put("profile_image_url", "");
        answer(platform, listener, data);
    }

    /**
     * This does nothing in this stub. In the real SDK, this call is how a sign-in or share
     * finishes when the user comes back from the platform's app.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private String openId(SHARE_MEDIA platform) {
        String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return UUID.nameUUIDFromBytes((platform.name() + ":" + device).getBytes()).toString().replace("-", "");
    }

    private void answer(final SHARE_MEDIA platform, final UMAuthListener listener, final Map<String, String> data) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(platform, 0, data);
            }
        });
    }
}
