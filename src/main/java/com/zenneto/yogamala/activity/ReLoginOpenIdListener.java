/*
 * First step of the re-login platform flow. It stores the openid from the authorization result,
 * then asks the share API for the user's profile through the activity's authCallback. Errors and
 * cancellations show a toast and close the loading dialog without requesting the profile.
 */
package com.zenneto.yogamala.activity;

import android.util.Log;

import com.zenneto.yogamala.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * openid获取回调接口
 */
class ReLoginOpenIdListener implements UMAuthListener {
    final ReLoginActivity activity;

    ReLoginOpenIdListener(ReLoginActivity reLoginActivity) {
        this.activity = reLoginActivity;
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        activity.openId = map.get("openid");
        // openId must be set before this request so that the later profile callback and the login
        // can use it.
        activity.shareApi.getPlatformInfo(activity, share_media, activity.authCallback);
        System.out.println("第三方登录返回的数据,平台：" + share_media + "，行为：" + i + "，数据：" + map.keySet());
        Log.i("info","第三方登录返回的数据,平台：" + share_media + "，行为：" + i + "，数据：" + map.keySet());
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        ToastUtils.showShortToast(activity.getApplicationContext(), "登录失败");
        activity.dismissLoading();
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        ToastUtils.showShortToast(activity.getApplicationContext(), "登录取消");
        activity.dismissLoading();
    }


}
