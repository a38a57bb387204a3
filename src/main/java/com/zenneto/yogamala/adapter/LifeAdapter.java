/*
 * Binds SimpleInfo items to rows inside a Fragment, each showing a cover, title, description,
 * favourite and like counts, and a star. The adapter itself listens for cover taps and opens
 * MasterPersonPlayDetailsWebViewActivity with the item's extras and list index. Each bind also
 * installs a listener on the collect area. When logged in, that listener changes the count and
 * star at once and calls addFavorite or removeFavorite, whose replies go to LifeFavoriteCallback;
 * when logged out, it opens LoginActivity. The screen width measured in the constructor sizes
 * every holder's cover.
 */
package com.zenneto.yogamala.adapter;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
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
import com.zenneto.yogamala.activity.LoginActivity;
import com.zenneto.yogamala.activity.MasterPersonPlayDetailsWebViewActivity;
import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.LifeBasicInfo;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.CountFormatter;
import com.zenneto.yogamala.util.IntentExtras;
import com.zenneto.yogamala.util.UserPrefs;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class LifeAdapter extends RecyclerView.Adapter<LifeAdapter.LifeViewHolder> implements View.OnClickListener {
    List<SimpleInfo> items ;
    Fragment fragment ;
    CollectSuccess collectResult ;
    /**
     * Static so LifeViewHolder can read it. The constructor sets it, so an adapter must exist
     * before holders are created.
     */
    private static DisplayMetrics displayMetrics ;
    /**
     * Both values are captured once in the constructor. Binding uses loggedIn to pick the star
     * icon, while star taps read login state and token afresh.
     */
    String token = "" ;
    boolean loggedIn = false ;
    int page = 1 ;
    private int cursor;
    private String categoryName;
    ContentValues contentValues;
    LifeBasicInfo lifeInfo;

    public LifeAdapter(List<SimpleInfo> items, Fragment fragment, String categoryName){
        this.items = items ;
        this.fragment = fragment ;
        this.categoryName = categoryName;

        displayMetrics = new DisplayMetrics();
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        token = UserPrefs.getUserInfo(fragment.getContext()).getToken();
        loggedIn = UserPrefs.isLoggedIn(fragment.getActivity().getApplicationContext());
    }

    @Override
    public LifeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_life, parent, false);
        LifeViewHolder holder = new LifeViewHolder(view);
        Log.i("Visiable" , "可见吗:" + view.getVisibility());
        return holder;
    }

    @Override
    public void onBindViewHolder(final LifeViewHolder holder, final int position) {
        final SimpleInfo info = items.get(position) ;
        // The image URL is parsed as is, with no base URL added.
        holder.coverView.setImageURI(Uri.parse(info.getImageUrl()));
        holder.titleView.setText(info.getTitle());
        holder.describeView.setText(info.getDescribe());
        // The item itself is the tag, read back in onClick.
        holder.coverView.setTag(info);
        //获取收藏人数和观看人数
        holder.collectCountView.setText(new CountFormatter().formatCount(info.getFavorite_count()));
        holder.visibleView.setText(new CountFormatter().formatCount(info.getUp_count()));
        // The adapter is the cover's listener. onClick recognises the cover by the id mImageView,
        // the same id coverView is looked up by.
        holder.coverView.setOnClickListener(this);
        //判断登录状态
        if (loggedIn) {
            if (info.getIs_favorited() == 1) {
                // getDrawable(int, Theme) exists only from API 21; older versions use the
                // one-argument form.
                if (Build.VERSION.SDK_INT >= 21) {
                    holder.starView.setBackground(fragment.getResources().getDrawable(R.drawable.star_selected , fragment.getActivity().getTheme()));
                } else {
                    holder.starView.setBackground(fragment.getResources().getDrawable(R.drawable.star_selected));
                }
            } else {
                if (Build.VERSION.SDK_INT >= 21) {
                    holder.starView.setBackground(fragment.getResources().getDrawable(R.drawable.star , fragment.getActivity().getTheme()));
                } else {
                    holder.starView.setBackground(fragment.getResources().getDrawable(R.drawable.star));
                }
            }
        } else {
            // When logged out, every row shows the plain star.
            if (Build.VERSION.SDK_INT >= 21) {
                holder.starView.setBackground(fragment.getResources().getDrawable(R.drawable.star , fragment.getActivity().getTheme()));
            } else {
                holder.starView.setBackground(fragment.getResources().getDrawable(R.drawable.star));
            }

        }
        //收藏策略
        holder.collectLayout.setTag(info);
        // A new listener is made on each bind and captures this holder. The tag is reread on each
        // tap, so the listener acts on whichever item the row shows now. Its favoriteCount is
        // reloaded from the item every time: a count of 7 becomes 8 on favouriting and 6 on
        // removing.
        holder.collectLayout.setOnClickListener(new View.OnClickListener() {
            int favoriteCount = 0 ;
            @Override
            public void onClick(View v) {
                SimpleInfo info = (SimpleInfo)v.getTag();
                // Login state and token are read again here rather than from the fields, so a
                // login that happens after construction is seen.
                boolean loggedIn = UserPrefs.isLoggedIn(fragment.getActivity().getApplicationContext());
                favoriteCount = info.getFavorite_count();
                if (loggedIn) {
                    String token = UserPrefs.getUserInfo(fragment.getContext()).getToken() ;
                    if (info.getIs_favorited() == 0) {//未被收藏
                        favoriteCount += 1 ;
                        info.setFavorite_count(favoriteCount);
                        if (Build.VERSION.SDK_INT >= 21) {
                            holder.starView.setBackground(fragment.getResources().getDrawable(R.drawable.star_selected , fragment.getActivity().getTheme()));
                        } else {
                            holder.starView.setBackground(fragment.getResources().getDrawable(R.drawable.star_selected));
                        }
                        // The new count and the row's label go with the request; the last argument
                        // is null.
                        addFavorite(token, info, holder.collectCountView, favoriteCount, null);
                    } else if (info.getIs_favorited() == 1) {//已被收藏状态
                        favoriteCount -= 1 ;
                        info.setFavorite_count(favoriteCount);
                        if (Build.VERSION.SDK_INT >= 21) {
                            holder.starView.setBackground(fragment.getResources().getDrawable(R.drawable.star , fragment.getActivity().getTheme()));
                        } else {
                            holder.starView.setBackground(fragment.getResources().getDrawable(R.drawable.star));
                        }
                        removeFavorite(token, info, holder.collectCountView, favoriteCount, null);
                    }
                } else {
                    // When logged out, LoginActivity opens instead of a request being sent.
                    Intent intent = new Intent(fragment.getActivity() , LoginActivity.class);
                    fragment.startActivity(intent);
                }
            }

        });
    }

    @Override
    public int getItemCount() {
        // items must be non-null; unlike CourseSerialAdapter, there is no null check here.
        return items.size() ;
    }

    //实现单击跳转
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mImageView:
                SimpleInfo info = (SimpleInfo)v.getTag();
                Intent intent = new Intent();
                intent.setClass(fragment.getContext() , MasterPersonPlayDetailsWebViewActivity.class);

                IntentExtras intentExtras = new IntentExtras();
                // IntentExtras adds the item's extras together with the fixed string arguments
                // shown.
                intentExtras.putSimpleExtrasWithTypeAndId(intent , info, "4" , "4" , "0");

                //获取点击的对象在列表中的位置
                for (int i = 0 ;i < items.size() ; i++){
                    if(info.equals(items.get(i))){
                        System.out.println("找到相等的对象，角标为：" + i + "，Id:"+info.getId());
                        intent.putExtra("clickIndex",i);
                    }
                }

                // Started from the fragment, so the fragment's onActivityResult receives request
                // code 0.
                fragment.startActivityForResult(intent, 0);
                break;
        }
    }

    //添加收藏
    final void addFavorite(String token, SimpleInfo info, TextView collectTextView, int favoriteCount, LifeBasicInfo lifeInfo) {

        // A null item sends nothing.
        if (info != null) {
            // The final argument passed to LifeFavoriteCallback is 1 here and 0 in removeFavorite.
            String id = "" + info.getId() ;
            // Category 4 is sent for these items. The reply goes to LifeFavoriteCallback together
            // with the expected count and the label to update.
            OkHttpUtils.get()
                    .url(ApiUrls.likeUrl)
                    .addParams("id", id)
                    .addParams("category", "4")
                    .addHeader("token", token)
                    .build()
                    .execute(new LifeFavoriteCallback(this, new CollectSuccess(), info, collectTextView, favoriteCount, lifeInfo, 1));
        }
    }

    //取消收藏
    final void removeFavorite(String token, SimpleInfo info, TextView collectTextView, int favoriteCount, LifeBasicInfo lifeInfo) {
        // A null item sends nothing, as in addFavorite.
        if (info != null) {
            String id = "" + info.getId() ;
            // Same request shape as addFavorite, but against unlikeUrl; LifeFavoriteCallback
            // handles the reply.
            OkHttpUtils.get()
                    .url(ApiUrls.unlikeUrl)
                    .addHeader("token", token)
                    .addParams("id", id)
                    .addParams("category", "4")
                    .build()
                    .execute(new LifeFavoriteCallback(this, new CollectSuccess(), info, collectTextView, favoriteCount, lifeInfo, 0));
        }
    }

    /**
     * Public static holder; the only adapter state it reads is the static displayMetrics.
     */
    public static class LifeViewHolder extends RecyclerView.ViewHolder  {
        ImageView starView;
        SimpleDraweeView coverView ;
        TextView titleView ;
        TextView describeView ;
        TextView collectCountView ;
        TextView visibleView;
        LinearLayout collectLayout ;

        /**
         * The cover height is set to two thirds of the screen width, so 1080 px gives 720 px, and
         * only the height changes. The cast requires the cover's parent to be a LinearLayout.
         */
        public LifeViewHolder(View view) {
            super(view) ;
            collectLayout = (LinearLayout)view.findViewById(R.id.mTvCollectLayout) ;
            coverView = (SimpleDraweeView)view.findViewById(R.id.mImageView) ;
            titleView = (TextView)view.findViewById(R.id.mTvTitle) ;
            describeView = (TextView)view.findViewById(R.id.mTvDescribe) ;
            collectCountView = (TextView)view.findViewById(R.id.mTvCollectText) ;
            starView = (ImageView)view.findViewById(R.id.mTvCollectImage);
            visibleView = (TextView)view.findViewById(R.id.mTvVisiable);
            //设置图片高度
            ((LinearLayout.LayoutParams)coverView.getLayoutParams()).height = displayMetrics.widthPixels * 2 / 3 ;
        }
    }
}
