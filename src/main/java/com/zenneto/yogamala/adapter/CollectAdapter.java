/*
 * Shows a list of SimpleInfo items, each with a cover image and a title. Tapping a cover opens a
 * detail screen, and in edit mode each row shows a checkbox for picking items to delete. The
 * constructor wires the select-all toggle to this adapter's onClick. onBindViewHolder gives each
 * row checkbox its own CollectCheckListener and routes cover taps to onClick. The checkbox
 * listeners, selectAll and deselectAll all update the same state: the checked flag on each
 * SimpleInfo, selectedItems, the count text and the toggle. Callers read the selection through
 * getSelectedItems and drop rows with removeAt or clear.
 */
package com.zenneto.yogamala.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.activity.BasicPlayDetailsActivity;
import com.zenneto.yogamala.activity.LessonPlayDetailsActivity;
import com.zenneto.yogamala.activity.MasterPersonPlayDetailsWebViewActivity;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.util.IntentExtras;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import static com.zenneto.yogamala.util.ListUtil.isListEmpty;

public class CollectAdapter extends RecyclerView.Adapter<CollectAdapter.CollectViewHolder> implements View.OnClickListener {
    /**
     * Holds the caller's list by reference, so removeAt and clear also shrink the list the caller
     * passed in. It is package-private because CollectCheckListener reads it.
     */
    List<SimpleInfo> items;
    private String type;
    /**
     * Read only in onBindViewHolder, so a change shows on a row only when that row is bound again.
     */
    private boolean editMode = false;
    private Fragment fragment;
    /**
     * Static so the static CollectViewHolder can read it. The constructor fills it, so an adapter
     * must exist before any holder is built, and each new adapter overwrites the values every
     * holder uses.
     */
    private static DisplayMetrics metrics;
    /**
     * The toggle and the count text are package-private because CollectCheckListener updates them
     * directly.
     */
    ToggleButton selectAllToggle;
    TextView selectedCountText;
    /**
     * Contains the same SimpleInfo objects as items, not copies, and is shared with
     * CollectCheckListener.
     */
    List<SimpleInfo> selectedItems;


    public CollectAdapter(List<SimpleInfo> items, String type, Fragment fragment,
                          ToggleButton selectAllToggle, TextView selectedCountText) {
        this.items = items;
        this.type = type;
        this.fragment = fragment;
        this.selectAllToggle = selectAllToggle;
        this.selectedCountText = selectedCountText;
        metrics = new DisplayMetrics();
        // The fragment must already be attached to an activity here, since the metrics come from
        // that activity's window.
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        selectedItems = new ArrayList<>();
        /**
         * 设置全部选择事件监听
         */
        this.selectAllToggle.setOnClickListener(this);
    }

    @Override
    public CollectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_collect, parent, false);
        CollectViewHolder holder = new CollectViewHolder(root);
        return holder;
    }

    @Override
    public void onBindViewHolder(CollectViewHolder holder, int position) {
        SimpleInfo course = items.get(position);
        String url = course.getImageUrl();
        // imageUrl is parsed as a full URI, with no base prefix added.
        holder.cover.setImageURI(Uri.parse(url));
        holder.name.setText(course.getTitle());
        // onClick recovers the tapped item from this tag.
        holder.collectLayout.setTag(course);
        // Disabling the cover layout in edit mode stops a tap from opening the detail screen while
        // the user is selecting rows.
        if (editMode) {
            holder.deleteCheckBox.setVisibility(View.VISIBLE);
            holder.collectLayout.setEnabled(false);
        } else {
            holder.deleteCheckBox.setVisibility(View.GONE);
            holder.collectLayout.setEnabled(true);
        }
        // Holders are recycled, so the box is reset from the item's own flag on every bind.
        holder.deleteCheckBox.setChecked(course.isChecked());
        /**
         *设置每个单项的监听
         */
        setCheckListener(holder.deleteCheckBox, position);
        /**
         *点击封面进入详情
         */
        holder.collectLayout.setOnClickListener(this);
        holder.itemView.setTag(position);
    }

    /**
     * Builds a new listener on each bind around the item now at this position, so a recycled
     * checkbox updates the row it currently shows.
     */
    private void setCheckListener(CheckBox checkBox, int position) {
        if (items != null) {
            SimpleInfo item = items.get(position);
            if (checkBox != null) {
                checkBox.setOnClickListener(new CollectCheckListener(this, item, checkBox));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only cover-layout clicks carry a SimpleInfo tag; the toggle branch never uses item.
        SimpleInfo item = (SimpleInfo) v.getTag();
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.mSelectToggle:
                // Returns true when every item is already selected, or when both lists are empty,
                // and the press then deselects all. Otherwise the press selects all.
                boolean isLastPage = updateToggleState();
                if (isLastPage) {
                    deselectAll();
                } else {
                    selectAll();
                }
                break;
            case R.id.mIvCollectLayout:
                // The type given at construction picks the screen: "1" opens the basic screen, "2"
                // the lesson screen with the item's parm, and "3" and "4" both open the web view
                // screen, each with its own extras call.
                switch (type) {
                    case "1":
                        intent.setClass(fragment.getContext(), BasicPlayDetailsActivity.class);
                        IntentExtras extras1 = new IntentExtras();
                        extras1.putSimpleExtras(intent, item, "collection");
                        break;
                    case "2":
                        intent.setClass(fragment.getContext(), LessonPlayDetailsActivity.class);
                        IntentExtras extras2 = new IntentExtras();
                        extras2.putSimpleExtrasWithType(intent, item, item.getParm(), "collection");
                        break;
                    case "3":
                        intent.setClass(fragment.getContext(), MasterPersonPlayDetailsWebViewActivity.class);
                        IntentExtras extras3 = new IntentExtras();
                        extras3.putSimpleExtrasAlt(intent, item, "3", "3", "collection");
                        break;
                    case "4":
                        intent.setClass(fragment.getContext(), MasterPersonPlayDetailsWebViewActivity.class);
                        IntentExtras extras4 = new IntentExtras();
                        extras4.putSimpleExtrasWithTypeAndId(intent, item, "4", "4", "collection");
                        break;
                }
                // Started through the fragment with request code 0, so the result returns to the
                // fragment.
                fragment.startActivityForResult(intent, 0);
                break;
        }
    }

    /**
     * 更新全选状态
     */
    private boolean updateToggleState() {
        // The toggle stays unchecked only when everything is selected. For example, with 4 items
        // and 4 selected it is set unchecked and the method returns true.
        boolean isLastPage;
        if (isListEmpty(selectedItems) && isListEmpty(items)) {
            selectAllToggle.setChecked(false);
            isLastPage = true;
        } else if (items.size() == selectedItems.size()) {
            selectAllToggle.setChecked(false);
            isLastPage = true;
        } else {
            selectAllToggle.setChecked(true);
            isLastPage = false;
        }
        return isLastPage;
    }

    /**
     * 全选
     */
    private void selectAll() {
        // Clearing first keeps each item in selectedItems just once after the loop.
        if (!isListEmpty(selectedItems)) {
            selectedItems.clear();
        }
        for (int i = 0; i < items.size(); i++) {
            SimpleInfo item = items.get(i);
            item.setChecked(true);
            selectedItems.add(item);
        }
        int selectedItemsSize = selectedItems.size();
        // The count text shows the selection size; for example, 6 items give "删除（6）".
        selectedCountText.setText("删除（" + selectedItemsSize + "）");
        // Leaves the toggle unchecked, matching the rule used by updateToggleState and
        // CollectCheckListener when everything is selected.
        selectAllToggle.setChecked(false);
        notifyDataSetChanged();
    }

    /**
     * 全不选
     */

    private void deselectAll() {
        // Empties the selection and unchecks every item, so the text reads "删除（0）" and the toggle
        // ends up checked. notifyDataSetChanged then rebinds the visible boxes as unchecked.
        if (!isListEmpty(selectedItems)) {
            selectedItems.clear();
        }
        for (int i = 0; i < items.size(); i++) {
            SimpleInfo item = items.get(i);
            item.setChecked(false);
        }
        int selectedItemsSize = selectedItems.size();
        selectedCountText.setText("删除（" + selectedItemsSize + "）");
        selectAllToggle.setChecked(true);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The holder is static, so it sizes its views from the shared static metrics rather than from
     * an adapter instance.
     */
    static class CollectViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView cover;
        TextView name;
        AppCompatCheckBox deleteCheckBox;
        FrameLayout collectLayout;
        RelativeLayout rootLayout;

        public CollectViewHolder(View itemView) {
            super(itemView);
            collectLayout = (FrameLayout) itemView.findViewById(R.id.mIvCollectLayout);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.mIvCollectCover);
            name = (TextView) itemView.findViewById(R.id.mTvCollectName);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.RL);
            deleteCheckBox = (AppCompatCheckBox) itemView.findViewById(R.id.mCbDelete);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cover.getLayoutParams();
            // The cover width is the screen width minus 40 pixels; a 1080-pixel screen gives 1040.
            layoutParams.width = metrics.widthPixels - 40;
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootLayout.getLayoutParams();
            layoutParams.height = (metrics.widthPixels - 40) * 2 / 3;
            // The root layout gets the same height as the cover: (1080 − 40) × 2 / 3 = 693 after
            // integer division. Both casts require the two views to sit inside FrameLayouts.
            params.height = (metrics.widthPixels - 40) * 2 / 3;
        }

    }


    public void removeAt(int i) {
        // Acts only on an index inside the list, and notifyItemRemoved animates just that one row.
        if (i <= items.size() - 1) {
            items.remove(i);
            notifyItemRemoved(i);
        }
    }

    public void clear() {
        // Removing from the end means each call takes the last element, so no later elements
        // shift.
        for (int i = items.size() - 1; i >= 0; i--) {
            items.remove(i);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify the RecyclerView, so the caller must refresh the list for rows to switch
     * mode.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Returns the live list itself, which later select or deselect actions change.
     */
    public List<SimpleInfo> getSelectedItems(){
        return selectedItems;
    }
}
