/*
 * Handles the reply after LessonCustomFinishActivity uploads a course. Codes "402" and "405" only
 * show the server's message. Any other code saves a DIYBaseInfo with the course id and title and
 * sets result -2 with the course. When isFirstCustom is set, it also closes
 * LessonCustomActivity.instance and opens LessonListActivity. It then shows the server's message
 * and finishes this screen.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.os.Bundle;

import com.zenneto.yogamala.bean.DIYBaseInfo;
import com.zenneto.yogamala.bean.DIYCourseDetail;
import com.zenneto.yogamala.util.ToastUtils;

/**
 * Description:完成课程设置上传课程请求
 */
class LessonCustomFinishCallback extends com.zenneto.yogamala.other.JsonResultCallback {
    final LessonCustomFinishActivity activity;

    LessonCustomFinishCallback(LessonCustomFinishActivity customFinishActivity, Object result) {
        super(result);
        activity = customFinishActivity;
    }

    @Override
    public void onFailure(okhttp3.Call request, Exception e) {
        System.out.println("请求出错");
        // String.valueOf avoids a NullPointerException when the exception has no message.
        ToastUtils.showShortToast(activity.getApplicationContext(), String.valueOf(e.getMessage()));
    }

    @Override
    public void onSuccess(Object result) {
        activity.courseDetail = (DIYCourseDetail) result;
        String code = activity.courseDetail.getCode();
        System.out.println(activity.courseDetail.getMsg());
        // There is no "200" check here: every code other than "402" and "405" takes the final
        // branch.
        if (code.equals("402")) {
            ToastUtils.showShortToast(activity.getApplicationContext(), activity.courseDetail.getMsg());
        } else if (code.equals("405")) {
            ToastUtils.showShortToast(activity.getApplicationContext(), activity.courseDetail.getMsg());
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("video", activity.courseDetail);
            intent.putExtras(bundle);
            intent.putExtra("page", "custom");

            DIYBaseInfo baseInfo = new DIYBaseInfo();
            baseInfo.setMid(activity.courseDetail.getId());
            baseInfo.setTitle(activity.courseDetail.getTitle());
            baseInfo.save();

            // The result is set before finish() so the caller gets it; the same intent may then be
            // reused below.
            activity.setResult(-2, intent);

            if(activity.isFirstCustom) {
                // LessonCustomActivity.instance must be non-null when isFirstCustom is true, or
                // this line throws.
                LessonCustomActivity.instance.finish();
                // setClass turns the result intent, with its "video" and "page" extras, into the
                // launch intent for the list.
                intent.setClass(activity, LessonListActivity.class);
                activity.startActivity(intent);
            }
            ToastUtils.showShortToast(activity.getApplicationContext(), activity.courseDetail.getMsg());
            activity.finish();
        }
    }
}
