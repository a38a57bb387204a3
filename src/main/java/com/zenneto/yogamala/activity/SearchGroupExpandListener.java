/*
 * Makes the expandable search list show one group at a time by collapsing every other group when a
 * group opens.
 */
package com.zenneto.yogamala.activity;

import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 分组展开监听器
 */
 class SearchGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
   final  SearchActivity activity;
    final ExpandableListView listView;

  SearchGroupExpandListener(SearchActivity searchActivity, ExpandableListView listView) {
        this.activity = searchActivity;
        this.listView = listView;
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        BaseExpandableListAdapter adapter = (BaseExpandableListAdapter) listView.getExpandableListAdapter();
        // Example: with three groups, expanding group 1 collapses groups 0 and 2; with a single
        // group, nothing is done.
        if (adapter != null && adapter.getGroupCount() > 1) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                if (i != groupPosition) {
                    listView.collapseGroup(i);
                }
            }
        }

    }


}
