/*
 * Collects the user's profile after third-party authorization. It reads the nickname, avatar and,
 * for some platforms, location and id from the returned map, keyed by the platform's enum name. It
 * then calls the activity's isMeizu for every platform. Cancel and error show a toast and dismiss
 * the loading dialog.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.util.ToastUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

class ThirdPartyAuthListener implements UMAuthListener {
    final LoginActivity activity;

    ThirdPartyAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int i) {
        ToastUtils.showShortToast(activity.getApplicationContext(), "\u767B\u5F55\u53D6\u6D88");
        activity.dismissLoading();
    }

    @Override
    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
        // openType holds the enum name, such as "QQ". LoginCallback later saves it as the account
        // type.
        activity.openType = share_media.name();
        if (activity.openType.equals("WEIXIN"))
        {
            activity.nickName = map.get("screen_name");
            activity.avatarUrl = map.get("profile_image_url");
            // A missing key is appended as the text "null" by StringBuilder.
            activity.userDisplayName = (new StringBuilder()).append(map.get("country")).append(map.get("province")).append(map.get("city")).toString();
        } else
        {
            if (activity.openType.equals("QQ"))
            {
                // For QQ, userDisplayName and openId are left unchanged. openId then keeps the
                // value stored by ShareAuthListener.
                activity.nickName = map.get("screen_name");
                activity.avatarUrl = map.get("profile_image_url");
            } else
            if (activity.openType.equals("SINA"))
            {
                activity.nickName = map.get("screen_name");
                activity.avatarUrl = map.get("profile_image_url");
                activity.userDisplayName = map.get("location");
                // For Sina, the id from the profile replaces any earlier openId.
                activity.openId = map.get("id");
            }
        }
        // This runs for every platform, including ones that match no branch and set nothing.
        activity.isMeizu();
    }

    @Override
    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
        ToastUtils.showShortToast(activity.getApplicationContext(), "\u767B\u5F55\u5931\u8D25");
        activity.dismissLoading();
    }
}
