/*
 * Lists CourseAdd2Custom entries, each with a checkbox for picking courses; courses the user
 * already has get a disabled box. The constructor seeds selectedCourses with courses already
 * marked checked and counts owned courses into checkedCount. After that, each row's
 * CourseCheckClickListener keeps selectedCourses and the course flags in step. Callers read the
 * outcome through getSelectedCourses, getCourses and getCheckedCount.
 */
package com.zenneto.yogamala.adapter;

import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.CourseAdd2Custom;

import java.util.ArrayList;
import java.util.List;

import static com.zenneto.yogamala.util.ListUtil.isListEmpty;

public class CourseChoiceAdapter extends RecyclerView.Adapter<CourseChoiceAdapter.ChoiceViewHolder> {
    /**
     * The caller's list is held by reference, and getCourses returns it unchanged.
     */
    List<CourseAdd2Custom> courses;
    List<CourseAdd2Custom> selectedCourses;
    /**
     * Counts owned courses, not ticked ones. Selection taps never change it; only setCheckedCount
     * does. A course that is both owned and checked is counted here and is also in
     * selectedCourses.
     */
    int checkedCount = 0;

    public CourseChoiceAdapter(List<CourseAdd2Custom> courses){
        this.courses = courses;
        selectedCourses = new ArrayList<>();
        // A null or empty list leaves selectedCourses empty and checkedCount at 0.
        if (!isListEmpty(courses)){
            for (int i=0;i<courses.size();i++){
                CourseAdd2Custom c = courses.get(i);
                if (c.isChecked()){
                    selectedCourses.add(c);
                }
                if (c.isHasThisCourse()){
                    checkedCount++;
                }
            }
        }
    }

    @Override
    public ChoiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_choice_item,parent,false);
        ChoiceViewHolder viewHolder = new ChoiceViewHolder(root);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ChoiceViewHolder holder, int position) {
        // Even positions get white and odd positions a translucent dark tint. The colour is set on
        // every bind because a recycled holder can move between even and odd rows.
        if (position%2==0){
            holder.rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }else{
            holder.rootLayout.setBackgroundColor(Color.parseColor("#22111111"));
        }
        CourseAdd2Custom course = courses.get(position);
        String title = course.getTitle();
        holder.titleView.setText(title);
        holder.checkBox.setChecked(course.isChecked());
        //如果用户已经有这门课程了
        if (course.isHasThisCourse()){
            //checkbox禁用
            holder.checkBox.setEnabled(false);
        }else{
            // Re-enabling is needed because a recycled holder may still be disabled from an owned
            // course.
            holder.checkBox.setEnabled(true);
        }
        //设置checkbox选择事件
        setCheckListener(holder.checkBox,course);
    }

    /**
     * A new listener on each bind ties the checkbox to the course now shown in that row.
     */
    private void setCheckListener(AppCompatCheckBox checkBox, CourseAdd2Custom course) {
        if (checkBox!=null){
            checkBox.setOnClickListener(new CourseCheckClickListener(this,course,checkBox));
        }
    }

    static class ChoiceViewHolder extends RecyclerView.ViewHolder{
        TextView titleView;
        AppCompatCheckBox checkBox;
        ViewGroup rootLayout;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            rootLayout = (ViewGroup)itemView.findViewById(R.id.item_root);
            titleView = (TextView)itemView.findViewById(R.id.mTvCourse);
            checkBox = (AppCompatCheckBox)itemView.findViewById(R.id.mCbCourse);
        }

    }

    @Override
    public int getItemCount() {
        return courses==null?0:courses.size();
    }

    public int getCheckedCount() {
        return checkedCount;
    }

    public void setCheckedCount(int checkedCount) {
        this.checkedCount = checkedCount;
    }
    public List<CourseAdd2Custom> getSelectedCourses(){
        return selectedCourses;
    }

    public List<CourseAdd2Custom> getCourses() {
        return courses;
    }
}
