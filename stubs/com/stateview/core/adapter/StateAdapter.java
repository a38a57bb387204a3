package com.stateview.core.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.recyclerview.extras.wrapper.DelegatingAdapter;

/**
 * Stand-in for the state adapter: wraps an adapter and shows, by state, its items (0), the loading view (1),
 * the empty view (2) or the error view (3).
 */
public class StateAdapter extends DelegatingAdapter {

    private static final int STATE_TYPE = Integer.MIN_VALUE;
    private final View[] stateViews;
    private int state;

    public StateAdapter(RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter,
                        View loadingView, View emptyView, View errorView) {
        super(adapter);
        stateViews = new View[]{null, loadingView, emptyView, errorView};
    }

    public void setState(int state) {
        this.state = state;
        notifyDataSetChanged();
    }

    @Override
    protected boolean showsItems() {
        return state == 0;
    }

    @Override
    public int getItemCount() {
        return state == 0 ? super.getItemCount() : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return state == 0 ? super.getItemViewType(position) : STATE_TYPE + state;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= STATE_TYPE + stateViews.length) {
            return super.onCreateViewHolder(parent, viewType);
        }
        View view = stateViews[viewType - STATE_TYPE];
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (state == 0) {
            super.onBindViewHolder(holder, position);
        }
    }
}
