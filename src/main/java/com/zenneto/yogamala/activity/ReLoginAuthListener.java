/*
 * Receives third-party platform profile data during re-login. It records the platform name as
 * openType and copies the nickname and avatar into the activity, plus, for some platforms, a
 * location string and an id. It then starts the app's own third-party login. Errors and
 * cancellations show a toast and close the loading dialog.
 */
package com.zenneto.yogamala.activity;

import android.util.Log;

import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

//第三方登录接口回调 ReLoginAuthListener
class ReLoginAuthListener implements UMAuthListener {
    final ReLoginActivity activity;

    ReLoginAuthListener(ReLoginActivity reLoginActivity) {
        this.activity = reLoginActivity;
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        System.out.println("第三方登录返回的数据,平台：" + share_media + "，行为：" + i + "，数据：" + map.keySet());
        Log.i("info","第三方登录返回的数据,平台：" + share_media + "，行为：" + i + "，数据：" + map.keySet());

        // openType is the SHARE_MEDIA constant name, so only WEIXIN, QQ and SINA fill profile
        // fields; any other platform proceeds to login with whatever the activity already held.
        activity.openType = share_media.name();
        if (activity.openType.equals("WEIXIN")) {
            activity.nickName = map.get("screen_name");
            activity.avatarUrl = map.get("profile_image_url");
            // Country, province and city are joined with no separator into thirdPartyToken.
            activity.thirdPartyToken = map.get("country") + map.get("province") + map.get("city");

            //昵称和头像都为空时关闭加载框
            if (StringUtils.isBlank(activity.nickName) && StringUtils.isBlank(activity.avatarUrl)) {
                // The loading dialog is closed here, but loginWithThirdParty below still runs.
                activity.dismissLoading();
            }
        } else if (activity.openType.equals("QQ")) {
            activity.nickName = map.get("screen_name");
            activity.avatarUrl = map.get("profile_image_url");
        } else if (activity.openType.equals("SINA")) {
            activity.nickName = map.get("screen_name");
            activity.avatarUrl = map.get("profile_image_url");
            activity.thirdPartyToken = map.get("location");
            activity.openId = map.get("id");
        }
        activity.loginWithThirdParty();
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
