/*
 * After a history item's checkbox is tapped, copies the box's state into the item and adds or
 * removes the item in the adapter's selection. It updates the delete counter, then sets the
 * select-all label by comparing the number of video rows with the selection size.
 */
package com.zenneto.yogamala.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.HistoryInfo;

class HistoryItemCheckListener implements View.OnClickListener {
    final HistoryAdapter adapter;
    final HistoryInfo info;
    final CheckBox box;

    HistoryItemCheckListener(HistoryAdapter adapter, HistoryInfo info, CheckBox box) {
        this.adapter = adapter;
        this.info = info;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        // The box has already toggled when onClick runs, so its state becomes the item's flag.
        info.setCheckecd(box.isChecked());
        if (info.isCheckecd()) {
            adapter.selectedItems.add(info);
        } else {
            if (adapter.selectedItems.size() > 0) {
                adapter.selectedItems.remove(info);
            }
        }
        box.setChecked(info.isCheckecd());
        int size = adapter.selectedItems.size();
        adapter.deleteView.setText("删除（" + size + "）");

        //计算并修改全选按钮的文字
        int count = 0;
        // Counts section headers (type 1) so that only video rows are compared with the selection.
        for (int i = 0; i < HistoryAdapter.historyList.size(); i++) {
            HistoryInfo info = HistoryAdapter.historyList.get(i);
            if(1 == info.getHistory()){
                count++;
            }
        }

        // With 8 items of which 2 are headers there are 6 video rows, so selecting all 6 shows
        // cancel-select-all. A list of headers only never does.
        if (HistoryAdapter.historyList.size()>count&&HistoryAdapter.historyList.size()-count == adapter.selectedItems.size()) {
            adapter.selectAllView.setText(HistoryAdapter.activity.getString(R.string.cancel_select_all));
        } else {
            adapter.selectAllView.setText(HistoryAdapter.activity.getString(R.string.select_all));
        }


    }
}
