/*
 * Handles the invite-code request for InviteActivity. On code "200" it stores the invite code and
 * share URL on the activity and shows the code. Any other code shows the server's message. A
 * failed request shows a toast and puts an error on the code view. Every path dismisses the
 * activity's dialog first.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.UserCodeResponse;
import com.zenneto.yogamala.util.ToastUtils;

/**
 * Description: 邀请码的请求返回
 */

class InviteCodeCallback extends com.zenneto.yogamala.other.JsonResultCallback {
    final InviteActivity activity;
    InviteCodeCallback(InviteActivity inviteActivity, Object result) {
        super(result);
        activity = inviteActivity;
    }
    @Override
    public void onFailure(okhttp3.Call request, Exception e) {
        activity.dismissDialog();
        ToastUtils.showShortToast(activity,"获取邀请码出错!!");
        // The error text on the code view tells the user to tap to retry.
        activity.inviteCodeView.setError("点击重试");
    }

    @Override
    public void onSuccess(Object result) {
       final UserCodeResponse response = (UserCodeResponse) result;
        // The message is read here because the non-200 branch shows it as the toast text.
        String code = response.getMsg();
        System.out.println("获取邀请码的返回信息："+response.getCode()+"，"+response.getMsg()+"，"+response.getInvite_code()+"，"+response.getUrl());
        // Putting the literal first means a null code goes to the else branch instead of throwing.
        if("200".equals(response.getCode())) {
            activity.dismissDialog();
            activity.inviteCode = response.getInvite_code();
            activity.shareUrl = response.getUrl();
            activity.inviteCodeView.setText(activity.inviteCode);
        }else {
            activity.dismissDialog();
            ToastUtils.showShortToast(activity, code);
        }
    }
}
