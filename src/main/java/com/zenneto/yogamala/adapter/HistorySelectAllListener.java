/*
 * Select-all toggle for HistoryAdapter. The text of the select-all view decides the direction, and
 * the selection is rebuilt from empty on each click.
 */
package com.zenneto.yogamala.adapter;

import android.view.View;

import com.zenneto.yogamala.bean.HistoryInfo;

import java.util.List;

class HistorySelectAllListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    final List list;
    HistorySelectAllListener(HistoryAdapter adapter, List list) {
        this.adapter = adapter;
        this.list = list;
    }

    @Override
    public void onClick(View v) {
        if (adapter.selectedItems.size() > 0) {
            adapter.selectedItems.clear();
        }

        // The compared literal is the one the else branch writes, so each click flips the
        // direction. Only video rows (type 0) are ticked and added; headers are skipped.
        if (adapter.selectAllView.getText().toString().equalsIgnoreCase("全选")) {
            // getCount is the size of the adapter's static list, while list is the one given at
            // construction.
            for (int i = 0; i < adapter.getCount(); i++) {
                HistoryInfo item = (HistoryInfo) list.get(i);
                if(item.getHistory()==0){
                    item.setCheckecd(true);
                    adapter.selectedItems.add(item);
                }
            }
            adapter.selectAllView.setText("取消全选");
        } else {
            for (int i = 0; i < list.size(); i++) {
                HistoryInfo item = (HistoryInfo) list.get(i);
                // 将其还原为未选中状态
                item.setCheckecd(false);
            }
            adapter.selectAllView.setText("全选");
        }
        adapter.deleteView.setText("删除（" + adapter.selectedItems.size() + "）");
        // Redraws so the checkboxes follow the new flags.
        adapter.notifyDataSetChanged();

    }
}
