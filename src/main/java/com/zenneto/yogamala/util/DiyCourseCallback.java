/*
 * Handles the custom-course list returned for DiyCourseManager.fetchDiyCourses by saving each
 * returned course to the local database; an empty or missing list saves nothing.
 */
package com.zenneto.yogamala.util;

import com.zenneto.yogamala.bean.DIYBaseInfo;
import com.zenneto.yogamala.bean.DIYCourseTitle;
import com.zenneto.yogamala.other.JsonResultCallback;

final class DiyCourseCallback extends JsonResultCallback {

    DiyCourseCallback(Object refObject) {
        super(refObject);
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {

    }

    @Override
    public void onSuccess(Object response) {
        DIYCourseTitle title = (DIYCourseTitle) response;
        //首先更新定制课程列表
        if (!ListUtil.isListEmpty(title.getDiys())){
            System.out.println("\u4ece\u670d\u52a1\u5668\u83b7\u53d6\u7684\u8bfe\u7a0b\u5217\u8868\u6570\uff1a"+title.getDiys().size()+"\uff0c"+title.getCode());
            for (int i = 0;i<title.getDiys().size();i++){
                DIYBaseInfo baseInfo = title.getDiys().get(i);
                // Copies the server id into mid before saving.
                // DiyCourseManager.clearLocalDiyCourses deletes rows by mid, so this keeps local
                // rows matched to their server id.
                baseInfo.setMid(baseInfo.getId());
                baseInfo.save();
            }
        }
    }
}
