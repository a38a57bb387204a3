/*
 * Handles the reply after LessonCustomActivity uploads a custom course. The parsed DIYCourseDetail
 * is stored on the activity. Codes "402" and "405", and any other code except "200", show the
 * server's message. Code "200" saves a DIYBaseInfo with the course id and title, opens
 * LessonListActivity with the course and finishes this screen.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zenneto.yogamala.bean.DIYBaseInfo;
import com.zenneto.yogamala.bean.DIYCourseDetail;

/**
 * Description:请求上传课程数据返回
 */
class LessonCustomCourseCallback extends com.zenneto.yogamala.other.JsonResultCallback {
    final LessonCustomActivity activity;
    LessonCustomCourseCallback(LessonCustomActivity lessonCustomActivity, Object result) {
        super(result);
        activity = lessonCustomActivity;
    }
    /**
     * A failed request shows the error and leaves the user on this screen.
     */
    @Override
    public void onFailure(okhttp3.Call request, Exception e) {
        // String.valueOf shows "null" when the exception carries no message, instead of throwing.
        Toast.makeText(activity.getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object result) {
        activity.diyCourse = (DIYCourseDetail) result;
        if (activity.diyCourse.getCode().equals("402")) {
            Toast.makeText(activity.getApplicationContext(), activity.diyCourse.getMsg(), Toast.LENGTH_SHORT).show();
        } else if (activity.diyCourse.getCode().equals("405")) {
            Toast.makeText(activity.getApplicationContext(), activity.diyCourse.getMsg(), Toast.LENGTH_SHORT).show();
        } else if (activity.diyCourse.getCode().equalsIgnoreCase("200")) { //成功
            // Only the id and title go into the saved record; the full course travels in the
            // intent under "video".
            DIYBaseInfo baseInfo = new DIYBaseInfo();
            baseInfo.setMid(activity.diyCourse.getId());
            baseInfo.setTitle(activity.diyCourse.getTitle());
            baseInfo.save();
            Intent intent = new Intent();
            // This screen starts the list directly, whereas LessonCustomActivity2 hands the course
            // back with setResult.
            intent.setClass(activity, LessonListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("video", activity.diyCourse);
            intent.putExtras(bundle);
            intent.putExtra("page", "custom");
            activity.startActivity(intent);
            // Finishing after startActivity removes this screen, so back from the list does not
            // return to it.
            activity.finish();
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.diyCourse.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
