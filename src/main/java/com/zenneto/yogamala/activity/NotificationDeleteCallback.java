/*
 * Handles the server reply to a notification delete or mark-all-read request made from
 * NotificationActivity. In refresh-only mode it just redraws the list. Otherwise, on code 200, it
 * removes every checked message from msgList, clears the adapter's selection, leaves edit mode and
 * toggles the cancel, edit and delete views. Every reply that is not refresh-only toasts the
 * server's message, whether it succeeded or not.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.bean.NotificationInfo;
import com.zenneto.yogamala.bean.ResponseBasicInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.util.ViewAnimations;

import java.util.ListIterator;

import okhttp3.Call;

/**
 * 消息删除或者全部读取回调
 */
 class NotificationDeleteCallback extends JsonResultCallback {
    /**
     * 为true时只刷新列表
     */
    final boolean refreshOnly;
    final  NotificationActivity activity;

    /**
     * Pass refreshOnly true when the reply should only trigger a redraw; the reply's code is then
     * ignored.
     */
    NotificationDeleteCallback(NotificationActivity notificationActivity, Object o, boolean refreshOnly) {
        super(o);
        this.activity = notificationActivity;
        this.refreshOnly = refreshOnly;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // A network or parse failure only shows a toast; the list, the selection and edit mode
        // stay as they were.
        ToastUtils.showShortToast(activity.getApplicationContext(), "一不小心出错了！");
    }

    @Override
    public void onSuccess(Object o) {
        ResponseBasicInfo basicInfo = (ResponseBasicInfo) o;
        if (!refreshOnly) {
            if (basicInfo.getCode() == 200) {
                //删除集合
                //必须得使用迭代器の形式否则会发生列表改变异常
                ListIterator<NotificationInfo.MsglistBean> iterator = activity.msgList.listIterator();
                while (iterator.hasNext()) {
                    NotificationInfo.MsglistBean msgBean = iterator.next();
                    // Only items flagged as checked are removed, so each item's checked state must
                    // still be set when this reply arrives.
                    if (msgBean.isChecked()) {
                        System.out.println("选中的项" + msgBean.getTitle() + "，" + msgBean.getId());
                        iterator.remove();
                    }
                }

                // Emptied to match the removed items; the null-or-empty check skips the clear when
                // nothing was selected.
                if (!ListUtil.isListEmpty(activity.msgAdapter.getSelectedItems())) {
                    activity.msgAdapter.getSelectedItems().clear();
                }
                // If the list is now empty, the cancel and edit views are hidden at once and the
                // empty view shows. Otherwise they are animated.
                if (ListUtil.isListEmpty(activity.msgList)) {
                    activity.cancelView.setVisibility(View.GONE);
                    activity.editButton.setVisibility(View.GONE);
                    activity.wrapperAdapter.setState(2);
                } else {
                    ViewAnimations.hideView(activity, activity.cancelView);
                    ViewAnimations.showView(activity, activity.editButton);
                }

                ViewAnimations.hideView(activity, activity.deleteLayout);
                // Edit mode is switched off before notifyDataSetChanged so that the redraw uses
                // the non-editable rows.
                activity.msgAdapter.setEditable(false);
                activity.msgAdapter.notifyDataSetChanged();
            }
            ToastUtils.showShortToast(activity.getApplicationContext(), basicInfo.getMsg());
        } else {
            activity.msgAdapter.notifyDataSetChanged();
        }

    }
}
