/*
 * Stores the fetched DIY course list on TestMyFragment and saves each entry to the local LitePal
 * database. A null list saves nothing, and a failed request is ignored. TestMyFragment only starts
 * this request while no DIY rows are stored.
 */
package com.zenneto.yogamala.fragment;

import com.zenneto.yogamala.bean.DIYBaseInfo;
import com.zenneto.yogamala.bean.DIYCourseTitle;
import com.zenneto.yogamala.other.JsonResultCallback;

class DiyCourseCallback extends JsonResultCallback {
    final TestMyFragment fragment;

    DiyCourseCallback(TestMyFragment fragment, Object newBean) {
        super(newBean);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {

    }

    @Override
    public void onSuccess(Object o) {
        fragment.diyCourseTitle = (DIYCourseTitle) o;
        if (fragment.diyCourseTitle.getDiys() != null) {
            for (int i = 0; i < fragment.diyCourseTitle.getDiys().size(); i++) {
                DIYBaseInfo diyBaseInfo = fragment.diyCourseTitle.getDiys().get(i);
                // Copying id into mid before save() keeps the server's value in its own column of
                // the saved row.
                diyBaseInfo.setMid(diyBaseInfo.getId());
                diyBaseInfo.save();
            }

        }

    }
}
