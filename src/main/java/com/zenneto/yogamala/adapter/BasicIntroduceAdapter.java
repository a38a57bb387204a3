/*
 * Shows a list of SimpleInfo items as image cards with a title, and opens a detail screen when an
 * image is tapped. The constructor stores the list and activity in static fields and measures the
 * screen once. The view holder reads those statics to size each image and to launch activities, so
 * an adapter must exist before any holder is built. bindItem puts each SimpleInfo on its image as
 * a tag, and the holder's click handler reads that tag back to decide where to go. The holder can
 * also post collect and uncollect requests, whose callbacks reach the activity through the same
 * static field.
 */
package com.zenneto.yogamala.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.activity.BasicIntroduceActivity;
import com.zenneto.yogamala.activity.BasicPlayDetailsActivity;
import com.zenneto.yogamala.activity.LessonSerialListActivity;
import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.IntentExtras;
import com.zenneto.yogamala.util.IntentKeys;
import com.zenneto.yogamala.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class BasicIntroduceAdapter extends RecyclerView.Adapter<BasicIntroduceAdapter.MasterDetailsViewHolder> {

    /**
     * These fields are static, so creating another adapter replaces the list and activity seen by
     * every instance and holder.
     */
    private static List<SimpleInfo> items;
    private static DisplayMetrics displayMetrics;
    static Activity activity;
    /**
     * AddCollectCallback and RemoveCollectCallback write each reply they receive here.
     */
    static CollectSuccess collectSuccess;

    public BasicIntroduceAdapter(List<SimpleInfo> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        displayMetrics = new DisplayMetrics();
        // The screen metrics are read once here, and every holder's constructor uses them to size
        // its image.
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public MasterDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_master_details_recycleview, parent, false);
        Log.i("Visiable","可见吗:"+view.getVisibility());
        return new MasterDetailsViewHolder(view);
    }

    public  static class MasterDetailsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        SimpleDraweeView image;
        TextView titleView;
        TextView seenCountView;
        TextView starCountView;
        TextView hiddenTitle;
        ImageView starImage;
        LinearLayout collectLayout;
        LinearLayout detailsLayout;
        CardView cardLayout;
        int position = 0;

        public MasterDetailsViewHolder(View view) {
            super(view);
           cardLayout= (CardView) view.findViewById(R.id.mLayout);
            image = (SimpleDraweeView) view.findViewById(R.id.mItemMasterDetailsImage);
            hiddenTitle= (TextView) view.findViewById(R.id.mItemMasterDetailsTitle);
            titleView = (TextView) view.findViewById(R.id.mItemMasterDetailsTitle1);
            seenCountView = (TextView) view.findViewById(R.id.mItemMasterDetailSeenNum);
            starCountView = (TextView) view.findViewById(R.id.mItemMasterDetailStarNum);
            starImage = (ImageView) view.findViewById(R.id.mItemMasterDetailStarImage);
            collectLayout = (LinearLayout) view.findViewById(R.id.mItemMasterDetailCollectLayout);
            detailsLayout = (LinearLayout) view.findViewById(R.id.mItemMasterDetailLayout);
            //属性更改
            collectLayout.setVisibility(View.GONE);
            detailsLayout.setVisibility(View.GONE);
            hiddenTitle.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            // Two cards fit per row: each image is half the screen width less 30 px, at a 3:2
            // ratio. On a 1080 px screen that gives 510 by 340.
            image.getLayoutParams().width = displayMetrics.widthPixels/2-30;
            image.getLayoutParams().height = (displayMetrics.widthPixels/2-30)*2/3;
            //绑定监听器
            image.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.mItemMasterDetailsImage:
                    // The tag is the SimpleInfo set in bindItem. Type "1" opens the play details
                    // screen. Type "2" opens the serial list screen, which also gets this
                    // activity's simple name as its origin.
                    SimpleInfo info =(SimpleInfo) view.getTag();
                    Intent intent = new Intent();
                    if(info.getType().equals("1")){
                        intent.setClass(activity,BasicPlayDetailsActivity.class);
                        new IntentExtras().putSimpleExtras(intent,info,"0");
                    }else if (info.getType().equals("2")){
                        intent.setClass(activity,LessonSerialListActivity.class);
                        intent.putExtra(IntentKeys.fromWhereKey,BasicIntroduceActivity.class.getSimpleName());
                        new IntentExtras().putSimpleExtras(intent,info,"0");
                    }
                    // Request code 0 sends the result back to the shared activity's
                    // onActivityResult.
                    activity.startActivityForResult(intent,0);
                    break;
            }

        }
        //添加收藏
        private void addToCollect(String token, String id, final int position, final SimpleInfo info) {
            // Posts the item id with category "3" and the user token as a header;
            // AddCollectCallback updates this holder when the reply arrives.
            com.zhy.http.okhttp.OkHttpUtils.post().url(ApiUrls.likeUrl)
                    .addParams("id", id)
                    .addParams("category", "3")
                    .addHeader("token",token)
                    .build()
                    .execute(new AddCollectCallback(this,new CollectSuccess(),position,info));
        }
        //取消收藏
        private void removeFromCollect(String token, String id, final int position,final SimpleInfo info) {
            // The request has the same shape as addToCollect but goes to the unlike URL, and
            // RemoveCollectCallback handles the reply.
            com.zhy.http.okhttp.OkHttpUtils.post().url(ApiUrls.unlikeUrl)
                    .addHeader("token",token)
                    .addParams("id", id)
                    .addParams("category", "3")
                    .build()
                    .execute(new RemoveCollectCallback(this,new CollectSuccess(),position,info));
        }
    }

    public void bindItem(MasterDetailsViewHolder holder, final int position) {
        // Image loading is skipped when the URL is null or blank.
        if (!StringUtils.isNullOrBlank(items.get(position).getImageUrl())) {
            Uri uri = Uri.parse(items.get(position).getImageUrl());
            holder.image.setImageURI(uri);
        }
        holder.titleView.setText(items.get(position).getTitle());
        // onClick reads this tag, so it is set on every bind to keep recycled holders opening the
        // right item.
        holder.image.setTag(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(MasterDetailsViewHolder holder, int position) {
        bindItem(holder,position);
    }

}
