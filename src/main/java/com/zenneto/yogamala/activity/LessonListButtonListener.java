/*
 * Handles the title dialog that renames a group on LessonListActivity. Post trims the text and
 * strips all spaces. It refuses a title the activity reports as a duplicate; otherwise it renames
 * the group and closes the dialog. Cancel only closes the dialog.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.widget.EditTitleDialog;

/**
 * Description:标题输入对话框的按钮事件
 */
class LessonListButtonListener implements EditTitleDialog.EditTitleCallback {
    final LessonListActivity activity;
    LessonListButtonListener(LessonListActivity lessonListActivity) {
        activity = lessonListActivity;
    }
    @Override
    public void onClick2(View v) {
        switch (v.getId()) {
            case R.id.btn_post:
                // The check uses StringUtils.isBlank on the raw dialog text; an input that fails
                // it shows the toast below.
                if (!StringUtils.isBlank(activity.dialog.getInputText())) {
                    String customTitle = activity.dialog.getInputText().toString().trim();
                    // replace strips every plain space, so " Morning Flow " becomes "MorningFlow"
                    // before the duplicate check.
                    if(customTitle.contains(" ")){
                        customTitle = customTitle.replace(" ", "");
                    }
                    // Returning here keeps the dialog open so the user can choose another name.
                    if(activity.hasDuplicateTitle(customTitle)) {
                        ToastUtils.showShortToast(activity.getApplicationContext(), activity.getString(R.string.lesson_group_is_existed));
                        return;
                    }
                    activity.renameGroup(customTitle);
                    activity.dialog.dismiss();
                }else {
                    ToastUtils.showShortToast(activity.getApplicationContext(), "请输入标题！");
                }
                break;
            case R.id.btn_cancle:
                activity.dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
