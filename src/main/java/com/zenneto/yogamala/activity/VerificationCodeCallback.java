package com.zenneto.yogamala.activity;

import android.widget.Toast;

import com.zenneto.yogamala.bean.VerificationCode;
import com.zenneto.yogamala.other.JsonResultCallback;

class VerificationCodeCallback extends JsonResultCallback {
    final BindMobileActivity activity;

    VerificationCodeCallback(BindMobileActivity activity, Object self) {
        super(self);
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call source, Exception e) {
        Toast.makeText(this.activity, "获取验证码失败，请检查网络", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object responseObj) {
        this.activity.verificationCode = (VerificationCode) responseObj;
        // The code is compared as the string "200". Only then does the countdown start and the
        // server message show. Other results show nothing.
        if (this.activity.verificationCode.getCode().equals("200")) {
            this.activity.codeTimer.start();
            Toast.makeText(this.activity, this.activity.verificationCode.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
