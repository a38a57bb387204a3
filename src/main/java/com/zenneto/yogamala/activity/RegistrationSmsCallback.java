/*
 * Handles the reply to an SMS verification-code request: the parsed reply is kept on the activity,
 * and only a code of 200 starts the resend countdown and shows the server message.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.VerificationCode;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ToastUtils;

import okhttp3.Call;

//短信验证码获取回调接口
 class RegistrationSmsCallback extends JsonResultCallback {
    final RegistrationMobileActivity activity;

    RegistrationSmsCallback(RegistrationMobileActivity registrationMobileActivity, Object o) {
        super(o);
        this.activity = registrationMobileActivity;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        ToastUtils.showShortToast(activity, "获取验证码失败，请检查网络");
    }

    @Override
    public void onSuccess(Object o) {
        activity.verificationCode = (VerificationCode) o;
        // The code is compared as a string; any other code gives the user no feedback.
        if (activity.verificationCode.getCode().equals("200")) {
            //倒计时开始
            activity.countdown.start();
            ToastUtils.showShortToast(activity, activity.verificationCode.getMsg());
        }
    }
}
