/*
 * Applies the server reply to removing a course from favorites. On code "200" it decrements
 * favoriteCount, redraws it through CountFormatter, sets cancelCollectionFlag and sets isFavorited
 * to 0. Other codes toast the server message, and a transport failure shows a fixed toast.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.CountFormatter;
import com.zenneto.yogamala.util.ToastUtils;

import okhttp3.Call;

class CancelCollectCallback extends JsonResultCallback {
	final LessonPlayDetailsActivity activity;

	CancelCollectCallback(LessonPlayDetailsActivity activity, Object activityObject) {
		super(activityObject);
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object response) {
		activity.collectResult = (CollectSuccess) response;
		if (activity.collectResult.getCode().equals("200")) {
			// The count is adjusted locally and not fetched again, so it stays correct only if it
			// matched the server beforehand.
			activity.favoriteCount = activity.favoriteCount - 1;
			activity.likeCountText.setText(new CountFormatter().formatCount(activity.favoriteCount));
			activity.cancelCollectionFlag = "取消收藏";
			activity.isFavorited = 0;
			ToastUtils.showShortToast(activity, "取消收藏");
		} else {
			ToastUtils.showShortToast(activity, activity.collectResult.getMsg());
		}
	}

	@Override
	public void onFailure(Call call, Exception exception) {
		ToastUtils.showShortToast(activity, "取消失败");
	}
}
