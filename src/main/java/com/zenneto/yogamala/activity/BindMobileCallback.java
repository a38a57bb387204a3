/*
 * Handles the server's reply to the bind-mobile request sent from BindMobileActivity. The reply is
 * cast to VerificationCode and stored on the activity. On success, the trimmed number from
 * mobileEdit is written into the stored UserInfo and the activity finishes. The loading dialog is
 * dismissed after a failure and after every reply.
 */
package com.zenneto.yogamala.activity;

import android.widget.Toast;

import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.bean.VerificationCode;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.UserPrefs;

class BindMobileCallback extends JsonResultCallback {
    final BindMobileActivity activity;

    BindMobileCallback(BindMobileActivity activity, Object self) {
        super(self);
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call source, Exception e) {
        // A failed request only dismisses the dialog and shows a generic toast, so the stored user
        // is left unchanged.
        this.activity.loadingDialog.dismiss();
        Toast.makeText(this.activity, "绑定失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object responseObj) {
        this.activity.verificationCode = (VerificationCode) responseObj;
        // On "200", the mobile number is set on the stored user, which is saved before the screen
        // closes. Other codes show the server message.
        if (this.activity.verificationCode.getCode().equals("200")) {
            Toast.makeText(this.activity, "绑定成功", Toast.LENGTH_SHORT).show();
            UserInfo userInfo = UserPrefs.getUserInfo(this.activity);
            userInfo.setMobile(this.activity.mobileEdit.getText().toString().trim());
            UserPrefs.saveUserInfo(this.activity, userInfo);
            this.activity.finish();
        } else {
            Toast.makeText(this.activity, this.activity.verificationCode.getMsg(), Toast.LENGTH_SHORT).show();
        }
        // This also runs after finish(), because finish() does not return from the method.
        this.activity.loadingDialog.dismiss();
    }
}
