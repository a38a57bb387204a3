/*
 * Shows a card for each item with an image, a title, a view count and a favorite count, and lets a
 * logged-in user toggle a favorite. The item list, screen metrics, activity and latest favorite
 * reply are static, so the constructor must run before any holder is built. The most recent
 * adapter's values are the ones every holder and callback sees. Tapping the image opens the detail
 * web view. Tapping the favorite area updates the count and icon at once, then sends a request
 * whose callback, FavoriteAddCallback or FavoriteRemoveCallback, re-renders the count and sets the
 * favorited flag.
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
import com.zenneto.yogamala.activity.MasterPersonPlayDetailsWebViewActivity;
import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.CountFormatter;
import com.zenneto.yogamala.util.IntentExtras;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class MasterDetailsAdapter extends RecyclerView.Adapter<MasterDetailsAdapter.MasterDetailsViewHolder> {
    /**
     * Static so the static holder class and getItemCount share one list; each constructed adapter
     * replaces it.
     */
    private static List<SimpleInfo> items;
    private static DisplayMetrics displayMetrics;
    /**
     * Written by the favorite callbacks with each server reply.
     */
    static CollectSuccess collectResult;
    /**
     * Used by holders and callbacks for toasts, resources and starting activities.
     */
    static Activity activity;

    public MasterDetailsAdapter(List<SimpleInfo> items, Activity activity) {
        MasterDetailsAdapter.items = items;
        MasterDetailsAdapter.activity = activity;
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public MasterDetailsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                .item_master_details_recycleview,
                parent,
                false);
        Log.i("Visiable", "可见吗:" + view.getVisibility());
        MasterDetailsViewHolder viewHolder = new MasterDetailsViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MasterDetailsViewHolder holder, final int position) {
        // The image is set only when the URL is neither null nor blank.
        if (!StringUtils.isNullOrBlank(items.get(position).getImageUrl())) {
            Uri uri = Uri.parse(items.get(position).getImageUrl());
            holder.image.setImageURI(uri);
        }
        holder.title.setText(items.get(position).getTitle());
        holder.favoriteCountView.setText(new CountFormatter().formatCount(items.get(position)
                .getFavorite_count()));
        holder.viewCountView.setText(new CountFormatter().formatCount(items.get(position)
                .getView_count()));
        // Both tags hold the row's item, and the holder's onClick reads them to know which item
        // was tapped.
        holder.image.setTag(items.get(position));
        holder.collectLayout.setTag(items.get(position));
        // The star icon is only chosen for a logged-in user; is_favorited 1 shows the selected
        // star and any other value shows the plain one.
        if (UserPrefs.isLoggedIn(activity)) {
            if (items.get(position).getIs_favorited() == 1) {
                holder.favoriteIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable
                        .star_selected));
            } else {
                holder.favoriteIcon.setImageDrawable(activity.getResources().getDrawable(R.drawable.star));
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class MasterDetailsViewHolder extends RecyclerView.ViewHolder implements View
            .OnClickListener {
        SimpleDraweeView image;
        TextView favoriteCountView;
        TextView viewCountView;
        TextView title;
        CardView cardView;
        ImageView favoriteIcon;
        LinearLayout collectLayout;
        /**
         * Working copy of the tapped item's favorite count, reloaded from the item on every
         * favorite tap.
         */
        int favoriteCount = 0;

        public MasterDetailsViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.mLayout);
            image = (SimpleDraweeView) itemView.findViewById(R.id
                    .mItemMasterDetailsImage);
            title = (TextView) itemView.findViewById(R.id.mItemMasterDetailsTitle);
            viewCountView = (TextView) itemView.findViewById(R.id.mItemMasterDetailSeenNum);
            favoriteCountView = (TextView) itemView.findViewById(R.id
                    .mItemMasterDetailStarNum);
            favoriteIcon = (ImageView) itemView.findViewById(R.id.mItemMasterDetailStarImage);
            collectLayout = (LinearLayout) itemView.findViewById(R.id.mItemMasterDetailCollectLayout);

            // The image is half the screen width minus 30 px, with a 3:2 aspect; on a 1080 px
            // screen that is 510 px wide and 340 px high.
            image.getLayoutParams().width = displayMetrics.widthPixels / 2 - 30;
            image.getLayoutParams().height = (displayMetrics.widthPixels / 2 - 30) * 2 / 3;
            image.setOnClickListener(this);
            collectLayout.setOnClickListener(this);
        }

        /**
         * Sends a GET to likeUrl with the item id, category "3" and the token header; the callback
         * receives the already-incremented count to display.
         */
        private void addFavorite(String userToken, String infoId, int count, final SimpleInfo
                info) {
            OkHttpUtils
                    .get()
                    .url(ApiUrls.likeUrl)
                    .addParams("id", infoId)
                    .addParams("category", "3")
                    .addHeader("token", userToken)
                    .build()
                    .execute(new FavoriteAddCallback(this, new CollectSuccess(), count, info));
        }

        /**
         * Mirrors addFavorite against unlikeUrl, handing the already-decremented count to
         * FavoriteRemoveCallback.
         */
        private void removeFavorite(String userToken, String infoId, int count, final SimpleInfo
                info) {
            OkHttpUtils
                    .get()
                    .url(ApiUrls.unlikeUrl)
                    .addHeader("token", userToken)
                    .addParams("id", infoId)
                    .addParams("category", "3")
                    .build()
                    .execute(new FavoriteRemoveCallback(this, new CollectSuccess(), count, info));
        }


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.mItemMasterDetailsImage: {
                    SimpleInfo temp = (SimpleInfo) v.getTag();
                    // Shows the view count plus one on screen only; the item's stored view_count
                    // is left unchanged.
                    viewCountView.setText(new CountFormatter().formatCount(temp.getView_count
                            ()+1));
                    Intent intent = new Intent();
                    intent.setClass(activity,
                            MasterPersonPlayDetailsWebViewActivity.class);
                    IntentExtras extras = new IntentExtras();
                    extras.putSimpleExtrasAlt(intent, temp, "3", "3", "0");
                    // Started for a result with request code 0, so the hosting activity's
                    // onActivityResult is called when the detail screen closes.
                    activity.startActivityForResult(intent, 0);
                    break;
                }
                case R.id.mItemMasterDetailCollectLayout: {
                    final SimpleInfo temp = (SimpleInfo) v.getTag();
                    // The count is read from the tapped item, not from this holder, so a recycled
                    // holder starts from the right value.
                    favoriteCount = temp.getFavorite_count();

                    if (UserPrefs.isLoggedIn(activity)) {
                        String userToken = UserPrefs.getUserInfo(activity).getToken();
                        // The count and icon change before the request is sent, while is_favorited
                        // is flipped only by the callback on a "200" reply. A value other than 0
                        // or 1 falls through both branches and does nothing.
                        if (temp.getIs_favorited() == 0) {
                            favoriteCount++;
                            temp.setFavorite_count(favoriteCount);
                            favoriteIcon.setImageDrawable(activity.getResources().getDrawable
                                    (R.drawable.star_selected));
                            addFavorite(userToken, "" + temp.getId(),
                                    favoriteCount, temp);
                        } else if (temp.getIs_favorited() == 1) {

                            favoriteCount--;
                            temp.setFavorite_count(favoriteCount);
                            favoriteIcon.setImageDrawable(activity.getResources().getDrawable
                                    (R.drawable.star));
                            removeFavorite(userToken, "" + temp.getId(),
                                    favoriteCount, temp);

                        }
                    } else {
                        // Without a login only a toast is shown, and no count or icon changes.
                        ToastUtils.showShortToast(activity, R.string.login_NO);
                    }

                    break;
                }
            }
        }
    }

}
