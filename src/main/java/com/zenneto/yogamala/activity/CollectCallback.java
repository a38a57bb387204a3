/*
 * Mirrors CancelCollectCallback for adding a favorite: on code "200" it increments favoriteCount,
 * sets isFavorited to 1, sets the flag and redraws the count. Other codes toast the server
 * message, and a transport failure toasts and logs the exception at verbose level.
 */
package com.zenneto.yogamala.activity;

import android.util.Log;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.CountFormatter;
import com.zenneto.yogamala.util.ToastUtils;

import okhttp3.Call;

class CollectCallback extends JsonResultCallback {
	final LessonPlayDetailsActivity activity;

	CollectCallback(LessonPlayDetailsActivity activity, Object activityObject) {
		super(activityObject);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		activity.collectResult = (CollectSuccess) response;
		if (activity.collectResult.getCode().equals("200")) {
			ToastUtils.showShortToast(activity, "收藏成功");
			activity.cancelCollectionFlag = "收藏成功";
			// Local increment only: for example, 41 becomes 42 and is then shown through
			// CountFormatter.
			activity.favoriteCount = activity.favoriteCount + 1;
			activity.isFavorited = 1;
			activity.likeCountText.setText(new CountFormatter().formatCount(activity.favoriteCount));
		} else {
			ToastUtils.showShortToast(activity, activity.collectResult.getMsg());
		}
	}

	@Override
	public void onFailure(Call call, Exception exception) {
		ToastUtils.showShortToast(activity, "收藏失败");
		// Concatenating with "" turns a null exception into the text "null" instead of throwing.
		Log.v("s", exception + "");
	}
}
