/*
 * Handles the title dialog on LessonCustomFinishActivity. Post trims the entered title and removes
 * every space. It rejects the title with a toast when the activity reports that it already exists;
 * otherwise it submits the course under that title and closes the dialog. Cancel only closes the
 * dialog.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.widget.EditTitleDialog;

/**
 * Description:完成课程设置上传课程请求
 */
class LessonCustomFinishButtonListener implements EditTitleDialog.EditTitleCallback {
    final LessonCustomFinishActivity activity;

    LessonCustomFinishButtonListener(LessonCustomFinishActivity customFinishActivity) {
        this.activity = customFinishActivity;
    }

    @Override
    public void onClick2(View v) {
        switch (v.getId()) {
            case R.id.btn_post:
                if (!StringUtils.isNullOrBlank(activity.addDialog.getInputText())) {
                    // Trimming handles the ends and replace removes all inner spaces, e.g. " My
                    // Flow " becomes "MyFlow". Only the plain space character is removed.
                    String customTitle = activity.addDialog.getInputText().toString().trim();
                    if(customTitle.contains(" ")){
                        customTitle = customTitle.replace(" ", "");
                    }
                    // The duplicate check sees the space-free title, so "My Flow" and "MyFlow"
                    // count as the same. Returning here keeps the dialog open for another name.
                    if(activity.isTitleExists(customTitle)) {
                        ToastUtils.showShortToast(activity.getApplicationContext(), activity.getString(R.string.lesson_group_is_existed));
                        return;
                    }
                    activity.submitCourse(customTitle);
                    activity.addDialog.dismiss();
                }else {
                    ToastUtils.showShortToast(activity.getApplicationContext(), "请输入标题！");
                }
                break;
            case R.id.btn_cancle:
                activity.addDialog.dismiss();
                break;
            default:
                break;
        }
    }
}
