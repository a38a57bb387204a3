/*
 * Handles the reply to un-favoriting the current lesson. On a "200" code it lowers the activity's
 * favorite count by one, clears isFavorited and shows the new count. Otherwise it toasts the
 * server message, and a failed request gets a fixed toast.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.CountFormatter;
import com.zenneto.yogamala.util.ToastUtils;

class LessonSearchCancelCollectCallback extends JsonResultCallback {
    final LessonSearchPlayDetailActivity activity;

    LessonSearchCancelCollectCallback(LessonSearchPlayDetailActivity activity, Object obj) {
        super(obj);
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception exception) {
        ToastUtils.showShortToast(activity.getApplicationContext(), "\u53D6\u6D88\u5931\u8D25");
    }

    @Override
    public void onSuccess(Object obj) {
        activity.collectResult = (CollectSuccess)obj;
        if (activity.collectResult.getCode().equals("200"))
        {
            // The count drops by exactly one and is not clamped. For example, 5 becomes 4, and 0
            // would become -1.
            activity.favoriteCount = activity.favoriteCount - 1;
            activity.isFavorited = 0;
            // The label is rebuilt from the updated count through CountFormatter, so its display
            // format stays the same as elsewhere.
            activity.likeCountText.setText((new CountFormatter()).formatCount(activity.favoriteCount));
            ToastUtils.showShortToast(activity.getApplicationContext(), "\u53D6\u6D88\u6536\u85CF");
            return;
        } else
        {
            ToastUtils.showShortToast(activity.getApplicationContext(), activity.collectResult.getMsg());
            return;
        }
    }
}
