/*
 * Handles the reply to a full refresh of MasterFragment_Culture. On the success code it finishes
 * the refresh with 0. If the masters list is non-empty, it clears the in-memory items, deletes
 * stored MasterInfo rows whose type matches the fragment's type through LitePal, and appends the
 * new masters. A "405" code shows the message and finishes with 0. Any other code shows the
 * message and finishes with 5. Failure finishes with 1 and sets the status view to state 3.
 */
package com.zenneto.yogamala.fragment;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.MasterInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ToastUtils;

import org.litepal.crud.DataSupport;

import okhttp3.Call;

 class CultureSyncCallback extends JsonResultCallback {
    final MasterFragment_Culture cultureFragment;

     CultureSyncCallback(MasterFragment_Culture masterFragment, Object cls) {
         super(cls);
         cultureFragment = masterFragment;
     }

     @Override
     public void onFailure(Call call, Exception e) {
         cultureFragment.refreshLayout.refreshFinish(1);
         cultureFragment.statusView.setState(3);
     }

     @Override
     public void onSuccess(Object response) {
         cultureFragment.masterInfo = (MasterInfo) response;
         if (cultureFragment.hostActivity.getString(R.string.response_success).equals(cultureFragment.masterInfo.getCode())) {
             cultureFragment.refreshLayout.refreshFinish(0);
             // A successful reply with an empty list leaves both the old items and the stored rows
             // in place.
             if (cultureFragment.masterInfo != null && !ListUtil.isListEmpty(cultureFragment.masterInfo.getMasters())) {
                 if (!ListUtil.isListEmpty(cultureFragment.items))
                     cultureFragment.items.clear();
                 DataSupport.deleteAll(MasterInfo.class, "type = ?", cultureFragment.type);
                 cultureFragment.appendItems(cultureFragment.masterInfo.getMasters());
             }
         } else if ("405".equals(cultureFragment.masterInfo. getCode())) {
             ToastUtils.showShortToast(cultureFragment.hostActivity.getApplicationContext(), cultureFragment.masterInfo.getMsg());
             cultureFragment.refreshLayout.refreshFinish(0);
         } else {
             ToastUtils.showShortToast(cultureFragment.hostActivity.getApplicationContext(), cultureFragment.masterInfo. getMsg());
             cultureFragment.refreshLayout.refreshFinish(5);
         }
     }
 }
