/*
 * Turns the reply to the user-info update into a Message for EditMyDataActivity.EditHandler.
 * Failure sends what 6. An accepted update sends what 9 with the updated user. A rejected update
 * sends what 7 with the server's message. It also sets the activity's avatarEdited flag and, on
 * success, hasChanges.
 */
package com.zenneto.yogamala.activity;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import com.zenneto.yogamala.bean.ResponseEditUserInfo;
import com.zenneto.yogamala.util.StringUtils;

/**
 * Description:更新用户信息时候的请求返回响应
 */
class UserInfoCallback extends com.zenneto.yogamala.other.JsonResultCallback {
    /**
     * Each instance creates one Message and its own handler in the constructor, and each path
     * sends that Message once.
     */
    Message message;
    final EditMyDataActivity activity;

    EditMyDataActivity.EditHandler handler;

    UserInfoCallback (EditMyDataActivity editMyDataActivity, Object result) {
        super(result);
        activity = editMyDataActivity;
        message = new Message();
        handler = new EditMyDataActivity.EditHandler(editMyDataActivity);
    }
    @Override
    public void onFailure(okhttp3.Call request, Exception e) {
        Log.i("UserData", "更新个人信息发生错误");
        System.out.println("base64：" + activity.avatarBase64);
        activity.avatarEdited = false;
        message.what = 6;
        handler.sendMessage(message);
    }

    @Override
    public void onSuccess(Object result) {
        System.out.println("base64：" + activity.avatarBase64);
        ResponseEditUserInfo rsp = (ResponseEditUserInfo) result;
        Log.i("UserData", "返回码" + rsp.getCode() + "，信息：" + rsp.getMsg());
        // An update counts as accepted on numeric code 200 or on the message "更新成功", so a reply
        // with another code but that message still takes this branch.
        if ((200 == rsp.getCode()) || "更新成功".equalsIgnoreCase(rsp.getMsg())) {
            // A null, blank or "false" avatar leaves the stored avatar unchanged, so the old value
            // stays.
            if(!StringUtils.isNullOrBlank(rsp.getAvatar()) && !"false".equalsIgnoreCase(rsp.getAvatar())) {
                EditMyDataActivity.savedUserInfo.setAvatar(rsp.getAvatar());
            }
            activity.avatarEdited = true;
            Bundle data = new Bundle();
            // The whole savedUserInfo, including any new avatar, is sent as a Parcelable under
            // "user".
            data.putParcelable("user", EditMyDataActivity.savedUserInfo);
            message.setData(data);
            message.what = 9;

            activity.hasChanges = true;
        } else {
            activity.avatarEdited = false;
            Bundle data = new Bundle();
            data.putString("msg", rsp.getMsg());
            message.setData(data);
            message.what = 7;
        }
        // This sends the single Message with whichever what and data the branch above set.
        handler.sendMessage(message);

    }
}
