/*
 * Handles the reply to the request for a password-reset verification code. On failure it shows a
 * network toast. On success it stores the parsed VerificationCode on ForgetPasswordActivity and,
 * for code "200", starts the activity's countdown timer and shows the server's message.
 */
package com.zenneto.yogamala.activity;

import android.widget.Toast;

import com.zenneto.yogamala.bean.VerificationCode;

class ForgetPasswordCodeCallback extends com.zenneto.yogamala.other.JsonResultCallback {
    final ForgetPasswordActivity activity;
    ForgetPasswordCodeCallback (ForgetPasswordActivity forgetPasswordActivity, Object result) {
        super(result);
        activity = forgetPasswordActivity;
    }
    @Override
    public void onFailure(okhttp3.Call request, Exception e) {
        // This path only shows a toast; no dialog is dismissed and no state on the activity
        // changes.
        Toast.makeText(activity, "获取验证码失败，请检查网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object result) {
        // The reply is stored on the activity even when its code is not "200".
        activity.verificationCode = (VerificationCode) result;
        // The countdown starts only on code "200"; other codes show nothing and leave the timer
        // idle.
        if (activity.verificationCode.getCode().equals("200")) {
            activity.countDownTimer.start();
            Toast.makeText(activity, activity.verificationCode.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
