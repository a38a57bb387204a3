/*
 * Binds a list of CourseSerialInfo entries to RecyclerView rows, each showing a cover, a title,
 * favourite and view counts, and a star. Tapping a cover opens a play-details screen and passes
 * the entry's data in a Bundle. Tapping the star while logged in changes the count and icon at
 * once, then sends a like or unlike request. CourseSerialFavoriteAddCallback or
 * CourseSerialFavoriteRemoveCallback handles the reply. All state sits in static fields shared
 * with the holder and those callbacks, so the adapter must be constructed before any holder is
 * created.
 */
package com.zenneto.yogamala.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.activity.LessonPlayDetailsActivity;
import com.zenneto.yogamala.activity.LessonSearchPlayDetailActivity;
import com.zenneto.yogamala.activity.SearchActivity;
import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.CourseSerialInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.CountFormatter;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.List;

public class CourseSerialAdapter extends RecyclerView.Adapter<CourseSerialAdapter.SerialViewHolder> {
    /**
     * All fields are static and are read by the nested holder and by
     * CourseSerialFavoriteAddCallback/CourseSerialFavoriteRemoveCallback. Constructing another adapter replaces them for
     * every instance, holder and callback.
     */
    private static List<CourseSerialInfo> courseList;
    /**
     * Simple class name of the screen hosting the list. It is compared with SearchActivity's
     * simple name to choose the details screen, so it must be non-null by the time a cover is
     * tapped.
     */
    static String sourceActivity;
    /**
     * Screen size measured in the constructor. SerialViewHolder reads its width to size covers,
     * which is why the adapter has to exist before any holder.
     */
    private static DisplayMetrics displayMetrics;
    /**
     * Last parsed like/unlike reply, overwritten by whichever callback finishes last.
     */
    static CollectSuccess collectResult;
    static Activity activity;
    /**
     * Passed through unchanged to the details screen under the key diy_courses.
     */
    static Serializable diyCourses;
    /**
     * Forwarded as the category extra; the favourite requests send their own fixed category 2
     * instead.
     */
    static String category;

    public CourseSerialAdapter(Activity activity, List<CourseSerialInfo> courseList, Serializable diyCourses, String category, String sourceActivity) {
        CourseSerialAdapter.courseList = courseList;
        CourseSerialAdapter.activity = activity;
        CourseSerialAdapter.sourceActivity =  sourceActivity;
        CourseSerialAdapter.category = category;
        CourseSerialAdapter.diyCourses = diyCourses;//自定义课程的数据集合

        // getMetrics writes the hosting activity's default display size into the object passed in.
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public SerialViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lesson_serial, viewGroup, false);
        SerialViewHolder holder = new SerialViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(SerialViewHolder holder, int position) {
        // position indexes courseList directly, so the list must not change without notifying the
        // adapter.
        CourseSerialInfo info = courseList.get(position);
        String imagePath = info.getCover();
        if (!StringUtils.isBlank(imagePath)) {
            // Relative cover paths get ApiUrls.baseUrl in front, so a cover of /img/a.jpg becomes
            // baseUrl + /img/a.jpg. Any value beginning with http, https included, is used as
            // given. A blank cover skips setImageURI entirely.
            if (!imagePath.startsWith("http")) {
                imagePath = ApiUrls.baseUrl + imagePath;
            }

            holder.coverView.setImageURI(Uri.parse(imagePath));
        }
        String title = info.getTitle();
        if (!StringUtils.isNullOrBlank(title)) {
            holder.titleView.setText(title);
        }
        //获取收藏人数和观看人数
        holder.collectCountView.setText(new CountFormatter().formatCount(info.getFavorite_count()));
        holder.viewCountView.setText(new CountFormatter().formatCount(info.getView_count()));

        //给对象打角标
        holder.coverView.setTag(position);
        // Both views carry the bound position as an Integer tag, which onClick unboxes to find the
        // row. Each rebind overwrites the tag, so a recycled holder points at its current row.
        holder.starView.setTag(position);

        //判断是否被登录且被收藏
        if (UserPrefs.isLoggedIn(activity)) {
            // The star icon is set only when logged in; any is_favorited value other than 1 shows
            // the plain star.
            if (info.getIs_favorited() == 1) {//收藏状态为1表示该专题已经收藏过
                holder.starView.setImageDrawable(activity.getResources().getDrawable(R.drawable.star_selected));
            } else {
                holder.starView.setImageDrawable(activity.getResources().getDrawable(R.drawable.star));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null == courseList ? 0 : courseList.size());
    }

    /**
     * Holds one row's views and handles taps on the cover and the star itself. Being a static
     * nested class, it reaches the adapter's state only through the static fields.
     */
    static class SerialViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        SimpleDraweeView coverView;
        TextView titleView;
        TextView collectCountView;
        TextView viewCountView;
        LinearLayout rootLayout;
        ImageView starView;
        /**
         * Scratch copy of the tapped row's favourite count, reloaded from the model on every star
         * tap.
         */
        int favoriteCount = 0;

        public SerialViewHolder(View itemView) {
            super(itemView);
            this.coverView = (SimpleDraweeView) itemView.findViewById(R.id.mLessonCover);
            this.titleView = (TextView) itemView.findViewById(R.id.mTvLessonName);
            this.collectCountView = (TextView) itemView.findViewById(R.id.mTvCollecterCount);
            this.viewCountView = (TextView) itemView.findViewById(R.id.mTvViewerCount);
            this.rootLayout = (LinearLayout) itemView.findViewById(R.id.mLlItemRoot);
            this.starView = (ImageView) itemView.findViewById(R.id.mImageStar);

            // The cover is half the screen width less 30 px, at a 3:2 ratio. On a 1080 px wide
            // screen it is 540 - 30 = 510 px wide and 510 * 2 / 3 = 340 px high, using integer
            // division.
            this.coverView.getLayoutParams().width = displayMetrics.widthPixels / 2 - 30;
            this.coverView.getLayoutParams().height = (displayMetrics.widthPixels / 2 - 30) * 2 / 3;

            this.coverView.setOnClickListener(this);
            this.starView.setOnClickListener(this);
        }

        /**
         *点击封面跳转播放详情页面，点击星标切换收藏状态*/
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                //点击进入详情页面
                case R.id.mLessonCover:
                    // The tag was set in onBindViewHolder; an untagged view would fail this cast.
                    int index = (int) view.getTag();
                    CourseSerialInfo info = courseList.get(index);
                    // Only the label shows one more view; the model's view_count is left
                    // unchanged.
                    viewCountView.setText(new CountFormatter().formatCount(info.getView_count() + 1));
                    Intent intent;
                    // Any source other than SearchActivity opens LessonSearchPlayDetailActivity;
                    // SearchActivity itself opens LessonPlayDetailsActivity.
                    if (!sourceActivity.equalsIgnoreCase(SearchActivity.class.getSimpleName())) {
                        intent = new Intent(activity, LessonSearchPlayDetailActivity.class);
                    } else {
                        intent = new Intent(activity, LessonPlayDetailsActivity.class);
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("category", category);
                    bundle.putString("imageUrl", info.getCover());
                    bundle.putString("title", info.getTitle());
                    bundle.putString("content", info.getContent());
                    bundle.putString("ispush", "搜索收藏");
                    bundle.putInt("id", info.getId());//专题ID
                    bundle.putSerializable("diy_courses", diyCourses);
                    intent.putExtras(bundle);

                    // Request code 0, so the result arrives in the hosting activity's
                    // onActivityResult.
                    activity.startActivityForResult(intent , 0);

                    break;
                //收藏
                case R.id.mImageStar:
                    int starIndex = (int) view.getTag();
                    CourseSerialInfo starInfo = courseList.get(starIndex);
                    // The count and icon change before the request is sent. The new count travels
                    // to the callback in its position argument, and the callback displays it.
                    // is_favorited flips only on a successful reply, so a second tap before then
                    // takes the same branch again. Values other than 0 and 1 do nothing.
                    favoriteCount = starInfo.getFavorite_count();
                    //判断是否已经登录
                    if (UserPrefs.isLoggedIn(activity)) {
                        String token = UserPrefs.getUserInfo(activity).getToken();
                        //判断此专题收藏或取消状态
                        if (starInfo.getIs_favorited() == 0) {//专题未被收藏，点击后要将其从后台更新
                            favoriteCount++;
                            starInfo.setFavorite_count(favoriteCount);
                            starView.setImageDrawable(activity.getResources().getDrawable(R.drawable.star_selected));

                            addFavorite(token, "" + starInfo.getId(), favoriteCount, starInfo);

                        } else if (starInfo.getIs_favorited() == 1) {//专题已被收藏，点击取消并更新该专题的收藏数
                            favoriteCount--;
                            starInfo.setFavorite_count(favoriteCount);
                            starView.setImageDrawable(activity.getResources().getDrawable(R.drawable.star));

                            removeFavorite(token, "" + starInfo.getId(), favoriteCount, starInfo);
                        }

                    } else {
                        // A logged-out tap only shows a message; no request is made.
                        Toast.makeText(activity, R.string.login_NO, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
        //收藏
        private void addFavorite(String token, String id, int position, CourseSerialInfo info) {
            // The reply is parsed into CollectSuccess and handled by CourseSerialFavoriteAddCallback with
            // this holder. The label it updates is this holder's, whichever row the holder shows
            // by then.
            OkHttpUtils.get()
                    .url(ApiUrls.likeUrl)
                    .addParams("id", id)
                    .addParams("category", "2")
                    .addHeader("token", token)
                    .build()
                    .execute(new CourseSerialFavoriteAddCallback(this, new CollectSuccess(), position, info));
        }

        /**
         *取消收藏*/
        private void removeFavorite(String token, String id, int position, CourseSerialInfo info) {
            // Same request shape as addFavorite, but against unlikeUrl; CourseSerialFavoriteRemoveCallback
            // handles the reply.
            OkHttpUtils.get()
                    .url(ApiUrls.unlikeUrl)
                    .addHeader("token", token)
                    .addParams("id", id)
                    .addParams("category", "2")
                    .build()
                    .execute(new CourseSerialFavoriteRemoveCallback(this, new CollectSuccess(), position, info));
        }
    }



}
