/*
 * Receives the teacher-introduction reply for BasicIntroduceActivity. On a "200" code it has the
 * activity show the teacher info; otherwise it toasts the server message.
 */
package com.zenneto.yogamala.activity;

import android.widget.Toast;

import com.zenneto.yogamala.bean.TeacherInfo;
import com.zenneto.yogamala.other.JsonResultCallback;

class IntroduceCallback extends JsonResultCallback {
    final BasicIntroduceActivity activity;

    IntroduceCallback(BasicIntroduceActivity activity, Object obj) {
        super(obj);
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception exception) {
    }

    @Override
    public void onSuccess(Object obj) {
        // The parsed reply is stored on the activity before the check, so showTeacherInfo2 can
        // read it from there.
        activity.teacherInfo = (TeacherInfo)obj;
        // The code is compared as a string, so only the exact text "200" counts as success.
        if (activity.teacherInfo.getCode().equals("200"))
        {
            activity.showTeacherInfo2();
            return;
        } else
        {
            Toast.makeText(activity, activity.teacherInfo.getMsg(), Toast.LENGTH_SHORT).show();
            return;
        }
    }
}
