/*
 * Handles the reply to submitting a new study length. On code 200, the activity's studyMinutes is
 * written into the stored user info. Every parsed reply shows the server message and closes the
 * screen, while a failed request only shows a toast and leaves the screen open.
 */
package com.zenneto.yogamala.activity;

import android.widget.Toast;

import com.zenneto.yogamala.bean.ResponseBasicInfo;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.UserPrefs;

import okhttp3.Call;

//提交修改时间结果的回调 PlanTimeSubmitCallback
class PlanTimeSubmitCallback extends JsonResultCallback {
    final  PlanTimeActivity activity;
    /**
     * label is used only to prefix the failure log line.
     */
    final String label;

    PlanTimeSubmitCallback(PlanTimeActivity planTimeActivity, Object o, String label) {
        super(o);
        activity = planTimeActivity;
        this.label = label;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        System.out.println(label+"提交修改时间出错了" + e.toString());
        Toast.makeText(activity.getApplicationContext(), "提交出错了", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(Object o) {
        ResponseBasicInfo basicInfo = (ResponseBasicInfo) o;
        if (basicInfo.getCode() == 200) {
            UserInfo info=UserPrefs.getUserInfo(activity.getApplicationContext());
            // studyMinutes is read when the reply arrives, so it must still hold the submitted
            // value.
            info.setStudy_time(activity.studyMinutes);
            //修改用户信息
            UserPrefs.saveUserInfo(activity.getApplicationContext(),info);
            Toast.makeText(activity.getApplicationContext(), basicInfo.getMsg(), Toast.LENGTH_SHORT).show();
            activity.finish();
        } else {
            Toast.makeText(activity.getApplicationContext(), basicInfo.getMsg(), Toast.LENGTH_SHORT).show();
            activity.finish();
        }
        System.out.println("返回信息：" + basicInfo.getCode() + "," + basicInfo.getMsg());
    }
    }
