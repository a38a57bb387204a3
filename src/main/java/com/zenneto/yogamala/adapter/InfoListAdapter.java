/*
 * Lists SimpleInfo entries with a cover, title, description and an optional label, and opens
 * BasicPlayDetailsActivity for a tapped row through the fragment, so the result returns to it. The
 * cover height comes from the screen width read in the constructor, which needs the fragment
 * attached to an activity. removeAt and clear change the caller's list in place and then notify
 * the RecyclerView.
 */
package com.zenneto.yogamala.adapter;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.activity.BasicPlayDetailsActivity;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.util.IntentExtras;
import com.zenneto.yogamala.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The holder is an inner class, so each holder reads the list, fragment and metrics of its own
 * adapter.
 */
public class InfoListAdapter extends RecyclerView.Adapter<InfoListAdapter.InfoViewHolder> {
    private List<SimpleInfo> infos;
    private Fragment fragment;
    /**
     * Per adapter, unlike the static metrics in CollectAdapter and DownloadAdapter.
     */
    private DisplayMetrics metrics;

    public InfoListAdapter(List<SimpleInfo> infos, Fragment fragment) {
        this.infos = infos;
        this.fragment = fragment;
        metrics = new DisplayMetrics();
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    }


    @Override
    public InfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_basis, parent, false);
        // Logs the visibility of each inflated row.
        Log.i("Visiable", "可见吗:" + root.getVisibility());
        InfoViewHolder holder = new InfoViewHolder(root);
        return holder;
    }
    /**
     * Removes only when the position lies within the list. notifyItemRemoved updates that single
     * row, and the rows after it are rebound so their position tags follow.
     */
    public void removeAt(int position) {
        if (position <= infos.size() - 1) {
            infos.remove(position);
            notifyItemRemoved(position);
            // For example, with 5 items removeAt(1) leaves 4 and rebinds positions 1 to 3 (a count
            // of 4 − 1).
            notifyItemRangeChanged(position, infos.size() - position);
        }
    }

    public void clear() {
        // Empties the list the caller passed in, not a copy.
        infos.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(InfoViewHolder holder, int position) {
        SimpleInfo info = infos.get(position);
        // imageUrl is parsed as a full URI, with no base prefix added.
        Uri uri = Uri.parse(info.getImageUrl());
        holder.cover.setImageURI(uri);
        holder.title.setText(info.getTitle());
        holder.describe.setText(info.getDescribe());
        holder.title.setTag(position);
        /**
         *parm为1表示热门,2表示最新,其他情况隐藏标签
         */
        String parm = info.getParm();
        // Every branch sets the label's visibility, because a recycled holder could otherwise keep
        // the previous row's label.
        if (!StringUtils.isBlank(parm)) {
            if (infos.get(position).getParm().equals("1")) {
                holder.labelLayout.setVisibility(View.VISIBLE);
                holder.label.setImageResource(R.drawable.hot_3x);
            } else if ("2".equalsIgnoreCase(parm)) {
                holder.labelLayout.setVisibility(View.VISIBLE);
                holder.label.setImageResource(R.drawable.new_3x);
            } else {
                holder.labelLayout.setVisibility(View.GONE);
            }
        } else {
            holder.labelLayout.setVisibility(View.GONE);
        }

        holder.itemView.setTag(position);
    }

    @Override
    public int getItemCount() {
        // Has no null check, so infos must be non-null.
        return infos.size();
    }

    public class InfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        LinearLayout layout;
        TextView title;
        TextView describe;
        SimpleDraweeView cover;
        RelativeLayout labelLayout;
        ImageView label;

        public InfoViewHolder(View itemView) {
            super(itemView);
            layout = (LinearLayout) itemView.findViewById(R.id.mLayout);
            cover = (SimpleDraweeView) itemView.findViewById(R.id.mImageView);
            title = (TextView) itemView.findViewById(R.id.mTvTitle);
            describe = (TextView) itemView.findViewById(R.id.mTvDescribe);
            labelLayout = (RelativeLayout) itemView.findViewById(R.id.mRel);
            label = (ImageView) itemView.findViewById(R.id.mIvLabel);
            layout.setOnClickListener(this);
            ViewGroup.LayoutParams layoutParams = cover.getLayoutParams();
            // The cast requires the cover to sit inside a FrameLayout. Only the height is set: a
            // 1080-pixel screen gives 720.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
            params.height= metrics.widthPixels*2/3;
        }

        @Override
        public void onClick(View v) {
            // Reads the row position from the tag of the clicked layout and opens the entry at
            // that index.
            int position = (int) v.getTag();
            Intent intent = new Intent();
            intent.setClass(fragment.getContext(), BasicPlayDetailsActivity.class);
            IntentExtras extras = new IntentExtras();
            extras.putSimpleExtras(intent, infos.get(position), "0");
            fragment.startActivityForResult(intent, 0);
        }
    }
}
