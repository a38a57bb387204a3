/*
 * Declares the adapter calls as an interface: item count, per-position id, holder creation without
 * a view type, and binding.
 */
package com.zenneto.yogamala.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public interface ItemSource<VH extends RecyclerView.ViewHolder> {
    int getItemCount();
    long getItemId(int position);
    VH onCreateViewHolder(ViewGroup parent);
    void onBindViewHolder(VH holder, int position);
}
