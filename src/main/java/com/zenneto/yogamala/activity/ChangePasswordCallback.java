/*
 * Receives the reply to the change-password request for EditPwdActivity. It stores the parsed
 * VerificationCode on the activity and closes the activity's progress dialog after both failure
 * and success.
 */
package com.zenneto.yogamala.activity;

import android.widget.Toast;

import com.zenneto.yogamala.bean.VerificationCode;

/**
 * Description:修改密码返回数据处理
 */
class ChangePasswordCallback extends com.zenneto.yogamala.other.JsonResultCallback {
    final EditPwdActivity activity;
    ChangePasswordCallback (EditPwdActivity editPwdActivity, Object result) {
        super(result);
        activity = editPwdActivity;
    }
    @Override
    public void onFailure(okhttp3.Call request, Exception e) {
        activity.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(Object result) {
        activity.verificationCode = (VerificationCode) result;
        // Code "200" shows a toast and finishes the screen. Any other code shows the server's
        // message and keeps the screen open for a retry.
        if (activity.verificationCode.getCode().equals("200")) {
            Toast.makeText(activity, "修改成功", Toast.LENGTH_SHORT).show();
            activity.finish();
        }else{
            Toast.makeText(activity, activity.verificationCode.getMsg(), Toast.LENGTH_SHORT).show();
        }
        // This also runs after finish(), so every success path closes the dialog.
        activity.progressDialog.dismiss();
    }
}
