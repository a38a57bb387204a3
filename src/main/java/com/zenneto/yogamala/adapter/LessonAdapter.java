/*
 * Shows SimpleInfo lessons in a fragment's list as image cards with a title, a description and an
 * optional label, and opens the lesson play screen for a tapped card. The adapter itself is the
 * click listener of every card. bindItem stores the row position as a view tag, and onClick reads
 * an Integer tag back to pick the item. removeItem and clear change the list the adapter shares
 * with its caller and then notify the RecyclerView.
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
import com.zenneto.yogamala.activity.LessonPlayDetailsActivity;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.util.IntentExtras;
import com.zenneto.yogamala.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.LessonViewHolder> implements View.OnClickListener {

    private List<SimpleInfo> items;
    /**
     * This field is static and set by each constructor, so holders size images from the metrics of
     * the most recently built adapter's activity.
     */
    private static DisplayMetrics displayMetrics;
    private Fragment fragment;
    /**
     * Passed unchanged into the intent extras of every lesson that is opened.
     */
    public String type;


    public LessonAdapter(List<SimpleInfo> items, Fragment fragment,String type) {
        this.items = items;
        this.fragment = fragment;
        this.type=type;
        displayMetrics = new DisplayMetrics();
        fragment.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lesson, parent, false);
        Log.i("Visiable","可见吗:"+view.getVisibility());
        return new LessonViewHolder(view);
    }

    public static class LessonViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        SimpleDraweeView image;
        TextView titleView;
        TextView describeView;
        RelativeLayout labelLayout;
        ImageView labelImage;

        /**
         * Image height is set to two thirds of the screen width, e.g. 720 px on a 1080 px screen;
         * the cast requires the image's layout params to be FrameLayout params.
         */
        public LessonViewHolder(View view) {
            super(view);
            container = (LinearLayout) view.findViewById(R.id.mLayout);
            image = (SimpleDraweeView) view.findViewById(R.id.mImageView);
            titleView = (TextView) view.findViewById(R.id.mTvTitle);
            describeView = (TextView) view.findViewById(R.id.mTvDescribe);
            labelLayout= (RelativeLayout) view.findViewById(R.id.mRel);
            labelImage= (ImageView) view.findViewById(R.id.mIvCourseLabel);
            //属性更改
            ((FrameLayout.LayoutParams) image.getLayoutParams()).height = displayMetrics.widthPixels * 2 / 3;
        }
    }

    public void bindItem(LessonViewHolder holder, final int position) {
        SimpleInfo info = items.get(position);
        Uri uri = Uri.parse(info.getImageUrl());
        holder.image.setImageURI(uri);
        holder.titleView.setText(info.getTitle());
        holder.describeView.setText(info.getDescribe());
        String  parm=info.getParm();
        // Compared ignoring case, parm "1" shows the hot label and "2" the new label; any other
        // value, blank or null, hides it. The label is hidden explicitly because a recycled holder
        // may still show a previous row's label.
        if (!StringUtils.isBlank(parm)){
            if ("1".equalsIgnoreCase(parm)){
                holder.labelLayout.setVisibility(View.VISIBLE);
                holder.labelImage.setImageResource(R.drawable.hot_3x);
            }else if ("2".equalsIgnoreCase(parm)){
                holder.labelLayout.setVisibility(View.VISIBLE);
                holder.labelImage.setImageResource(R.drawable.new_3x);
            }else
                holder.labelLayout.setVisibility(View.GONE);
        }else
            holder.labelLayout.setVisibility(View.GONE);
        // onClick turns an Integer tag into an index into items, so the position is refreshed on
        // every bind.
        holder.itemView.setTag(position);
        holder.container.setOnClickListener(this);
    }
    public void removeItem(int position){
         // Positions past the last index are ignored. The rows after it are rebound so their
         // position tags follow.
         if(position<=items.size()-1){
             items.remove(position);
            this.notifyItemRemoved(position);
            // For example, removing index 2 from 5 items leaves 4, so the range is (2, 2) and
            // positions 2 and 3 are rebound.
            this.notifyItemRangeChanged(position, items.size() - position);
         }
      }
    /**
     * Empties the caller's list, which the adapter keeps sharing.
     */
    public void clear(){
        items.clear();
        this.notifyDataSetChanged();
    }

    @Override
        public int getItemCount() {
            return items.size();
    }

    @Override
    public void onBindViewHolder(LessonViewHolder holder, int position) {
        bindItem(holder,position);
    }

    @Override
    public void onClick(View view) {
        int position=(Integer)view.getTag();
        Intent intent=new Intent();
        intent.setClass(fragment.getActivity(),LessonPlayDetailsActivity.class);
        new IntentExtras().putSimpleExtrasWithType(intent,items.get(position),type,"0");
        // Starting the activity from the fragment delivers the result, with request code 0, to the
        // fragment's onActivityResult.
        fragment.startActivityForResult(intent,0);
    }
}
