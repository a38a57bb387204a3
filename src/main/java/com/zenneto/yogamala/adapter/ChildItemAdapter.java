/*
 * Lists the videos of one group as title rows, reading that group's list from the shared map on
 * every call rather than holding its own copy. ExpandableVideoAdapter creates one of these each
 * time it binds a group's child row. Rows with a title pass taps to the shared listener and carry
 * their VideoBasicInfo as the tag, so the listener can tell which video was tapped.
 */
package com.zenneto.yogamala.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.VideoBasicInfo;

import java.util.List;
import java.util.Map;

public class ChildItemAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    /**
     * Shared with the creating adapter; the list under groupKey is looked up again on each call,
     * so later changes to the map show on the next redraw.
     */
    Map<String, List<VideoBasicInfo>> childrenMap;
    String groupKey;
    View.OnClickListener clickListener;

    public ChildItemAdapter(Context context, String key, Map<String, List<VideoBasicInfo>> childrenMap, View.OnClickListener listener) {
        this.context=context;
        this.groupKey=key;
        this.childrenMap=childrenMap;
        this.clickListener=listener;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A group with no entry in the map counts as zero rows, so the list asks for no views for
        // it.
        return childrenMap.get(groupKey)==null?0:childrenMap.get(groupKey).size();
    }

    @Override
    public Object getItem(int position) {
        return childrenMap.get(groupKey).get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder pattern: a freshly inflated row stores its holder in its tag, and a recycled row
        // gets it back from there without another findViewById.
        ChildItemHolder holder;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.group_child,parent,false);
            holder=new ChildItemHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder= (ChildItemHolder) convertView.getTag();
        }
        VideoBasicInfo basicInfo=childrenMap.get(groupKey).get(position);
        String title=basicInfo.getTitle();
        if(!TextUtils.isEmpty(title)){
            holder.titleView.setText(title);
            holder.titleView.setOnClickListener(clickListener);
            // The listener reads this tag to know which video the tapped title belongs to.
            holder.titleView.setTag(basicInfo);
        }else {
            // Titleless entries show a placeholder and keep no listener or tag from a recycled row.
            holder.titleView.setText("未设置名称");
            holder.titleView.setOnClickListener(null);
            holder.titleView.setTag(null);
        }

        return convertView;
    }

    /**
     * Caches the title TextView that is looked up once per inflated row.
     */
    static class ChildItemHolder {
        TextView titleView;

        public ChildItemHolder(View view) {
            titleView = (TextView) view.findViewById(R.id.mChild1);
        }
    }


}
