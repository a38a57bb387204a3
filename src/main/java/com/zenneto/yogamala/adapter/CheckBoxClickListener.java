/*
 * Keeps a LessonListAdapter's selection in step with one row's checkbox, then refreshes the delete
 * count and the select-all label. The label reads "取消全选" when every non-header row is selected and
 * "全选" when fewer are.
 */
package com.zenneto.yogamala.adapter;

import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;

import com.zenneto.yogamala.bean.LessonInfo;
import com.zenneto.yogamala.util.ListUtil;

class CheckBoxClickListener implements View.OnClickListener {
    final LessonListAdapter adapter;
    final LessonInfo info;
    final AppCompatCheckBox checkBox;

    CheckBoxClickListener(LessonListAdapter lessonListAdapter, LessonInfo lessonInfo, AppCompatCheckBox appCompatCheckBox) {
        adapter = lessonListAdapter;
        info = lessonInfo;
        checkBox = appCompatCheckBox;
    }

    @Override
    public void onClick(View view) {
        // The checkbox has already toggled by the time onClick runs, so its new state is copied
        // into the lesson.
        info.setChecked(checkBox.isChecked());
        checkBox.setChecked(info.isChecked());
        if(info.isChecked()){
            adapter.selectedItems.add(info);
        }else{
            if(!info.isChecked()&&!ListUtil.isListEmpty(adapter.selectedItems)){
                adapter.selectedItems.remove(info);
            }
        }
        adapter.notifyDataSetChanged();
        adapter.deleteButton.setText("删除（"+adapter.selectedItems.size()+"）");
        // checkedSectionCount ends up as the number of header rows (type 1). For example, with 10
        // rows, 2 of them headers, and 8 selected, 10 - 2 equals 8 and the label becomes "取消全选".
        for(int i=0;i<adapter.lessons.size();i++){
            if(1==adapter.lessons.get(i).getType()){
                adapter.checkedSectionCount=adapter.checkedSectionCount+1;
            }
        }
        if(adapter.lessons!=null&&adapter.selectedItems!=null){
            if((adapter.lessons.size()-adapter.checkedSectionCount)==adapter.selectedItems.size()){
                adapter.selectAllButton.setText("取消全选");
            }else if((adapter.lessons.size()-adapter.checkedSectionCount)>adapter.selectedItems.size()){
                adapter.selectAllButton.setText("全选");
            }
        }
        // Reset to zero so the next click counts headers from scratch.
        adapter.checkedSectionCount=0;
    }
}
