/*
 * Lists items as tall cards, each with an image, a title and a description, and opens the detail
 * web view when a card is tapped. Screen metrics are read once in the constructor into a static
 * field, because the static holder class sizes its views from them. Each bind stores the row's
 * SimpleInfo as the card's tag and makes the adapter the click listener, so onClick recovers the
 * item from the tapped view.
 */
package com.zenneto.yogamala.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.activity.MasterPersonPlayDetailsWebViewActivity;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.util.IntentExtras;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MasterAdapter extends RecyclerView.Adapter<MasterAdapter.MasterViewHolder>
        implements View.OnClickListener {
    /**
     * Static because MasterViewHolder is a static nested class and cannot reach an adapter
     * instance; each new adapter overwrites it.
     */
    private static DisplayMetrics displayMetrics;
    private List<SimpleInfo> items;
    private Activity activity;

    public MasterAdapter(List<SimpleInfo> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        // Must be filled before onCreateViewHolder runs, since holder constructors read
        // widthPixels.
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public MasterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_master, parent, false);
        return new MasterViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(MasterViewHolder holder, int position) {
        holder.image.setImageURI(Uri.parse(items.get(position).getImageUrl()));
        holder.title.setText(items.get(position).getTitle());
        holder.describe.setText(items.get(position).getDescribe());
        // The tag is the only link from a clicked card back to its item, and onClick reads it.
        holder.container.setTag(items.get(position));
        // Setting the listener again on every bind is harmless, because it is always this same
        // adapter.
        holder.container.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MasterViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        SimpleDraweeView image;
        TextView title;
        TextView describe;
        RelativeLayout rootLayout;


        /**
         * Sets both the image and the root layout to four fifths of the screen width, using
         * integer arithmetic; a 1080 px wide screen gives 1080 * 4 / 5 = 864 px.
         */
        public MasterViewHolder(View itemView, int viewType) {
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
        }


    }

    @Override
    public void onClick(View v) {
        // The tag was set in onBindViewHolder, so this is the item bound to the tapped card.
        SimpleInfo temp = (SimpleInfo) v.getTag();
        Intent intent = new Intent();

        intent.setClass(activity, MasterPersonPlayDetailsWebViewActivity.class);
        IntentExtras extras = new IntentExtras();
        // Passes the tapped item along with fixed string extras to the web view activity.
        extras.putSimpleExtrasAlt(intent, temp, "3", "3", "0");
        activity.startActivity(intent);
    }
}
