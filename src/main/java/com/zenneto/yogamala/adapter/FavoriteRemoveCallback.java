/*
 * Handles the server's reply to a remove-favorite request sent from a MasterDetailsAdapter row. A
 * failed request does nothing here, so the icon and stored count stay as the click handler set
 * them. On success the parsed reply goes into the adapter's static collectResult. A "200" code
 * shows the given count and clears the favorited flag, and any other code shows the server's
 * message.
 */
package com.zenneto.yogamala.adapter;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.CountFormatter;
import com.zenneto.yogamala.util.ToastUtils;

import okhttp3.Call;

class FavoriteRemoveCallback extends JsonResultCallback {
    final MasterDetailsAdapter.MasterDetailsViewHolder holder;
    final int count;
    final SimpleInfo info;

    FavoriteRemoveCallback(MasterDetailsAdapter.MasterDetailsViewHolder holder, Object resultBean, int count, SimpleInfo info) {
        super(resultBean);
        this.holder = holder;
        this.count = count;
        this.info = info;
    }

    @Override
    public void onFailure(Call call, Exception e) {

    }

    @Override
    public void onSuccess(Object response) {
        MasterDetailsAdapter.collectResult = (CollectSuccess) response;
        if (MasterDetailsAdapter.collectResult.getCode().equals("200")) {
            ToastUtils.showShortToast(MasterDetailsAdapter.activity, "取消收藏");
            // count was already decremented by the click handler before the request was sent; for
            // example 43 shown becomes 42.
            holder.favoriteCountView.setText(new CountFormatter().formatCount(count));
            info.setIs_favorited(0);
        } else {
            ToastUtils.showShortToast(MasterDetailsAdapter.activity, MasterDetailsAdapter
                    .collectResult.getMsg());

        }
    }
}
