/*
 * Handles the reply to a favorite request. Code "200" raises favoriteCount by one, sets
 * isFavorited to 1 and redraws the count text through CountFormatter; other codes show the server
 * message. A network failure shows a fixed message and logs the exception at verbose level.
 */
package com.zenneto.yogamala.activity;

import android.util.Log;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.CountFormatter;
import com.zenneto.yogamala.util.ToastUtils;

class LessonSearchCollectCallback extends JsonResultCallback {
    LessonSearchCollectCallback(final LessonSearchPlayDetailActivity activity, Object jsonParser) {
        super(jsonParser);
        this.activity = activity;
    }

    final LessonSearchPlayDetailActivity activity;

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {
        ToastUtils.showShortToast(activity.getApplicationContext(), "收藏失败");
        Log.v("s", e + "");
    }

    @Override
    public void onSuccess(Object result) {
        // Kept on the activity, so the last reply stays readable after this callback returns.
        activity.collectResult = (CollectSuccess) result;
        if (activity.collectResult.getCode().equals("200")) {
            ToastUtils.showShortToast(activity.getApplicationContext(), "收藏成功");

            activity.favoriteCount = activity.favoriteCount + 1;
            activity.isFavorited = 1;
            activity.likeCountText.setText(new CountFormatter().formatCount(activity.favoriteCount));//收藏以后刷新收藏数
        } else {
            ToastUtils.showShortToast(activity.getApplicationContext(), activity.collectResult.getMsg());
        }
    }
}
