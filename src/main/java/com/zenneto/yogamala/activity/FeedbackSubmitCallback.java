/*
 * Handles the reply to EditItemActivity's submit request. Code "200" shows a success toast and
 * closes the activity. Any other code shows the server's message and leaves the screen open.
 */
package com.zenneto.yogamala.activity;

import android.widget.Toast;

import com.zenneto.yogamala.bean.VideoListInfo;
import com.zenneto.yogamala.other.JsonResultCallback;

class FeedbackSubmitCallback extends JsonResultCallback {
    final EditItemActivity activity;

    FeedbackSubmitCallback(EditItemActivity activity, Object result) {
        super(result);
        this.activity = activity;
    }

    /**
     * A failed request shows nothing and leaves the screen open.
     */
    @Override
    public void onFailure(okhttp3.Call call, Exception e) {

    }

    @Override
    public void onSuccess(Object entity) {
        VideoListInfo videoListInfo = (VideoListInfo) entity;
        if (videoListInfo.getCode().equals("200")) {
            Toast.makeText(activity.getApplicationContext(), "提交成功！", Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity.getApplicationContext(), videoListInfo.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

}
