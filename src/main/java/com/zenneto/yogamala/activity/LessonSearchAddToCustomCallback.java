/*
 * Handles the JSON reply to adding a course to a custom group. On code 200 it marks the adapter
 * entries whose id matches the requested group as already holding the course, and refreshes the
 * list. The server message is shown on every successful reply, whatever its code; a network
 * failure shows a fixed error toast.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.adapter.CourseChoiceAdapter;
import com.zenneto.yogamala.bean.CourseAdd2Custom;
import com.zenneto.yogamala.bean.ResponseBasicInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ToastUtils;

import java.util.List;

class LessonSearchAddToCustomCallback extends JsonResultCallback {
    LessonSearchAddToCustomCallback(LessonSearchPlayDetailActivity activity, Object jsonParser, CourseChoiceAdapter courseChoiceAdapter, final CourseAdd2Custom custom) {
        super(jsonParser);
        this.activity = activity;
        this.courseChoiceAdapter = courseChoiceAdapter;
        this.custom = custom;
    }

    final LessonSearchPlayDetailActivity activity;
    final CourseChoiceAdapter courseChoiceAdapter;
    final CourseAdd2Custom custom;

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {
        ToastUtils.showShortToast(activity.getApplicationContext(), "添加到定制课程出错");
    }

    @Override
    public void onSuccess(Object result) {
        ResponseBasicInfo responseBasicInfo = (ResponseBasicInfo) result;
        if (responseBasicInfo.getCode() == 200) {


            // Without an adapter the marking is skipped, but the message toast still appears.
            if (courseChoiceAdapter != null) {
                List<CourseAdd2Custom> allCoursesList = courseChoiceAdapter.getCourses();


                // The size is read once; the loop only flags entries and never adds or removes
                // them.
                for (int i = 0, l = allCoursesList.size(); i < l; i++) {
                    CourseAdd2Custom courseAdd2Custom = allCoursesList.get(i);

                    String selectedCourseId = custom.getId();
                    String currentCourseId = courseAdd2Custom.getId();
                    if (selectedCourseId == currentCourseId) {
                        courseAdd2Custom.setHasThisCourse(true);

                        // The list is refreshed once per match, inside the loop.
                        courseChoiceAdapter.notifyDataSetChanged();
                    }
                }
            }

        }

        ToastUtils.showShortToast(activity, responseBasicInfo.getMsg());


    }
}
