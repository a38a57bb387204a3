/*
 * Passes a loaded notification list to the activity's handleListResponse, or on failure hides the
 * edit button and puts the wrapper adapter into state 3.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.bean.NotificationInfo;
import com.zenneto.yogamala.other.JsonResultCallback;

import okhttp3.Call;

/**
 * 消息列表返回回调
 */
 class NotificationLoadCallback extends JsonResultCallback {

    final  NotificationActivity activity;


  NotificationLoadCallback(NotificationActivity notificationActivity, Object o) {
        super(o);
        this.activity = notificationActivity;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // Hidden because a failed load leaves no list to edit.
        activity.editButton.setVisibility(View.GONE);
        activity.wrapperAdapter.setState(3);
    }

    @Override
    public void onSuccess(Object o) {
        NotificationInfo info = (NotificationInfo) o;
        activity.handleListResponse(info);
    }
}
