/*
 * Handles the buttons of the dialog that names a new course group. The left button dismisses it.
 * The right button validates the name and, when it is non-empty and at most 10 characters, creates
 * a group holding the current course and passes it to activity.addCourseToCustom. Both buttons act
 * only while the dialog is showing.
 */
package com.zenneto.yogamala.activity;

import android.text.TextUtils;
import android.view.View;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.CourseAdd2Custom;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.widget.InputDialog;

import java.util.ArrayList;
import java.util.List;

class LessonSearchGroupNameDialogListener implements InputDialog.DialogClickListener {
    LessonSearchGroupNameDialogListener(LessonSearchPlayDetailActivity activity, InputDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    final LessonSearchPlayDetailActivity activity;
    final InputDialog dialog;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mDialogLeftBtn:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case R.id.mDialogRightBtn:
                if (dialog != null && dialog.isShowing()) {
                    String groupName = dialog.getInputText();
                    System.out.println("输入的课程组名：" + groupName);
                    //根据输入框的内容名去分组
                    if (TextUtils.isEmpty(groupName)) {
                        // Validation errors keep the dialog open so the name can be corrected.
                        dialog.getInputLayout().setError("组名不能为空！");
                    } else {
                        // String.length counts UTF-16 units, so ten Chinese characters pass and
                        // eleven fail.
                        if (groupName.length() > 10) {
                            dialog.getInputLayout().setError("组名不能超过10个字符！");
                        } else {
                            dialog.getInputLayout().setErrorEnabled(false);//关闭错误提示
                            CourseAdd2Custom courseAdd2Custom = new CourseAdd2Custom();


                            List<Integer> ids = new ArrayList<Integer>();
                            // The new id is one above findMaxMid's result for diyBaseInfos, e.g. 7
                            // gives "8".
                            int mid = activity.findMaxMid(activity.diyBaseInfos)+1;
                            // With a blank courseId no group is created, yet the dialog still
                            // closes below.
                            if (!StringUtils.isNullOrBlank(activity.courseId)) {
                                // A non-numeric courseId throws NumberFormatException here.
                                ids.add(Integer.parseInt(activity.courseId));
                                courseAdd2Custom.setIds(ids);


                                courseAdd2Custom.setId(mid + "");
                                courseAdd2Custom.setTitle(groupName);
                                activity.addCourseToCustom(courseAdd2Custom);
                            }

                            dialog.dismiss();
                        }
                    }
                }
                break;
        }
    }
}
