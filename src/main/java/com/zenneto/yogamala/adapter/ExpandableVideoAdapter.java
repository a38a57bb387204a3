/*
 * Shows video groups in an expandable list: each group header has its name and an open or shrink
 * icon. Under each header there is one child row holding a nested list, and that list gets a new
 * ChildItemAdapter bound to the group name and the same children map. The video rows themselves
 * are therefore drawn by ChildItemAdapter, not here. updateChildren refills the shared map in
 * place and then refreshes the list.
 */
package com.zenneto.yogamala.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.VideoBasicInfo;
import com.zenneto.yogamala.widget.MyListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpandableVideoAdapter extends BaseExpandableListAdapter {
    LayoutInflater inflater;
    List<String> groupNames;
    /**
     * This instance is handed to each ChildItemAdapter, which reads it directly.
     */
    Map<String, List<VideoBasicInfo>> childrenMap;
    Context context;
    View.OnClickListener childClickListener;

    public ExpandableVideoAdapter(Context context, List<String> groupNames, Map<String, List<VideoBasicInfo>> map, View.OnClickListener listener) {
        this.context = context;
        this.groupNames = groupNames;
        this.childrenMap = map;
        inflater = LayoutInflater.from(this.context);
        this.childClickListener = listener;
    }

    /**
     * Empties the map, creating one when it is null, then copies newMap's entries in and refreshes
     * the list when newMap is given.
     */
    public void updateChildren(Map<String, List<VideoBasicInfo>> newMap) {
        if (childrenMap == null) {
            childrenMap = new HashMap<String, List<VideoBasicInfo>>();
        } else if (childrenMap.size() > 0) {
            childrenMap.clear();
        }
        if (newMap != null) {
            childrenMap.putAll(newMap);
            notifyDataSetChanged();
        }
    }


    @Override
    public int getGroupCount() {
        return groupNames == null ? 0 : groupNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has one child row, the nested list, whatever its video count: a group with 7
        // videos still reports 1. The count is zero only when there is no map.
        return childrenMap == null ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupNames.get(groupPosition);
    }

    /**
     * Looks up the video at childPosition in the group's list; the expandable list itself only
     * asks for position 0.
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String groupName = groupNames.get(groupPosition);
        return childrenMap.get(groupName).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        final GroupHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tv_group_parent, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupHolder) convertView.getTag();
        }
        String group = groupNames.get(groupPosition);
        if (!TextUtils.isEmpty(group)) {
            holder.groupName.setText(group);
        } else {
            holder.groupName.setText("未设置组名");
        }
        // Both branches set the icon because a recycled header may still show the other state.
        if (isExpanded) {
            holder.groupIndicator.setImageResource(R.drawable.shrink);
        } else {
            holder.groupIndicator.setImageResource(R.drawable.open);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildListHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.gridview, parent, false);
            holder = new ChildListHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildListHolder) convertView.getTag();
        }

        String groupName = groupNames.get(groupPosition);
        if (!TextUtils.isEmpty(groupName)) {
            // A new adapter is made on every bind, so a recycled child row shows the group it is
            // now bound to. Only a non-empty group name gets an adapter.
            ChildItemAdapter childItemAdapter = new ChildItemAdapter(context, groupName, childrenMap, childClickListener);
            holder.childList.setAdapter(childItemAdapter);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    static class GroupHolder {
        TextView groupName;
        ImageView groupIndicator;

        public GroupHolder(View view) {
            groupName = (TextView) view.findViewById(R.id.mGroupName);
            groupIndicator = (ImageView) view.findViewById(R.id.mGroupImage);
        }
    }

    /**
     * Caches the nested list view found by its id in the child row layout.
     */
    static class ChildListHolder {
        MyListView childList;

        public ChildListHolder(View view) {
            childList = (MyListView) view.findViewById(R.id.mListView);
        }
    }
}
