/*
 * Handles the two buttons of the dialog that adds the current course to one or more course groups.
 * The left button just dismisses it. The right one checks the selection against the groups that
 * already hold the course, then sends one add request per checked group through
 * activity.addCourseWithGroup. The dialog closes only after the requests are sent, so each warning
 * toast leaves it open for another choice. Existing group contents come from activity.diyCourses,
 * and the per-group flags come from the adapter.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.adapter.CourseChoiceAdapter;
import com.zenneto.yogamala.bean.BasicVideoInfo;
import com.zenneto.yogamala.bean.CourseAdd2Custom;
import com.zenneto.yogamala.bean.CourseVideoInfo;
import com.zenneto.yogamala.bean.DIYCourseDetail;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.widget.SingleChoiceDialog;

import java.util.ArrayList;
import java.util.List;

class LessonSearchAddToGroupDialogListener implements SingleChoiceDialog.ChoiceClickListener {
    LessonSearchAddToGroupDialogListener(LessonSearchPlayDetailActivity activity, SingleChoiceDialog dialog, CourseChoiceAdapter courseChoiceAdapter) {
        this.activity = activity;
        this.dialog = dialog;
        this.courseChoiceAdapter = courseChoiceAdapter;
    }

    final LessonSearchPlayDetailActivity activity;
    final SingleChoiceDialog dialog;
    final CourseChoiceAdapter courseChoiceAdapter;

    @Override
    public void onClick3(View v) {
        switch (v.getId()) {
            case R.id.left_button:
                dialog.dismiss();
                break;
            case R.id.right_button:
                // isAll stays false unless every group is selected, so a partial selection never
                // reaches the "already in all groups" toast.
                boolean isAll = false;
                List<CourseVideoInfo.DiysBean> oldDiyCourseDetailList = activity.courseInfo.getDiys();
                List<CourseAdd2Custom> allCourse2CustomList = courseChoiceAdapter.getCourses();
                List<CourseAdd2Custom> selectedCourse2CustomList = courseChoiceAdapter.getSelectedCourses();
                //全部课程组都选中时，检查是否每个课程组都已包含该课程
                if (selectedCourse2CustomList.size() == allCourse2CustomList.size()) {
                    // isAll ends true only when every group has the course; e.g. with three groups
                    // where only the first two hold it, the third sets it false. An empty list
                    // leaves it false.
                    for (int i = 0; i < allCourse2CustomList.size(); i++) {
                        CourseAdd2Custom courseAdd2Custom = allCourse2CustomList.get(i);
                        if (courseAdd2Custom.isHasThisCourse()) {//已经将该课程添加到课程组里了
                            isAll = true;
                        } else {
                            if (!courseAdd2Custom.isHasThisCourse()) {
                                isAll = false;
                                break;
                            }
                        }
                    }
                    System.out.println("该课程添加到了所有课程组下马？" + isAll);
                }

                System.out.println("已添加该课程的课程组数：" + oldDiyCourseDetailList.size() + "，已选中的课程组："
                        + selectedCourse2CustomList.size() + "，是否已将课程添加到所有课程组中？" + isAll);

                // This check comes first, so an empty selection never reaches the all-groups or
                // new-group checks.
                if (selectedCourse2CustomList.size() == 0) {
                    ToastUtils.showShortToast(activity.getApplicationContext(), "您未选中任何课程组");
                } else {
                    if (isAll) {
                        ToastUtils.showShortToast(activity.getApplicationContext(),"该课程已添加到各课程组下");
                    } else {
                        // A selection the same size as the groups already holding the course lands
                        // here only when it names no group that lacks the course.
                        if (oldDiyCourseDetailList.size() == selectedCourse2CustomList.size() && !isAll
                                && !hasNewGroup(selectedCourse2CustomList)) {
                            ToastUtils.showShortToast(activity.getApplicationContext(),"您未选中新的课程组");
                        } else {//保存到指定定制课程id
                            // Walks all groups and uses each entry's checked flag rather than the
                            // selected list.
                            for (int i = 0; i < allCourse2CustomList.size(); i++) {
                                // A fresh list is made for each group, starting with the current
                                // course id, so ids never carry over between groups; a non-numeric
                                // courseId throws NumberFormatException.
                                List<Integer> ids = new ArrayList<>();
                                ids.add(Integer.parseInt(activity.courseId));
                                CourseAdd2Custom custom = allCourse2CustomList.get(i);
                                if (custom.isChecked()) {
                                    //加入该课程组中已有课程的id
                                    for (int j = 0; j < activity.diyCourses.size(); j++) {
                                        DIYCourseDetail courseDetail = activity.diyCourses.get(j);
                                        Integer cid = courseDetail.getId();
                                        if (custom.getId().equalsIgnoreCase(cid.toString())) {
                                            List<BasicVideoInfo> videoInfoList = courseDetail.getVideos();
                                            for (int k = 0; k < videoInfoList.size(); k++) {
                                                ids.add(videoInfoList.get(k).getId());
                                            }
                                        }
                                    }
                                    // The group's ids now hold the current course followed by its
                                    // existing videos, and that list goes with the request.
                                    custom.setIds(ids);
                                    activity.addCourseWithGroup(custom, courseChoiceAdapter);
                                    System.out.println("选中的信息：" + custom.getTitle() + "," + custom.getId() + "," + custom.getIds());
                                }
                            }

                            // One refresh after all requests, then the dialog closes.
                            courseChoiceAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns true when any selected group does not yet hold the course; an empty selection gives
     * false.
     */
    private static boolean hasNewGroup(List<CourseAdd2Custom> selected) {
        for (CourseAdd2Custom custom : selected) {
            if (!custom.isHasThisCourse()) {
                return true;
            }
        }
        return false;
    }
}
