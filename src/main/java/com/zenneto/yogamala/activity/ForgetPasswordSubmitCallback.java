/*
 * Receives the reply to the new-password submission for ForgetPasswordActivity. It stores the
 * parsed VerificationCode on the activity and closes the progress dialog after both failure and
 * success.
 */
package com.zenneto.yogamala.activity;

import android.widget.Toast;

import com.zenneto.yogamala.bean.VerificationCode;

class ForgetPasswordSubmitCallback extends com.zenneto.yogamala.other.JsonResultCallback {
    final ForgetPasswordActivity activity;
    ForgetPasswordSubmitCallback (ForgetPasswordActivity forgetPasswordActivity, Object result) {
        super(result);
        activity = forgetPasswordActivity;
    }
    @Override
    public void onFailure(okhttp3.Call request, Exception e) {
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(Object result) {
        activity.verificationCode = (VerificationCode) result;
        // Code "200" shows a toast and finishes the screen. Any other code shows the server's
        // message and keeps the form open for a retry.
        if (activity.verificationCode.getCode().equals("200")) {
            Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();
            activity.finish();
        }else{
            Toast.makeText(activity, activity.verificationCode.getMsg(), Toast.LENGTH_SHORT).show();
        }
        // This runs after finish() as well, so every success path closes the dialog.
        activity.progressDialog.dismiss();
    }
}
