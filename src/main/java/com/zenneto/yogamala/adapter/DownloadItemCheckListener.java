/*
 * Keeps one download row's checked flag, the adapter's selected list, the delete counter and the
 * select-all label in step after that row's checkbox is tapped. It reads and writes the adapter's
 * fields directly.
 */
package com.zenneto.yogamala.adapter;

import android.view.View;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.DownLoadInfo;

/**
 * 每个条目多选的监听
 */
class DownloadItemCheckListener implements View.OnClickListener {
    final DownloadAdapter adapter;
    final DownLoadInfo info;
    final DownloadAdapter.DownloadViewHolder holder;

    DownloadItemCheckListener(DownloadAdapter adapter, DownLoadInfo info, DownloadAdapter.DownloadViewHolder holder) {
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The checkbox has already toggled itself when onClick runs, so its new state is copied
        // into the model.
        info.setChecked(holder.checkBox.isChecked());
        if (info.isChecked()) {
            adapter.selected.add(info);
        } else {
            if (adapter.selected.size() > 0) {
                adapter.selected.remove(info);
            }
        }

        holder.checkBox.setChecked(info.isChecked());
        int size = adapter.selected.size();
        adapter.footerText.setText("删除(" + size + ")");
        //修改全选按钮的文字
        if (adapter.downloads != null && adapter.selected != null) {
            // The label turns to cancel-select-all only when every row is selected: 5 downloads
            // with 5 selected shows it, 4 of 5 shows select-all.
            if (adapter.downloads.size() == adapter.selected.size()) {
                adapter.allToggleButton.setText(adapter.activity.getString(R.string.cancel_select_all));
            } else {
                adapter.allToggleButton.setText(adapter.activity.getString(R.string.select_all));
            }
        }
    }
}
