/*
 * Handles the server's reply to an add-favorite request sent from a MasterDetailsAdapter row. On
 * failure it shows a toast and logs the exception. On success it casts the response to
 * CollectSuccess and stores it in the adapter's static collectResult. Only when the code is "200"
 * does it show the given count and mark the item as favorited; any other code shows the server's
 * message instead.
 */
package com.zenneto.yogamala.adapter;

import android.util.Log;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.CountFormatter;
import com.zenneto.yogamala.util.ToastUtils;

import okhttp3.Call;

class FavoriteAddCallback extends JsonResultCallback {
    final MasterDetailsAdapter.MasterDetailsViewHolder holder;
    final int count;
    final SimpleInfo info;

    FavoriteAddCallback(MasterDetailsAdapter.MasterDetailsViewHolder holder, Object resultBean, int count, SimpleInfo info) {
        super(resultBean);
        this.holder = holder;
        this.count = count;
        this.info = info;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        ToastUtils.showShortToast(MasterDetailsAdapter.activity, "收藏失败");
        Log.v("s", "" + e);
    }

    @Override
    public void onSuccess(Object response) {
        MasterDetailsAdapter.collectResult = (CollectSuccess) response;

        if (MasterDetailsAdapter.collectResult.getCode().equals("200")) {
            ToastUtils.showShortToast(MasterDetailsAdapter.activity, "收藏成功");
            // count arrives already incremented by the click handler, so this only renders it, for
            // example 42 stored becomes 43 here.
            holder.favoriteCountView.setText(new CountFormatter().formatCount(count));
            info.setIs_favorited(1);
        } else {
            ToastUtils.showShortToast(MasterDetailsAdapter.activity, MasterDetailsAdapter
                    .collectResult.getMsg());
        }

    }
}
