/*
 * Binds each SimpleInfo to a row with image, title and description, and uses the adapter itself as
 * the click listener for every row. onBindViewHolder puts the row's item into the row view's tag,
 * and onClick reads that tag back to fill the intent, so a row is only clickable in a useful way
 * after it has been bound. The list is kept by reference, so changes to it appear only after the
 * owner notifies the adapter.
 */
package com.zenneto.yogamala.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.activity.BasicPlayDetailsActivity;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.util.IntentExtras;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * The styles related to the one playing; a tap opens the tapped style's play details.
 */
public class RelatedVideoAdapter extends RecyclerView.Adapter<RelatedVideoAdapter.RelatedViewHolder> implements View.OnClickListener {
    private final List<SimpleInfo> items;
    private final Activity activity;

    public RelatedVideoAdapter(List<SimpleInfo> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    @Override
    public RelatedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lesson_detailspage_recycleitem_item, parent, false);
        // Set once when the row is created; rebinding only changes the tag, not the listener.
        view.setOnClickListener(this);
        return new RelatedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RelatedViewHolder holder, int position) {
        SimpleInfo info = items.get(position);
        // The image is set on every bind, so a recycled row shows the new cover.
        holder.image.setImageURI(Uri.parse(info.getImageUrl()));
        holder.title.setText(info.getTitle());
        holder.describe.setText(info.getDescribe());
        holder.itemView.setTag(info);
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, BasicPlayDetailsActivity.class);
        IntentExtras.putSimpleExtras(intent, (SimpleInfo) v.getTag(), "0");
        // Plain startActivity, so no result comes back to this activity.
        activity.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RelatedViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView title;
        TextView describe;

        /**
         * The holder only caches the three views; clicks are handled by the adapter.
         */
        RelatedViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.mImageView);
            title = (TextView) itemView.findViewById(R.id.mTitle);
            describe = (TextView) itemView.findViewById(R.id.mContent);
        }
    }
}
