/*
 * Toggles every notification between all selected and none, choosing by the select-all label's
 * current text, the same logic as NotificationAdapter's onClick. It clears the selection first,
 * then either checks and adds every item or unchecks them all, and refreshes the rows and the
 * delete count. Unlike that method it leaves the select-all label unchanged.
 */
package com.zenneto.yogamala.adapter;

import android.view.View;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.NotificationInfo;
import com.zenneto.yogamala.util.ListUtil;

class SelectAllListener implements View.OnClickListener {
    final NotificationAdapter adapter;

    SelectAllListener(NotificationAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if(!ListUtil.isListEmpty(adapter.selected)){
            adapter.selected.clear();
        }
        if(!ListUtil.isListEmpty(adapter.items)){
            // adapter.context is set only in onCreateViewHolder, so this needs at least one row
            // created first.
            if(adapter.selectAllView.getText().toString().equalsIgnoreCase(adapter.context.getString
                    (R.string.select_all))){
                for(int i=0;i<adapter.items.size();i++){
                    NotificationInfo.MsglistBean temp=adapter.items.get(i);
                    temp.setChecked(true);
                    adapter.selected.add(temp);
                }
                if(adapter.selectAllView.getText().toString().equalsIgnoreCase(adapter.context.getString
                        (R.string.cancel_select_all))){

                }
            }else{
                for(int i=0;i<adapter.items.size();i++){
                    adapter.items.get(i).setChecked(false);
                }
                if(adapter.selectAllView.getText().toString().equalsIgnoreCase(adapter.context.getString
                        (R.string.select_all))){

                }
            }
            adapter.notifyDataSetChanged();
            adapter.deleteView.setText("删除（" + adapter.selected.size() + "）");
        }
    }
}
