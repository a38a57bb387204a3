/*
 * Handles the reply to a full refresh of MasterFragment_Person. On the success code the refresh
 * finishes with 0. If masters is non-empty, the in-memory items are cleared, stored MasterInfo
 * rows whose type matches the fragment's type are deleted through LitePal, the count is logged,
 * and the new masters are appended. A "405" code shows the message and finishes with 0, and any
 * other code shows it and finishes with 5. Failure finishes with 1 and sets the status view to
 * state 3.
 */
package com.zenneto.yogamala.fragment;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.MasterInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ToastUtils;

import org.litepal.crud.DataSupport;

import okhttp3.Call;

class PersonSyncCallback extends JsonResultCallback {
    final MasterFragment_Person personFragment;

    PersonSyncCallback(MasterFragment_Person masterFragment, Object cls) {
         super(cls);
         personFragment= masterFragment;
     }

     @Override
     public void onFailure(Call call, Exception e) {
         personFragment.refreshLayout.refreshFinish(1);
         personFragment.statusView.setState(3);
     }

     @Override
     public void onSuccess(Object response) {
         personFragment.masterInfo = (MasterInfo) response;
         if (personFragment.hostActivity.getString(R.string.response_success).equals(personFragment.masterInfo.getCode())) {
             personFragment.refreshLayout.refreshFinish(0);
             // A successful but empty list leaves the old items and stored rows untouched.
             if (personFragment.masterInfo != null && !ListUtil.isListEmpty(personFragment.masterInfo.getMasters())) {
                 if (!ListUtil.isListEmpty(personFragment.items))
                     personFragment.items.clear();
                 int deleteCount = DataSupport.deleteAll(MasterInfo.class, "type=?", personFragment.type);
                 System.out.println("删除了课程：" + deleteCount);
                 personFragment.appendItems(personFragment.masterInfo.getMasters());
             }
         } else if ("405".equals(personFragment.masterInfo. getCode())) {
             ToastUtils.showShortToast(personFragment.hostActivity.getApplicationContext(), personFragment.masterInfo.getMsg());
             personFragment.refreshLayout.refreshFinish(0);
         } else {
             ToastUtils.showShortToast(personFragment.hostActivity.getApplicationContext(), personFragment.masterInfo. getMsg());
             personFragment.refreshLayout.refreshFinish(5);
         }
     }
 }
