package com.recyclerview.extras.wrapper;

import android.support.v7.widget.RecyclerView;

/** Stand-in for the recycler helpers' header wrapper; the app adds no header, so it shows the wrapped items. */
public class HeaderWrapperAdapter extends DelegatingAdapter {

    public HeaderWrapperAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter) {
        super(adapter);
    }
}
