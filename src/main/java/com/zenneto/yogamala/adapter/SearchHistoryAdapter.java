/*
 * Lists search history titles and reports a tap as the row's adapter position. The adapter is the
 * click listener for every row. Each bind sets the row's position tag, which onClick unboxes and
 * forwards to the registered listener, if there is one. addItem appends to the backing list and
 * redraws every row.
 */
package com.zenneto.yogamala.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.SearchHistoryInfo;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.StringUtils;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryViewHolder>  implements View.OnClickListener{

    List<SearchHistoryInfo> items;
    Context context;
    OnItemClickListener listener;
    public SearchHistoryAdapter( List<SearchHistoryInfo> items) {
        this.items = items;
    }
    public void addItem(SearchHistoryInfo searchHistoryInfo) {
        // Appends nothing when the list or the item is null.
        if (null == items || null == searchHistoryInfo) return ;
        items.add(searchHistoryInfo);
        // Refreshes every row, not only the new one, which also rebinds each row's position tag.
        notifyDataSetChanged();
    }

    @Override
    public SearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.tv_search_history_item, parent, false);
        return new SearchHistoryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchHistoryViewHolder holder, int position) {
        String title = items.get(position).getTitle();
        // A null or blank title shows a fixed placeholder text rather than leaving the recycled
        // view's old text.
        if (!StringUtils.isNullOrBlank(title)) {
            holder.title.setText(title);
        }else {
            holder.title.setText("搜索历史空空如也");
        }
        holder.layout.setOnClickListener(this);
        // The tag is the position at this bind; onClick unboxes it as an Integer.
        holder.layout.setTag(position);
    }

    @Override
    public void onClick(View v) {
        // With no listener registered, a tap does nothing.
        if (listener != null) {
            listener.onHistoryClick(v, (Integer) v.getTag());
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, matching the null check in addItem.
        return items == null ? 0 : items.size();
    }
    static class SearchHistoryViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layout;
        TextView title;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);

            layout = (LinearLayout) itemView.findViewById(R.id.mLlSearchHistory);
            title = (TextView) itemView.findViewById(R.id.mTvSearchHistory);

        }
    }
    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }

    public interface OnItemClickListener {
         void onHistoryClick(View view, int position);
    }
}
