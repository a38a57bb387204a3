/*
 * Handles the reply to a request that marks an item as collected, sent from the view holder in
 * BasicIntroduceAdapter. The parsed reply is cast to CollectSuccess and stored in the adapter's
 * static collectSuccess. A code of "200" updates the row and the item; any other code shows the
 * server's message.
 */
package com.zenneto.yogamala.adapter;

import android.util.Log;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.CountFormatter;
import com.zenneto.yogamala.util.ToastUtils;

class AddCollectCallback extends JsonResultCallback {
    final BasicIntroduceAdapter.MasterDetailsViewHolder holder;
    final int position;
    final SimpleInfo info;

    AddCollectCallback(BasicIntroduceAdapter.MasterDetailsViewHolder masterDetailsViewHolder, Object o, int i, SimpleInfo simpleInfo) {
        super(o);
        holder = masterDetailsViewHolder;
        position = i;
        info = simpleInfo;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {
        ToastUtils.showShortToast(BasicIntroduceAdapter.activity,"收藏失败");
        Log.v("s",e+"");
    }

    @Override
    public void onSuccess(Object response) {
        // Replies from both collect callbacks overwrite this adapter-wide field, so it holds only
        // the most recent one.
        BasicIntroduceAdapter.collectSuccess =(CollectSuccess) response;
        if(BasicIntroduceAdapter.collectSuccess.getCode().equals("200")){
            ToastUtils.showShortToast(BasicIntroduceAdapter.activity, "收藏成功");
            holder.starCountView.setText(new CountFormatter().formatCount(position));
            // Setting is_favorited to 1 changes the shared SimpleInfo, so later reads see the item
            // as collected.
            info.setIs_favorited(1);
        }else{
            ToastUtils.showShortToast(BasicIntroduceAdapter.activity, BasicIntroduceAdapter.collectSuccess.getMsg());
        }
    }
}
