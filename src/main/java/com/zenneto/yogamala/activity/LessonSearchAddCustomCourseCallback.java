/*
 * Handles the JSON reply to an add-course request. Code 200 stores a DIYBaseInfo row locally, with
 * the course id as mid and the course title, then confirms with a toast. Any other code shows the
 * server message, and a network failure shows a fixed error toast.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.CourseAdd2Custom;
import com.zenneto.yogamala.bean.DIYBaseInfo;
import com.zenneto.yogamala.bean.ResponseBasicInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ToastUtils;

class LessonSearchAddCustomCourseCallback extends JsonResultCallback {
    LessonSearchAddCustomCourseCallback(LessonSearchPlayDetailActivity activity, Object jsonParser, CourseAdd2Custom courseAdd2Custom) {
        super(jsonParser);
        this.activity = activity;
        this.courseAdd2Custom = courseAdd2Custom;
    }

    final LessonSearchPlayDetailActivity activity;
    final CourseAdd2Custom courseAdd2Custom;

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {
        ToastUtils.showShortToast(activity.getApplicationContext(), "添加课程定制未成功！");
    }

    @Override
    public void onSuccess(Object result) {
        // The cast assumes the parser given to the constructor yields ResponseBasicInfo; any other
        // type throws ClassCastException.
        ResponseBasicInfo responseBasicInfo = (ResponseBasicInfo) result;
        if (responseBasicInfo.getCode() == 200) {
            //成功以后增加一个定制课程的对象到数据库
            DIYBaseInfo diyBaseInfo = new DIYBaseInfo();
            // A non-numeric id throws NumberFormatException before anything is saved.
            diyBaseInfo.setMid(Integer.parseInt(courseAdd2Custom.getId()));
            diyBaseInfo.setTitle(courseAdd2Custom.getTitle());
            diyBaseInfo.save();

            ToastUtils.showShortToast(activity.getApplicationContext(), "恭喜，定制成功！");
        } else {
            ToastUtils.showShortToast(activity.getApplicationContext(), responseBasicInfo.getMsg());
        }

    }
}
