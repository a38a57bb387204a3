/*
 * Shows watch history as a list that mixes section headers and video rows, chosen per item by
 * getHistory(): 0 is a video row and 1 is a header. In edit mode each video row shows a checkbox
 * handled by HistoryItemCheckListener, and the select-all view is wired to
 * HistorySelectAllListener. Both listeners update selectedItems and the labels of the select-all
 * and delete views. Outside edit mode, tapping a video row opens a detail screen picked by the
 * item's from-type. The list and activity are static fields that the item listener reads directly,
 * so a newly built adapter replaces them for all instances.
 */
package com.zenneto.yogamala.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.activity.BasicPlayDetailsActivity;
import com.zenneto.yogamala.activity.LessonPlayDetailsActivity;
import com.zenneto.yogamala.activity.MasterPersonPlayDetailsWebViewActivity;
import com.zenneto.yogamala.bean.HistoryInfo;
import com.zenneto.yogamala.util.IntentExtras;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.widget.PinnedSectionListView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter implements View.OnClickListener, PinnedSectionListView.PinnedSectionAdapter{

    /**
     * Static, set by each constructor call and read by HistoryItemCheckListener through the class
     * name.
     */
    static List<HistoryInfo> historyList;
    static Activity activity;
    /**
     * Static so the static HistoryItemHolder can size covers; it must be filled before the first
     * holder is built.
     */
    private static DisplayMetrics displayMetrics;
    private boolean editMode = false;
    TextView selectAllView, deleteView;
    /**
     * Filled and emptied by the two listener classes; callers read it through getSelectedItems.
     */
    List<HistoryInfo> selectedItems;

    public HistoryAdapter(Activity activity, List<HistoryInfo> historyList, TextView selectAllTv, TextView deleteTv) {
        HistoryAdapter.historyList =historyList;
        HistoryAdapter.activity =activity;
        this.selectAllView =selectAllTv;
        this.deleteView =deleteTv;
        displayMetrics= new DisplayMetrics();
        // Screen metrics are read here, before getView creates any holder, because
        // HistoryItemHolder uses widthPixels.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        selectedItems = new ArrayList<>();
        this.selectAllView.setOnClickListener(new HistorySelectAllListener(this, historyList));

    }

    @Override
    public int getCount() {
        return historyList == null ? 0 : historyList.size();
    }

    @Override
    public Object getItem(int position) {
        return historyList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HistoryInfo history = historyList.get(position);
        // getItemViewType returns this same value, so the list only hands back a recycled view of
        // the matching layout.
        switch (history.getHistory()){
            case 0:
                HistoryItemHolder historyItemHolder;
                if (convertView == null){
                   convertView = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.item_history, parent, false);
                    historyItemHolder = new HistoryItemHolder(convertView);
                    convertView.setTag(historyItemHolder);
                }else {
                    historyItemHolder = (HistoryItemHolder) convertView.getTag();
                }
                String title = history.getTitle();
                // Blank values still reset the text, otherwise a recycled row would keep the
                // previous item's text.
                if(!StringUtils.isNullOrBlank(title)){
                    historyItemHolder.nameView.setText(title);
                } else {
                    historyItemHolder.nameView.setText("");
                }

                String remain_time = history.getRemainder_time();
                if (!StringUtils.isNullOrBlank(remain_time)){
                    historyItemHolder.remainTimeView.setText(remain_time);
                } else {
                    historyItemHolder.remainTimeView.setText("");
                }

                String image = history.getThumbnail();
                if(!StringUtils.isNullOrBlank(image)){
                    historyItemHolder.coverView.setImageURI(Uri.parse(image));
                } else {
                    // A null URI clears the image a recycled row was showing.
                    historyItemHolder.coverView.setImageURI((Uri) null);
                }

                //编辑模式中，列表显示CheckBox
                if (editMode) {
                    historyItemHolder.checkBox.setVisibility(View.VISIBLE);
                } else {
                    historyItemHolder.checkBox.setVisibility(View.GONE);
                }
                // The tick is set from the model on every bind, so a recycled row does not show
                // another item's state.
                historyItemHolder.checkBox.setChecked(history.isCheckecd());
                //添加CheckBox监听
                bindCheckBox(historyItemHolder.checkBox, position);
                //给控件设置标签,保存需要传递给详情页的参数
               historyItemHolder.layout.setOnClickListener(this);
               // onClick reads this tag to build the detail intent.
               historyItemHolder.layout.setTag(historyList.get(position));
                break;
            case 1:
                SectionHeaderHolder sectionHeaderHolder;
                if (convertView == null){
                     convertView = LayoutInflater.from(parent.getContext())
                                .inflate(R.layout.history_section, parent, false);
                    sectionHeaderHolder = new SectionHeaderHolder(convertView);
                    convertView.setTag(sectionHeaderHolder);
                }else {
                    sectionHeaderHolder = (SectionHeaderHolder) convertView.getTag();
                }
                if(!StringUtils.isNullOrBlank(history.getTitle())){
                    sectionHeaderHolder.headerView.setText(history.getTitle());
                    System.out.println("孩子数："+history.getChildCount());
                } else {
                    sectionHeaderHolder.headerView.setText("");
                }

                // The header at the top of the list hides its divider; INVISIBLE keeps the space
                // it takes.
                if(position == 0){
                    sectionHeaderHolder.dividerView.setVisibility(View.INVISIBLE);
                } else {
                    sectionHeaderHolder.dividerView.setVisibility(View.VISIBLE);
                }
                break;
        }

        return convertView;
    }


    /**
     * Each bind attaches a new listener tied to the item now at this position, replacing the
     * listener the recycled box had.
     */
    private void bindCheckBox(final CheckBox box, int position){
        final HistoryInfo item = historyList.get(position);
        box.setOnClickListener(new HistoryItemCheckListener(this, item, box));
    }

    @Override
    public void onClick(View v) {
        //非编辑模式的点击事件
        if(!editMode){
            HistoryInfo info = (HistoryInfo) v.getTag();
            Intent intent=new Intent();
            // Types 1 and 2 open the basic and lesson detail screens, 3 and 4 both open the web
            // view screen with different extras. A null tag or blank from-type starts nothing.
            if(info!=null&&!StringUtils.isNullOrBlank(info.getFromType())){
                switch (info.getFromType()) {
                    case "1"://基础视频
                        intent.setClass(activity,BasicPlayDetailsActivity.class);
                        new IntentExtras();
                        com.zenneto.yogamala.util.IntentExtras.putHistoryExtras(intent, info, "0");
                        break;
                    case "2"://课程视频
                        intent.setClass(activity,LessonPlayDetailsActivity.class);
                        new IntentExtras();
                        com.zenneto.yogamala.util.IntentExtras.putHistoryExtrasWithType(intent,info, info.getCategory(), "0");
                        break;
                    case "3"://明师小课
                        intent.setClass(activity,MasterPersonPlayDetailsWebViewActivity.class);
                        new IntentExtras();
                        com.zenneto.yogamala.util.IntentExtras.putHistoryExtrasAlt(intent, info, "3", info.getFromType(), "0");
                        break;
                    case "4":
                        intent.setClass(activity,MasterPersonPlayDetailsWebViewActivity.class);
                        new IntentExtras();
                        com.zenneto.yogamala.util.IntentExtras.putHistoryExtrasWithTypeAndId(intent, info, "4", info.getFromType(), "0");
                        break;
                    default:
                        break;
                }
                activity.startActivity(intent);
            }
        }
    }



    @Override
    public int getViewTypeCount() {
        // Two types, matching the values 0 and 1 that getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // The value must be 0 or 1, since list views need types below getViewTypeCount.
        return historyList.get(position).getHistory();
    }

    @Override
    public boolean isItemViewTypePinned(int position) {
        // True only for the argument 1, the same value getItemViewType gives section headers.
        return position == 1;
    }

    public List<HistoryInfo> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Redraws so the checkboxes appear or hide on every visible row.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    static class HistoryItemHolder{
        SimpleDraweeView coverView;
        TextView nameView, remainTimeView;
        AppCompatCheckBox checkBox;
        LinearLayout layout;

        public HistoryItemHolder(View view){
            coverView = (SimpleDraweeView) view.findViewById(R.id.mIvVideoCover);
            nameView = (TextView) view.findViewById(R.id.mTvVideoName);
            remainTimeView = (TextView) view.findViewById(R.id.mTvRemainTime);
            checkBox = (AppCompatCheckBox) view.findViewById(R.id.mCbDelete);
            layout = (LinearLayout) view.findViewById(R.id.mTvVideoLayout);
            // The cover is 260/750 of the screen width, and its height is two thirds of that: on a
            // 1080 px screen, 1080*260/750 = 374 px wide and 374*2/3 = 249 px high, using integer
            // division.
            coverView.getLayoutParams().width = displayMetrics.widthPixels * 260 / 750;
            int height= displayMetrics.widthPixels * 260 / 750 * 2 / 3;
            coverView.getLayoutParams().height = height;
        }
    }

     static class SectionHeaderHolder{
        View dividerView;
        TextView headerView;
        public SectionHeaderHolder(View view){
            headerView = (TextView) view.findViewById(R.id.mTvHeader);
            dividerView = view.findViewById(R.id.line);
        }
    }
}
