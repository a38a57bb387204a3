/*
 * Keeps one course checkbox, its CourseAdd2Custom flag and CourseChoiceAdapter.selectedCourses in
 * step after a tap, then rebinds the whole list so every box is redrawn from its course.
 */
package com.zenneto.yogamala.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import com.zenneto.yogamala.bean.CourseAdd2Custom;

import static com.zenneto.yogamala.util.ListUtil.isListEmpty;

class CourseCheckClickListener implements View.OnClickListener{

    final CourseChoiceAdapter adapter;
    final CourseAdd2Custom course;
    final AppCompatCheckBox checkBox;

    CourseCheckClickListener(CourseChoiceAdapter adapter,CourseAdd2Custom course,AppCompatCheckBox checkBox) {
        this.adapter = adapter;
        this.course = course;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        //先将checkbox的选中状态同步到课程
        course.setChecked(checkBox.isChecked());
        //根据item里的状态，更新checkbox的选中状态
        checkBox.setChecked(course.isChecked());
        // Writes the course title, id and new state to standard output.
        System.out.println("监听信息:选中："+course.getTitle()+","+course.getId()+"，是否选中："+course.isChecked());

        // The contains checks keep each course in selectedCourses at most once, and a course is
        // removed only if it is actually in the list.
        if (course.isChecked()&&!adapter.selectedCourses.contains(course)){
            adapter.selectedCourses.add(course);
        }else if (!isListEmpty(adapter.selectedCourses)&&!course.isChecked()&&adapter.selectedCourses.contains(course)){
            adapter.selectedCourses.remove(course);
            System.out.println("删除了一个未选中的课程,选中课程集合的大小："+adapter.selectedCourses.size());
        }
        //刷新列表选择状态
        adapter.notifyDataSetChanged();
    }

}
