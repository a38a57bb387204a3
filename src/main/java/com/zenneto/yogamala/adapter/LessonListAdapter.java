/*
 * Feeds a pinned-section list in which each LessonInfo is either a lesson row (type 0) or a
 * section header (type 1), and runs a multi-select delete mode. The type picks the view type, the
 * layout built in getView, and which rows stay pinned. In edit mode each lesson row shows a
 * checkbox wired to a CheckBoxClickListener. That listener shares selectedItems,
 * checkedSectionCount and both buttons with this adapter. The select-all button's own text serves
 * as its state, and every getView refreshes the delete button's count.
 */
package com.zenneto.yogamala.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.LessonInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.widget.PinnedSectionListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class LessonListAdapter extends BaseAdapter implements  View.OnClickListener, PinnedSectionListView.PinnedSectionAdapter {
    Activity activity;
    List<LessonInfo> lessons;
    /**
     * Only lesson rows (type 0) are added here, and getSelectedItems returns this same list.
     */
    List<LessonInfo> selectedItems;
    private boolean editMode = false;
    /**
     * This field is static, so each new adapter replaces the header listener for header holders
     * built after it.
     */
    private static View.OnClickListener headerClickListener;
    TextView selectAllButton;
    TextView deleteButton;
    /**
     * A scratch counter used only by CheckBoxClickListener.onClick, which fills it and then sets
     * it back to 0.
     */
    int checkedSectionCount=0;
    public LessonListAdapter(Activity activity,List<LessonInfo> lessons, View.OnClickListener listener, TextView selectAllButton,TextView deleteButton) {
        this.activity = activity;
        this.lessons = lessons;
        this.headerClickListener = listener;
        this.selectAllButton = selectAllButton;
        this.deleteButton=deleteButton;
        selectedItems=new ArrayList<LessonInfo>();
    }

    @Override
    public int getCount() {
        return lessons == null ? 0 : lessons.size();
    }

    @Override
    public Object getItem(int position) {
        return lessons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LessonInfo lesson = lessons.get(position);
        // BaseAdapter hands back a convertView of the same view type, since getItemViewType
        // returns this same type field.
        switch (lesson.getType()) {
            case 0:
                ItemViewHolder itemHolder=null;
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lessonlist, parent, false);
                    itemHolder=new ItemViewHolder(convertView);
                    convertView.setTag(itemHolder);
                } else {
                    itemHolder = (ItemViewHolder)convertView.getTag();
                }
                itemHolder.titleView.setText(lesson.getTitle());
                itemHolder.image.setImageURI(Uri.parse(ApiUrls.baseUrl+lesson.getCover()));
                if (editMode) {
                    itemHolder.checkBox.setVisibility(View.VISIBLE);
                    itemHolder.checkBox.setChecked(lesson.isChecked());
                    setCheckListener(itemHolder.checkBox,position);
                } else {
                    // Outside edit mode, drawing a row clears the lesson's checked flag, so the
                    // flags reset once rows redraw.
                    lesson.setChecked(false);
                    itemHolder.checkBox.setChecked(lesson.isChecked());
                    itemHolder.checkBox.setVisibility(View.GONE);
                }
                break;
            case 1:
                HeaderViewHolder headerHolder=null;
                if(convertView==null){
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.lesson_head, parent, false);
                    headerHolder=new HeaderViewHolder(convertView);
                    convertView.setTag(headerHolder);
                }else {
                    headerHolder=(HeaderViewHolder)convertView.getTag();
                }
                headerHolder.headerText.setText(lesson.getTitle());
                // The header container's tag is the row position, which the header listener can
                // read.
                headerHolder.headerContainer.setTag(position);
                break;
        }

        // The select-all listener is set on every draw, and the delete label shows the current
        // selection size.
        selectAllButton.setOnClickListener(this);
        deleteButton.setText("删除（" + selectedItems.size() + "）");
        return convertView;
    }
    /**
     * This holder is non-static because it reads the enclosing adapter's activity to measure the
     * screen.
     */
    class ItemViewHolder {
        SimpleDraweeView image;
        FrameLayout container;
        TextView titleView;
        AppCompatCheckBox checkBox;

        public ItemViewHolder(View view) {
            image = (SimpleDraweeView) view.findViewById(R.id.mImageView);
            container = (FrameLayout) view.findViewById(R.id.mLayout);
            titleView = (TextView) view.findViewById(R.id.mTvTitle);
            checkBox = (AppCompatCheckBox) view.findViewById(R.id.mCbDelete);
            DisplayMetrics displayMetrics=new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            ViewGroup.LayoutParams params=container.getLayoutParams();
            // The row height is two thirds of the screen width, e.g. 720 px on a 1080 px screen.
            params.height=displayMetrics.widthPixels*2/3;
            container.setLayoutParams(params);
        }
    }

    static class HeaderViewHolder {
        TextView headerText;
        ViewGroup headerContainer;
        public  HeaderViewHolder(View headerView){
            headerContainer=(ViewGroup) headerView.findViewById(R.id.courseTitle);
            headerText = (TextView) headerView.findViewById(R.id.mTvHeader);
            // The listener is taken from the static field when the holder is created, so a reused
            // header view keeps the listener of the adapter that built it.
            headerContainer.setOnClickListener(headerClickListener);
        }
    }
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null list reports type 0 instead of indexing into it.
        return ListUtil.isListEmpty(lessons) ? 0 : lessons.get(position).getType();
    }

    @Override
    public boolean isItemViewTypePinned(int viewType) {
        return viewType == 1;
    }

    @Override
    public void onClick(View view) {
        if(view==selectAllButton){
            if(selectedItems!=null){
                selectedItems.clear();
            }
            // The button's text decides the action. "全选" checks every row, headers included, but
            // adds only lesson rows to the selection. Any other text unchecks all rows and leaves
            // the selection empty, so the count shows 0.
            if(selectAllButton.getText().equals("全选")){
                for (int i = 0; i < getCount(); i++) {
                    LessonInfo lesson = lessons.get(i);
                    lesson.setChecked(true);
                    if(lesson.getType()==0){
                        selectedItems.add(lesson);
                    }
                }
                selectAllButton.setText("取消全选");
                deleteButton.setText("删除（"+selectedItems.size()+"）");
            }else{
                for (int i = 0; i < getCount(); i++) {
                    LessonInfo lesson = lessons.get(i);
                    lesson.setChecked(false);
                }
                selectAllButton.setText("全选");
                deleteButton.setText("删除（"+selectedItems.size()+"）");
            }
            notifyDataSetChanged();
        }
    }

    public void setEditMode(boolean editMode) {
        // Rows change only when they are next redrawn, e.g. after notifyDataSetChanged.
        this.editMode = editMode;
    }

    private void setCheckListener(AppCompatCheckBox checkBox, int position) {
        LessonInfo lesson =lessons.get(position);
        // A new listener is attached on every bind, so a recycled checkbox acts on the lesson now
        // at this position.
        checkBox.setOnClickListener(new CheckBoxClickListener(this,lesson,checkBox));
    }

    public List<LessonInfo> getSelectedItems(){
        return selectedItems;
    }
    public List<LessonInfo> getLessons(){
        return this.lessons;
    }
}
