/*
 * Shows VideoBasicInfo entries with a title and a cover, and reports row taps to an optional
 * OnItemClickListener along with the row position. onBindViewHolder tags each row root with its
 * position and registers the adapter as its click listener. onClick reads that tag back and passes
 * it on. A null list yields zero rows.
 */
package com.zenneto.yogamala.adapter;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.VideoBasicInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 课程列表的adapter
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> implements View.OnClickListener{
    List<VideoBasicInfo> videos;
    public CourseAdapter(List<VideoBasicInfo> videos) {
        this.videos = videos;
    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.course_item,parent,false);
        CourseViewHolder viewHolder = new CourseViewHolder(root);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        VideoBasicInfo video = videos.get(position);
        holder.title.setText(video.getTitle());
        // The cover value is a path appended to ApiUrls.baseUrl, unlike the other adapters here,
        // which parse a full URL.
        holder.cover.setImageURI(Uri.parse(ApiUrls.baseUrl+video.getCover()));
        holder.root.setOnClickListener(this);
        holder.root.setTag(position);
    }

    static class CourseViewHolder extends RecyclerView.ViewHolder{
        SimpleDraweeView cover;
        TextView title;
        LinearLayout root;

        public CourseViewHolder(View itemView){
            super(itemView);
            root = (LinearLayout)itemView.findViewById(R.id.mLlCourseRoot);
            cover = (SimpleDraweeView)itemView.findViewById(R.id.mIvCourse);
            title = (TextView)itemView.findViewById(R.id.mTvCourseTitle);
        }
    }

    @Override
    public int getItemCount() {
        return videos==null?0:videos.size();
    }

    OnItemClickListener listener;

    @Override
    public void onClick(View v) {
        // When no listener has been set, taps are ignored.
        if (listener!=null){
            listener.onItemClick(v,(int)v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }

    /**
     * Because it extends View.OnClickListener, implementers must also provide onClick(View),
     * although the adapter only calls onItemClick.
     */
    public  interface OnItemClickListener extends View.OnClickListener{
        void onItemClick(View v,int position);
    }
}
