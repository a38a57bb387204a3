/*
 * Shows ranked hot-search keywords in a RecyclerView, each row a coloured rank badge next to the
 * keyword. Row taps go to the adapter itself, which reads the position from the row's tag and
 * passes it to the OnItemClickListener, if one is set. context is stored when a holder is created,
 * and bindHolder uses it to resolve colours; RecyclerView creates a holder before binding it.
 */
package com.zenneto.yogamala.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.HotSearchInfo;

import java.util.List;

public class HotSearchAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only place holders are made.
        bindHolder((HotSearchHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    List<HotSearchInfo.SearchKeyword> keywords;
    Context context;
    /**
     * Entries 0 to 2 colour the first three ranks and entry 3 colours all the rest.
     */
    int[] colorRes={R.color.red,R.color.chocolate,R.color.peru,R.color.grey};
    OnItemClickListener listener;

    public HotSearchAdapter(List<HotSearchInfo.SearchKeyword> keywords) {
        this.keywords = keywords;
    }


    public HotSearchHolder createHolder(ViewGroup parent, int viewType) {
        // Kept so bindHolder can turn colour resources into colours.
        context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.hot_search_item, parent, false);
        return new HotSearchHolder(itemView);
    }


    public void bindHolder(HotSearchHolder holder, int position) {
        HotSearchInfo.SearchKeyword keyword = keywords.get(position);
        // Position 1 uses colorRes[1], while position 7 falls through to colorRes[3].
        if(position<3){
            holder.rankView.setBackgroundColor(context.getResources().getColor(colorRes[position]));
        }else {
            holder.rankView.setBackgroundColor(context.getResources().getColor(colorRes[3]));

        }
        // The number comes from the keyword's own rank, not its position. Appending "" makes it a
        // string so setText does not treat the int as a resource id.
        holder.rankView.setText(keyword.getRank()+"");
        holder.keywordView.setText(keyword.getKeyword());
        holder.root.setOnClickListener(this);
        // Set on every bind because holders are reused at other positions; onClick reads it back.
        holder.root.setTag(position);
    }


    @Override
    public int getItemCount() {
        return keywords == null ? 0 : keywords.size();
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            // With no listener set, the tap is ignored.
            listener.onItemClick(v,((Integer)v.getTag()));
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }




    public interface OnItemClickListener {
        /**
         * @param view 点击的View
         * @param position 条目位置
         */
        void onItemClick(View view, int position);
    }

    static class HotSearchHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        TextView rankView;
        TextView keywordView;

        public HotSearchHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout) itemView.findViewById(R.id.mRLSearchRoot);
            rankView = (TextView) itemView.findViewById(R.id.mBtRank);
            keywordView = (TextView) itemView.findViewById(R.id.mTvSearchTitle);
        }
    }
}
