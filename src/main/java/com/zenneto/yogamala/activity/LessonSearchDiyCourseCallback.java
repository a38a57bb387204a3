/*
 * Collects the details of one custom course group into activity.diyCourses, which the add-to-group
 * dialog reads to merge a group's existing video ids; errors are only printed.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.DIYCourseDetail;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;

import java.util.ArrayList;

class LessonSearchDiyCourseCallback extends JsonResultCallback {
    LessonSearchDiyCourseCallback(LessonSearchPlayDetailActivity activity, Object jsonParser) {
        super(jsonParser);
        this.activity = activity;
    }

    final LessonSearchPlayDetailActivity activity;

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {
        System.out.println("获取课程出错了");

    }

    @Override
    public void onSuccess(Object result) {
        DIYCourseDetail courseDetail = (DIYCourseDetail) result;
        System.out.println("获取定制课程信息：" + courseDetail.getTitle() + "," + courseDetail.getVideos());

        // The constant comes first, so a null code fails the test instead of throwing; groups
        // without videos are not stored.
        if ("200".equalsIgnoreCase(courseDetail.getCode()) && !ListUtil.isListEmpty(courseDetail.getVideos())) {
            //保存该分组下所有课程的详情
            if (ListUtil.isListEmpty(activity.diyCourses)) {
                activity.diyCourses = new ArrayList<>();
            }
            activity.diyCourses.add(courseDetail);

        }
    }
}
