/*
 * Shows notification messages, with read ones in grey, and supports a multi-select delete mode
 * with a select-all toggle and a delete label that shows the selected count. The adapter keeps the
 * list of selected beans. A NotificationCheckListener bound on each checkbox and the adapter's own
 * onClick for the select-all view both change that list, each bean's checked flag and both labels.
 * Item taps go to an optional ItemClickListener with the row position. setEditable and
 * setItemEnabled only change fields, so they take effect on the next bind.
 */
package com.zenneto.yogamala.adapter;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.NotificationInfo;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter
        .NotificationViewHolder> implements View.OnClickListener {
    private boolean editable = false;//多选删除
    private boolean enabled = true;//点击Item
    /**
     * Status values compared against MsglistBean.getStatus(); only STATUS_READ turns the text
     * grey.
     */
    public static final String STATUS_UNREAD = "1";
    public static final String STATUS_READ = "2";
    Context context;
    ItemClickListener listener;
    List<NotificationInfo.MsglistBean> items;

    //多选删除
    TextView selectAllView;
    TextView deleteView;
    /**
     * Beans currently chosen for deletion, kept in step with each bean's checked flag.
     */
    List<NotificationInfo.MsglistBean> selected;

    /**
     * A null list throws at once; the select-all view's clicks are routed to this adapter's
     * onClick.
     */
    public NotificationAdapter(List<NotificationInfo.MsglistBean> items, TextView selectAllView,
                               TextView deleteView) {
        if (items == null) {
            throw new IllegalArgumentException("通知不能为空");
        }
        this.items = items;
        this.selected = new ArrayList<>();
        this.selectAllView = selectAllView;
        this.deleteView = deleteView;
        this.selectAllView.setOnClickListener(this);
    }

    @Override
    public NotificationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Context is known only once a holder is created; select-all takes its own from the
        // clicked view.
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);
        return new NotificationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(NotificationViewHolder holder, int position) {
        NotificationInfo.MsglistBean messageInfo = items.get(position);
        if (null != messageInfo) {
            String type = messageInfo.getStatus();
            // create_time is in seconds, and the multiplication by 1000L in long arithmetic gives
            // the milliseconds Date expects; 1,500,000,000 s becomes 1,500,000,000,000 ms.
            long createTime =  messageInfo.getCreate_time()*1000L;
            String title = messageInfo.getTitle();
            String content = messageInfo.getContent();
            //如果是已读, 则用灰色显示字体
            if (STATUS_READ.equalsIgnoreCase(type)) {
                holder.typeText.setTextColor(context.getResources().getColor(R.color.text_grey));
                holder.contentText.setTextColor(context.getResources().getColor(R.color.text_grey));
                holder.timeText.setTextColor(context.getResources().getColor(R.color.text_grey));
            } else {
                holder.typeText.setTextColor(context.getResources().getColor(R.color.text_black));
                holder.contentText.setTextColor(context.getResources().getColor(R.color
                        .text_black));
                holder.timeText.setTextColor(context.getResources().getColor(R.color.text_black));
            }
            // SimpleDateFormat uses the device's default time zone, so the shown time depends on
            // the phone's settings.
            String date = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java
                    .util.Date(createTime));
            if(!StringUtils.isNullOrBlank(date)){
                holder.timeText.setText(""+date);
            }
            holder.typeText.setText(title);
            holder.contentText.setText(content);
            // INVISIBLE rather than GONE keeps the row layout the same whether or not edit mode is
            // on.
            if (editable) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }
            // Recycled holders show the bean's stored state rather than that of the previous row.
            holder.checkBox.setChecked(messageInfo.isChecked());
            // A fresh listener is bound each time, so the checkbox always acts on the bean now at
            // this position.
            bindCheckBox(holder.checkBox, messageInfo);

        }
        holder.cardView.setEnabled(enabled);
        // The position stored here is what onClick passes to ItemClickListener.
        holder.cardView.setTag(position);
        holder.cardView.setOnClickListener(this);
    }

    /**
     * A null checkbox gets no listener.
     */
    private void bindCheckBox(CheckBox checkBox, NotificationInfo.MsglistBean bean) {
        if (checkBox != null) {
            checkBox.setOnClickListener(new NotificationCheckListener(this,bean,checkBox));
        }
    }

    private void bindSelectAll(View selectAll) {
        if (selectAll != null) {
            selectAll.setOnClickListener(new SelectAllListener(this));
        }
    }


    static class NotificationViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        SimpleDraweeView image;
        TextView typeText;
        TextView timeText;
        TextView contentText;
        AppCompatCheckBox checkBox;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.mCvRoot);
            image = (SimpleDraweeView) itemView.findViewById(R.id.mSDVImg);
            typeText = (TextView) itemView.findViewById(R.id.mTvNotifyType);
            timeText = (TextView) itemView.findViewById(R.id.mTvNotifyTime);
            contentText = (TextView) itemView.findViewById(R.id.mTvNotifyContent);
            checkBox = (AppCompatCheckBox) itemView.findViewById(R.id.mCbDelete);
        }
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh for the checkboxes to appear
     * or hide.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Returns the adapter's own list, which later clicks keep modifying.
     */
    public List<NotificationInfo.MsglistBean> getSelectedItems() {
        return this.selected;
    }

    @Override
    public int getItemCount() {
        // items cannot be null after construction, so this returns items.size() in practice.
        return items == null ? 0 : items.size();
    }

    //点击Item及全选事件
    @Override
    public void onClick(View v) {
        // One handler serves both item cards and the select-all view, told apart by view id.
        if (v.getId() == R.id.mCvRoot && listener != null) {
            listener.onItemClick(v, (Integer) v.getTag());
        }
        if (v.getId() == R.id.mTvSelectAll && selectAllView != null) {
            Context context = v.getContext();
            // The selection is cleared first, so each branch rebuilds it: select-all adds every
            // item, and cancel leaves it empty.
            if (!ListUtil.isListEmpty(selected)) {
                selected.clear();
            }
            if(!ListUtil.isListEmpty(items)){
                // The current label text chooses the branch: the select-all text selects
                // everything and any other text clears everything, then the label flips.
                if (selectAllView.getText().toString().equalsIgnoreCase(context.getString(R.string
                        .select_all))) {
                    for (int i=0;i<items.size();i++){
                        NotificationInfo.MsglistBean bean=items.get(i);
                        bean.setChecked(true);
                        selected.add(bean);
                    }
                    selectAllView.setText(context.getString(R.string.cancel_select_all));
                } else {
                    for(int i=0;i<items.size();i++){
                        items.get(i).setChecked(false);
                    }
                    selectAllView.setText(context.getString(R.string.select_all));
                }
                // Rebinding every row makes all checkboxes reflect the new flags.
                notifyDataSetChanged();
                deleteView.setText("删除（" + selected.size() + "）");
            }
        }
    }

    public interface ItemClickListener {
        public void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stored only; each card picks it up through setEnabled on its next bind.
     */
    public void setItemEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
