/*
 * Shows lesson entries as a single row type with an image, title and description, and reports taps
 * to one registered listener. The adapter itself is the click listener of every row view. Each
 * bind tags the row with the bean's time value, which onClick passes on as a String. Row image
 * sizes come from static screen metrics filled by the constructor.
 */
package com.zenneto.yogamala.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class LessonDetailAdapter extends RecyclerView.Adapter<LessonDetailAdapter.LessonDetailViewHolder> implements View.OnClickListener {

    private List<SimpleInfo> items;
    private Activity activity;
    /**
     * Static so the nested holder can read it; each new adapter replaces it.
     */
    private static DisplayMetrics displayMetrics;

    public LessonDetailAdapter(List<SimpleInfo> items, Activity activity) {
        this.items = items;
        this.activity = activity;
        displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    }

    @Override
    public LessonDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.lesson_detailspage_recycleitem_item, parent, false);
        // Set once for each created view; binding only changes the tag, so recycled rows keep this
        // listener.
        view.setOnClickListener(this);
        Log.i("Visiable","可见吗:"+view.getVisibility());
        return new LessonDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LessonDetailViewHolder holder, int position) {
        Uri uri = Uri.parse(items.get(position).getImageUrl());
        holder.image.setImageURI(uri);

        holder.title.setText(items.get(position).getTitle());
        holder.describe.setText(items.get(position).getDescribe());
        // onClick casts this tag to String.
        holder.itemView.setTag(items.get(position).getTime());
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored before setOnItemClickListener is called, or after it is set to null.
        if (listener != null) {
            listener.onItemClick(v, (String) v.getTag());
        }
    }

    public static class LessonDetailViewHolder extends RecyclerView.ViewHolder {


        RelativeLayout layout;
        SimpleDraweeView image;
        TextView title, describe;

        public LessonDetailViewHolder(View itemView) {
            super(itemView);


            layout = (RelativeLayout) itemView.findViewById(R.id.mLayout);
            image = (SimpleDraweeView) itemView.findViewById(R.id.mImageView);
            title = (TextView) itemView.findViewById(R.id.mTitle);
            describe = (TextView) itemView.findViewById(R.id.mContent);

            // Width is 260/750 of the screen width, and height is that width times 9/16, evaluated
            // left to right in integers. A 1080 px screen gives 1080*260/750 = 374 wide and
            // 374*9/16 = 210 high.
            image.getLayoutParams().width=((displayMetrics.widthPixels)*260/750);
            image.getLayoutParams().height=((displayMetrics.widthPixels)*260/750*9/16);
        }
    }


    private OnItemClickListener listener = null;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String s);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }
}
