/*
 * Opens the detail dialog for a tapped notification, reports its id to the server through the
 * activity, and marks the local item's status as "2".
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.adapter.NotificationAdapter;
import com.zenneto.yogamala.bean.NotificationInfo;
import com.zenneto.yogamala.widget.NotificationDetailDialog;

import java.util.ArrayList;

class NotificationItemClickListener implements NotificationAdapter.ItemClickListener {
    final NotificationActivity activity;

    NotificationItemClickListener(NotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int pos) {
        // A new list is made for each tap, holding just this item's id.
        ArrayList<Integer> ids = new ArrayList<>();
        final NotificationDetailDialog dialog = new NotificationDetailDialog(activity);
        // pos must be a valid index into msgList, or get throws.
        NotificationInfo.MsglistBean list = activity.msgList.get(pos);
        String content = list.getContent();
        ids.add(list.getId());
        dialog.setDetail(content);
        dialog.show();
        activity.submitMessageIds(ids, "1", true);
        // Only the model changes here; the list view is not refreshed in this method.
        list.setStatus("2");
        dialog.setListener(new NotificationDialogClickListener(this, dialog));
    }
}
