/*
 * Keeps a bean's checked flag and the adapter's shared selection list in step when its checkbox is
 * clicked, then refreshes the rows, the delete count label and the select-all label. The contains
 * checks stop the bean being added twice or removed when absent. For example, with 3 items and 2
 * selected, checking the third gives a count of 3 and the cancel label.
 */
package com.zenneto.yogamala.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.zenneto.yogamala.bean.NotificationInfo;
import com.zenneto.yogamala.util.ListUtil;

class NotificationCheckListener implements View.OnClickListener {
    final NotificationAdapter adapter;
    final NotificationInfo.MsglistBean bean;
    final CheckBox box;

    NotificationCheckListener(NotificationAdapter adapter, NotificationInfo.MsglistBean bean, CheckBox box) {
        this.adapter = adapter;
        this.bean = bean;
        this.box = box;
    }

    @Override
    public void onClick(View v) {
        bean.setChecked(box.isChecked());
        if (bean.isChecked() && (!adapter.selected.contains(bean))) {
            adapter.selected.add(bean);
        } else if ((!bean.isChecked()) && (!ListUtil.isListEmpty(adapter.selected)) && adapter
                .selected.contains(bean)) {
            adapter.selected.remove(bean);
        }

        box.setChecked(bean.isChecked());
        adapter.notifyDataSetChanged();
        int selectCount = adapter.selected.size();
        adapter.deleteView.setText("删除（" + selectCount + "）");
        // The label becomes cancel-all only when every item is selected; any other count shows
        // select-all.
        if (adapter.items.size() == adapter.selected.size()) {
            adapter.selectAllView.setText("取消全选");
        } else {
            adapter.selectAllView.setText("全选");
        }

    }
}
