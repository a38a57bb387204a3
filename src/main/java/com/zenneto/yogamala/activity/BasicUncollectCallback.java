package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.CountFormatter;
import com.zenneto.yogamala.util.ToastUtils;

import okhttp3.Call;

class BasicUncollectCallback extends JsonResultCallback {

	final BasicPlayDetailsActivity activity;

	BasicUncollectCallback(BasicPlayDetailsActivity activity, Object bean) {
		super(bean);
		this.activity = activity;
	}

	@Override
	public void onFailure(Call call, Exception e) {
	}

	@Override
	public void onSuccess(Object object) {
		this.activity.collectSuccess = (CollectSuccess) object;
		// Mirrors BasicCollectCallback: the count drops by one locally, and only on code "200"; a
		// failed request shows no toast.
		if (this.activity.collectSuccess.getCode().equals("200")) {
			// 记录收藏人数
			this.activity.favoriteCount = this.activity.favoriteCount - 1;
			this.activity.likeCountView.setText(new CountFormatter()
					.formatCount(this.activity.favoriteCount));
			// This is the counterpart to the "收藏成功" flag set in BasicCollectCallback.
			this.activity.cancelCollectionFlag = "取消收藏";
			ToastUtils.showShortToast(this.activity,
					"取消收藏");
		} else {
			ToastUtils.showShortToast(this.activity, this.activity.collectSuccess.getMsg());
		}
	}
}
