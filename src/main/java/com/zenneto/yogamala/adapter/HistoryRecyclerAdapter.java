/*
 * Base for RecyclerView adapters over a list of HistoryInfo: subclasses create and bind the
 * holders, and this class owns the list. Every change redraws the whole list.
 */
package com.zenneto.yogamala.adapter;

import android.support.v7.widget.RecyclerView;

import com.zenneto.yogamala.bean.HistoryInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class HistoryRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends
        RecyclerView.Adapter<VH>{
    /**
     * Private, changed only through the methods below, each of which calls notifyDataSetChanged.
     */
    private List<HistoryInfo> items = new ArrayList<>();

    public HistoryRecyclerAdapter() {
        // Stable ids are turned on, and each id comes from the item's hashCode.
        setHasStableIds(true);
    }

    public void add(HistoryInfo item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void insert(int position, HistoryInfo item) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    /**
     * A null argument leaves the list as it is; otherwise the elements are copied in, so later
     * changes to the caller's collection do not show.
     */
    public void replaceAll(Collection<HistoryInfo> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }

    }

    /**
     * removeAll drops every element equal to any argument, using equals.
     */
    public void removeItems(Object... items) {
        this.items.removeAll(Arrays.asList(items));
        notifyDataSetChanged();
    }

    public void clear() {
        this.items.clear();
        notifyDataSetChanged();
    }
    
    public void remove(Object item) {
        this.items.remove(item);
        notifyDataSetChanged();
    }
    

    public HistoryInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is taken from the item rather than its position, so it stays with the item when
        // the item moves.
        return getItem(position).hashCode();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
