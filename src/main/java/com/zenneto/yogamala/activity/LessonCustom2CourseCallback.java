/*
 * Handles the reply after LessonCustomActivity2 submits a custom course. The parsed
 * DIYCourseDetail is stored on the activity. Codes "402" and "405", and any other code except
 * "200", show the server's message and keep the screen. Code "200" saves a DIYBaseInfo with the
 * course id and title, returns the course as a RESULT_OK result and finishes the screen.
 */
package com.zenneto.yogamala.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zenneto.yogamala.bean.DIYBaseInfo;
import com.zenneto.yogamala.bean.DIYCourseDetail;

/**
 * Description:完成课程设置的请求
 */
class LessonCustom2CourseCallback extends com.zenneto.yogamala.other.JsonResultCallback {
    final LessonCustomActivity2 activity;
    LessonCustom2CourseCallback(LessonCustomActivity2 lessonCustomActivity2, Object result) {
        super(result);
        activity = lessonCustomActivity2;
    }
    @Override
    public void onFailure(okhttp3.Call request, Exception e) {
        // String.valueOf turns a missing exception message into the text "null" instead of
        // throwing.
        Toast.makeText(activity.getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object result) {
        activity.diyCourse = (DIYCourseDetail) result;
        // Codes "402" and "405" show the same toast as the final else branch; a success is only
        // recognised by "200".
        if (activity.diyCourse.getCode().equals("402")) {
            Toast.makeText(activity.getApplicationContext(), activity.diyCourse.getMsg(), Toast.LENGTH_SHORT).show();
        } else if (activity.diyCourse.getCode().equals("405")) {
            Toast.makeText(activity.getApplicationContext(), activity.diyCourse.getMsg(), Toast.LENGTH_SHORT).show();
        } else if (activity.diyCourse.getCode().equalsIgnoreCase("200")) { //成功
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The result intent carries the whole course as a Serializable under "video", plus
            // "page" set to "custom".
            bundle.putSerializable("video", activity.diyCourse);
            intent.putExtras(bundle);
            intent.putExtra("page", "custom");

            // Only the course id and title are copied into the saved DIYBaseInfo; the full detail
            // travels in the intent.
            DIYBaseInfo baseInfo = new DIYBaseInfo();
            baseInfo.setMid(activity.diyCourse.getId());
            baseInfo.setTitle(activity.diyCourse.getTitle());
            baseInfo.save();

            // The result is set before finish() so the activity that started this one for a result
            // receives it.
            activity.setResult(Activity.RESULT_OK, intent);
            //销毁当前Activity
            activity.finish();
        } else {
            Toast.makeText(activity.getApplicationContext(), activity.diyCourse.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }
}
