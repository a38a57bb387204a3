/*
 * Lists people as tall cards with an image, a title and a description, and opens
 * MasterDetailsActivity for the tapped card. As in the other list adapters, the constructor fills
 * a static DisplayMetrics that the static holder class reads to size its views, so an adapter must
 * be built before any holder. Each bind tags the card container with its SimpleInfo. The holder
 * registers itself as the container's click listener once, in its constructor, and reads the tag
 * on each tap.
 */
package com.zenneto.yogamala.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.activity.MasterDetailsActivity;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.util.IntentExtras;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MasterPersonAdapter extends RecyclerView.Adapter<MasterPersonAdapter.MasterPersonViewHolder> {
    private Activity activity;
    /**
     * Static so MasterPersonViewHolder can read it; overwritten by each adapter constructor.
     */
    private static DisplayMetrics displayMetrics;
    private List<SimpleInfo> items;
    /**
     * Overwritten on every bind, so it holds the URL of the most recently bound row.
     */
    private static String imageUrl;//大师详情界面 的图片

    public MasterPersonAdapter(List<SimpleInfo> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

    }

    @Override
    public MasterPersonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_master_person, parent, false);
        Log.i("Visiable", "可见吗:" + view.getVisibility());
        MasterPersonViewHolder viewHolder = new MasterPersonViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MasterPersonViewHolder holder, int position) {
        imageUrl = items.get(position).getImageUrl();
        Uri uri = Uri.parse(items.get(position).getImageUrl());//图片地址
        holder.image.setImageURI(uri);
        holder.title.setText(items.get(position).getTitle());
        holder.describe.setText(items.get(position).getDescribe());
        // Only the tag changes per bind; the click listener was set once when the holder was
        // created.
        holder.container.setTag(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    public static class MasterPersonViewHolder extends RecyclerView.ViewHolder implements View
            .OnClickListener {
        FrameLayout container;
        SimpleDraweeView image;
        TextView title;
        TextView describe;
        RelativeLayout rootLayout;

        /**
         * Image and root layout heights are four fifths of screen width; on a 720 px screen that
         * is 576 px.
         */
        public MasterPersonViewHolder(View itemView) {
            super(itemView);
            container = (FrameLayout) itemView.findViewById(R.id.mLayout);
            image = (SimpleDraweeView) itemView.findViewById(R.id.mImageView);
            title = (TextView) itemView.findViewById(R.id.mTvTitle);
            describe = (TextView) itemView.findViewById(R.id.mTvDescribe);
            rootLayout = (RelativeLayout) itemView.findViewById(R.id.RL);
            ((LinearLayout.LayoutParams) image.getLayoutParams()).height = displayMetrics
                    .widthPixels * 4 / 5;
            ((FrameLayout.LayoutParams) rootLayout.getLayoutParams()).height = displayMetrics
                    .widthPixels * 4 / 5;
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            SimpleInfo temp = (SimpleInfo) v.getTag();
            Intent intent = new Intent();

            // The view's own context is used because this static holder has no reference to the
            // adapter's activity.
            intent.setClass(v.getContext(), MasterDetailsActivity.class);
            IntentExtras extras = new IntentExtras();
            // Passes the tapped item and a fixed "0" extra to the details screen.
            extras.putSimpleExtrasBrief(intent, temp, "0");
            v.getContext().startActivity(intent);
        }
    }
}
