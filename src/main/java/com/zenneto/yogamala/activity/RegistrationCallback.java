/*
 * Handles the reply to a mobile-number registration. On code 200, it shows a success toast and
 * sends a what-1 message with the is_new_member flag to a new RegistrationHandler; other codes
 * show the server message. The loading dialog is dismissed on every path, including a null reply
 * and a failed request.
 */
package com.zenneto.yogamala.activity;

import android.os.Bundle;
import android.os.Message;

import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ToastUtils;

import okhttp3.Call;

//手机号码注册回调
 class RegistrationCallback extends JsonResultCallback {
    final RegistrationMobileActivity activity;

    RegistrationCallback(RegistrationMobileActivity registrationMobileActivity, Object o) {
        super(o);
        this.activity = registrationMobileActivity;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        activity.dismissLoadingDialog();
    }

    @Override
    public void onSuccess(Object o) {
        UserInfo userInfo = (UserInfo) o;
        if (userInfo != null) {
            if (200 == userInfo.getCode()) {
                ToastUtils.showShortToast(activity, "注册成功");
                int isFirstLogin = userInfo.getNew_member();
                // Created here on each success, replacing any handler the activity held before.
                activity.handler = new RegistrationMobileActivity.RegistrationHandler(activity);
                Message message = new Message();
                Bundle bundle = new Bundle();
                // new_member 0 maps to false; any other value, not only 1, maps to true.
                if (isFirstLogin == 0) {
                    bundle.putBoolean("is_new_member", false);
                } else {
                    bundle.putBoolean("is_new_member", true);
                }
                message.setData(bundle);
                message.what = 1;
                activity.handler.sendMessage(message);
            } else {
                ToastUtils.showShortToast(activity, userInfo.getMsg());
            }
        }
        activity.dismissLoadingDialog();
    }
}
