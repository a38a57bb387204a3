/*
 * Selects or clears every download row at once. The button's current text sets the direction: the
 * select-all text selects all rows, any other text clears them. The selected list is rebuilt from
 * empty on each click, then the rows and the delete counter are refreshed.
 */
package com.zenneto.yogamala.adapter;

import android.app.Activity;
import android.view.View;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.DownLoadInfo;

/**
 * 全选
 */
class DownloadSelectAllListener implements View.OnClickListener {
    final DownloadAdapter adapter;
    final Activity activity;

    DownloadSelectAllListener(DownloadAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 将选择的Item清空
        if (adapter.selected != null) {
            // Clearing first keeps rows that were picked one by one from being added a second
            // time.
            adapter.selected.clear();
        }

        // Compared against the string resource, ignoring case, so the label must come from these
        // same resources to toggle.
        if (activity.getString(R.string.select_all).equalsIgnoreCase(adapter.allToggleButton.getText().toString())) {
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // 将其更改为选中状态并加入选中列表
                DownLoadInfo item = adapter.downloads.get(i);
                item.setChecked(true);
                adapter.selected.add(item);
            }
            adapter.allToggleButton.setText(activity.getString(R.string.cancel_select_all));
        } else {
            // The selected list stays empty from the clear above, so the footer ends at 0.
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // 将其还原为未选中状态
                DownLoadInfo item = adapter.downloads.get(i);
                item.setChecked(false);
            }
            adapter.allToggleButton.setText(activity.getString(R.string.select_all));
        }
        // Redraws the rows so their checkboxes follow the new flags.
        adapter.notifyDataSetChanged();
        adapter.footerText.setText("删除(" + adapter.selected.size() + ")");
    }
}
