package com.recyclerview.extras.wrapper;

import android.support.v7.widget.RecyclerView;

/** Stand-in for the recycler helpers' load-more wrapper; the app sets no load-more listener, so it shows the wrapped items. */
public class LoadMoreWrapperAdapter extends DelegatingAdapter {

    public LoadMoreWrapperAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }

    public void refresh() {
        notifyDataSetChanged();
    }
}
