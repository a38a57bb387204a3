/*
 * Handles a tap on one row's delete checkbox in CollectAdapter. It copies the box's state onto
 * that row's SimpleInfo and adds or removes the item in the adapter's selectedItems. It then
 * refreshes the count text and leaves the select-all toggle unchecked only when every item is
 * selected.
 */
package com.zenneto.yogamala.adapter;

import android.view.View;
import android.widget.CheckBox;

import com.zenneto.yogamala.bean.SimpleInfo;

import static com.zenneto.yogamala.util.ListUtil.isListEmpty;

class CollectCheckListener implements View.OnClickListener {


    final CollectAdapter adapter;
    final SimpleInfo info;
    final CheckBox checkBox;

    CollectCheckListener(CollectAdapter adapter, SimpleInfo info, CheckBox checkBox) {
        this.adapter = adapter;
        this.info = info;
        this.checkBox = checkBox;
    }

    @Override
    public void onClick(View v) {
        // By the time onClick runs, the checkbox has already flipped, so its state is the user's
        // new choice.
        info.setChecked(checkBox.isChecked());
        checkBox.setChecked(info.isChecked());

        if (info.isChecked()) {
            adapter.selectedItems.add(info);
        } else if (!info.isChecked() && !isListEmpty(adapter.selectedItems)) {
            adapter.selectedItems.remove(info);
        }

        int selectedItemsSize = adapter.selectedItems.size();
        adapter.selectedCountText.setText("删除（" + selectedItemsSize + "）");
        if (adapter.selectedItems.size() == adapter.items.size()) {
            adapter.selectAllToggle.setChecked(false);
        } else {
            adapter.selectAllToggle.setChecked(true);
        }
    }
}
