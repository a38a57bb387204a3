/*
 * Handles the reply to deleting a course group by printing the returned code and message to
 * standard output. Failures are ignored, and no UI or local data is touched.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.ResponseBasicInfo;
import com.zenneto.yogamala.other.JsonResultCallback;

import okhttp3.Call;

final class DeleteCourseGroupCallback extends JsonResultCallback {
    DeleteCourseGroupCallback(Object activityObject) {
        super(activityObject);
    }

    @Override
    public void onSuccess(Object response) {
        ResponseBasicInfo basicInfo = (ResponseBasicInfo) response;
        // Code and message are joined with no separator.
        System.out.println("删除课程组返回信息：" + basicInfo.getCode() + basicInfo.getMsg());
    }

    @Override
    public void onFailure(Call call, Exception exception) {
    }
}
