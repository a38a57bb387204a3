/*
 * Handles the first step of third-party login. On completion it stores the "openid" value and asks
 * shareApi for the platform's user info. Cancel and error each show a toast and dismiss the
 * loading dialog.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class ShareAuthListener implements UMAuthListener {
    final LoginActivity activity;

    ShareAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        ToastUtils.showShortToast(activity.getApplicationContext(), "\u767B\u5F55\u53D6\u6D88");
        activity.dismissLoading();
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        activity.openId = map.get("openid");
        // The profile request goes to the activity's qqAuthListener, which continues the login
        // with the user's details.
        activity.shareApi.getPlatformInfo(activity, share_media, activity.qqAuthListener);
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        ToastUtils.showShortToast(activity.getApplicationContext(), "\u767B\u5F55\u5931\u8D25");
        activity.dismissLoading();
    }
}
