/*
 * Handles the two buttons of the title dialog on LessonCustomActivity2. Post submits the course
 * and closes the dialog, but only when the dialog's input is not null or blank. Cancel only closes
 * the dialog.
 */
package com.zenneto.yogamala.activity;

import android.view.View;
import android.widget.Toast;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.widget.EditTitleDialog;

/**
 * Description:自定义课程2的标题对话框按钮事件，上传课程，取消
 */
class LessonCustom2ButtonListener implements EditTitleDialog.EditTitleCallback {
    final LessonCustomActivity2 activity;

    LessonCustom2ButtonListener(LessonCustomActivity2 lessonCustomActivity2) {
        activity = lessonCustomActivity2;
    }

    @Override
    public void onClick2(View v) {
        // Views other than post and cancel are ignored.
        switch (v.getId()) {
            case R.id.btn_post:
                // A null or blank title shows a toast and keeps the dialog open, so the user can
                // type a title without reopening it.
                if (!StringUtils.isNullOrBlank(activity.dialog.getInputText())) {
                    activity.submitCourse();
                    activity.dialog.dismiss();
                }else {
                    Toast.makeText(activity.getApplicationContext(), "请输入标题！", Toast.LENGTH_SHORT).show();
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
