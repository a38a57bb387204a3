/*
 * Each instance carries what one favorite request needs to update the screen when its reply
 * arrives: the adapter, the item, the count view, the count to show and the optional cached row.
 * On success it writes the reply into adapter.collectResult and a fresh set of values into
 * adapter.contentValues, replacing whatever an earlier reply left in those shared fields. A
 * failure is only logged, so the view, the item and the cached row stay as they were.
 */
package com.zenneto.yogamala.adapter;

import android.content.ContentValues;
import android.util.Log;
import android.widget.TextView;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.LifeBasicInfo;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.CountFormatter;
import com.zenneto.yogamala.util.ToastUtils;

import org.litepal.crud.DataSupport;

/**
 * Handles LifeAdapter's add (favorited 1) or remove (favorited 0) favorite reply: on code "200" it
 * shows the count, sets the item's flag and, when given, updates the cached row.
 */
class LifeFavoriteCallback extends JsonResultCallback {
    final LifeAdapter adapter;
    final SimpleInfo info;
    final TextView countView;
    /**
     * Shown and stored exactly as given; no arithmetic on the count happens in this class.
     */
    final int count;
    final LifeBasicInfo lifeInfo;
    final int favorited;

    LifeFavoriteCallback(LifeAdapter adapter, Object resultBean, SimpleInfo info, TextView countView, int count,
            LifeBasicInfo lifeInfo, int favorited) {
        super(resultBean);
        this.adapter = adapter;
        this.info = info;
        this.countView = countView;
        this.count = count;
        this.lifeInfo = lifeInfo;
        this.favorited = favorited;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {
        Log.v("s", "" + e);
    }

    @Override
    public void onSuccess(Object response) {
        adapter.collectResult = (CollectSuccess) response;
        if (adapter.collectResult.getCode().equals("200")) {
            // The toast text follows favorited: 1 gives the success text, any other value gives
            // the cancel text.
            ToastUtils.showShortToast(adapter.fragment.getActivity(), favorited == 1 ? "收藏成功" : "取消收藏");
            countView.setText(new CountFormatter().formatCount(count));
            info.setIs_favorited(favorited);
            if (lifeInfo != null) {
                // A new ContentValues each time, so only these two columns are written. Example:
                // count 12 and favorited 1 set favorite_count 12 and is_favorited 1 on the row
                // whose id is lifeInfo.getId().
                adapter.contentValues = new ContentValues();
                adapter.contentValues.put("favorite_count", count);
                adapter.contentValues.put("is_favorited", favorited);
                DataSupport.update(LifeBasicInfo.class, adapter.contentValues, lifeInfo.getId());
            }
        } else {
            // On any code other than "200", only the server message is shown.
            ToastUtils.showShortToast(adapter.fragment.getActivity(), adapter.collectResult.getMsg());
        }
    }
}
