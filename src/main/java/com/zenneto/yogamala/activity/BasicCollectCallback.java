/*
 * Handles the reply to a favorite request from BasicPlayDetailsActivity. On code "200" it raises
 * favoriteCount by one, shows the new value through CountFormatter and records the success text in
 * cancelCollectionFlag. On any other code it shows the server message.
 */
package com.zenneto.yogamala.activity;

import android.util.Log;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.CountFormatter;
import com.zenneto.yogamala.util.ToastUtils;

import okhttp3.Call;

class BasicCollectCallback extends JsonResultCallback {

	final BasicPlayDetailsActivity activity;

	BasicCollectCallback(BasicPlayDetailsActivity activity, Object bean) {
		super(bean);
		this.activity = activity;
	}

	@Override
	public void onFailure(Call call, Exception e) {
		ToastUtils.showShortToast(this.activity, "收藏失败");
		// On failure the exception is only logged; no activity state changes.
		Log.v("s", "" + e);
	}

	@Override
	public void onSuccess(Object object) {
		this.activity.collectSuccess = (CollectSuccess) object;
		if (this.activity.collectSuccess.getCode().equals("200")) {
			// 记录收藏人数
			this.activity.favoriteCount = this.activity.favoriteCount + 1;
			this.activity.likeCountView.setText(new CountFormatter()
					.formatCount(this.activity.favoriteCount));
			// cancelCollectionFlag holds the last outcome text; BasicUncollectCallback sets it to the
			// other value.
			this.activity.cancelCollectionFlag = "收藏成功";
			ToastUtils.showShortToast(this.activity,
					"收藏成功");
		} else {
			ToastUtils.showShortToast(this.activity, this.activity.collectSuccess.getMsg());
		}
	}
}
