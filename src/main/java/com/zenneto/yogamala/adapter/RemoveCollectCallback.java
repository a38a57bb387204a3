/*
 * Handles the reply to an uncollect request from BasicIntroduceAdapter's holder, in the same way
 * as AddCollectCallback. A "200" code updates the star text and marks the item as not collected;
 * any other code shows the server's message.
 */
package com.zenneto.yogamala.adapter;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.CountFormatter;
import com.zenneto.yogamala.util.ToastUtils;

class RemoveCollectCallback extends JsonResultCallback {
    final BasicIntroduceAdapter.MasterDetailsViewHolder holder;
    final int position;
    final SimpleInfo info;

    RemoveCollectCallback(BasicIntroduceAdapter.MasterDetailsViewHolder masterDetailsViewHolder, Object o, int i, SimpleInfo simpleInfo) {
        super(o);
        holder = masterDetailsViewHolder;
        position = i;
        info = simpleInfo;
    }

    /**
     * A failed request does nothing here: there is no message and no view change.
     */
    @Override
    public void onFailure(okhttp3.Call call, Exception e) {

    }

    @Override
    public void onSuccess(Object response) {
        BasicIntroduceAdapter.collectSuccess =(CollectSuccess) response;
        if(BasicIntroduceAdapter.collectSuccess.getCode().equals("200")){
            ToastUtils.showShortToast(BasicIntroduceAdapter.activity, "取消收藏");
            holder.starCountView.setText(new CountFormatter().formatCount(position));
            // Setting is_favorited to 0 changes the shared SimpleInfo, so later reads see the item
            // as not collected.
            info.setIs_favorited(0);
        }else{
            ToastUtils.showShortToast(BasicIntroduceAdapter.activity, BasicIntroduceAdapter.collectSuccess.getMsg());
        }
    }
}
