/*
 * Dispatches the login popup's options. QQ and Sina start OAuth through the activity's shareApi
 * with its authListener and show the loading dialog. Phone opens PhoneLoginActivity. After any
 * click the popup is closed if it is showing.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.view.View;

import com.zenneto.yogamala.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

class LoginOptionClickListener implements android.view.View.OnClickListener {
    final LoginActivity activity;

    LoginOptionClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mLyQQ:
                // shareMedia is stored on the activity before the verification call, so later
                // callbacks can know which platform is in use.
                activity.shareMedia = SHARE_MEDIA.QQ;
                activity.shareApi.doOauthVerify(activity, activity.shareMedia, activity.authListener);
                activity.loadingDialog.show();
                break;
            case R.id.mLyPhone:
                Intent intent = new Intent();
                intent.setClass(activity, PhoneLoginActivity.class);
                // The "from" extra tells PhoneLoginActivity where it was opened from.
                intent.putExtra("from", "\u9996\u9875\u767B\u5F55");
                activity.startActivity(intent);
                break;
            case R.id.mLySina:
                activity.shareMedia = SHARE_MEDIA.SINA;
                activity.shareApi.doOauthVerify(activity, activity.shareMedia, activity.authListener);
                activity.loadingDialog.show();
                break;
            default:
                break;
        }
        // This runs after every click, including ids that match no case.
        if (activity.loginPopup != null && activity.loginPopup.isShowing())
            activity.loginPopup.dismiss();
    }
}
