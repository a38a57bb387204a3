/*
 * Handles the server reply to a request that removes the checked favourites from CollectFragment.
 * On a 200 code, every checked item is dropped from the fragment's list and the adapter is
 * refreshed. On any other code, only the selected ids are cleared. Both the reply path and the
 * failure path then leave edit mode and send a local broadcast with the hide-view action.
 */
package com.zenneto.yogamala.fragment;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.zenneto.yogamala.util.IntentKeys;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.bean.ResponseBasicInfo;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.other.JsonResultCallback;

import java.util.ListIterator;

import okhttp3.Call;

class CancelCollectCallback extends JsonResultCallback{
    final CollectFragment collectFragment;
    CancelCollectCallback(CollectFragment _collectFragment , Object cls) {
        super(cls);
        collectFragment = _collectFragment;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        ToastUtils.showShortToast(collectFragment.activity,"取消收藏失败");
        collectFragment.exitEditMode();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(collectFragment.activity);
        Intent intent = new Intent();
        intent.putExtra(IntentKeys.toHideViewKey,true+"");
        intent.setAction(IntentKeys.hideViewKey);
        broadcastManager.sendBroadcast(intent);
    }

    @Override
    public void onSuccess(Object response) {
        ResponseBasicInfo responseBasicInfo = (ResponseBasicInfo) response;
        if (responseBasicInfo.getCode() == 200) {
            // Items are removed through the ListIterator so they can be dropped while the list is
            // being walked without a ConcurrentModificationException. Because the list belongs to
            // the fragment, the adapter only shows the change once notified below.
            ListIterator<SimpleInfo> iterator = collectFragment.items.listIterator();
            while (iterator.hasNext()) {
                SimpleInfo simpleInfo = iterator.next();
                if (simpleInfo.isChecked()) {
                    iterator.remove();
                }
            }
            if (collectFragment.collectAdapter != null) {
                collectFragment.collectAdapter.notifyDataSetChanged();
            }
        } else {
            // On a non-200 code the list keeps its items, so the checked rows stay in place while
            // their ids are forgotten.
            collectFragment.selectedIds.clear();
        }
        // The server message is shown whatever the code was, after the list has been updated.
        ToastUtils.showShortToast(collectFragment.activity, responseBasicInfo.getMsg());
        System.out.println("返回信息：" + responseBasicInfo.getCode() + "," + responseBasicInfo.getMsg());
        collectFragment. exitEditMode();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(collectFragment.activity);
        Intent intent = new Intent();
        // The extra is the string "true" built by concatenation, not a boolean, so a receiver has
        // to read it as a string extra.
        intent.putExtra(IntentKeys.toHideViewKey, true + "");
        intent.setAction(IntentKeys.hideViewKey);
        broadcastManager.sendBroadcast(intent);
    }
}
