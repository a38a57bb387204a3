/*
 * Passes the parsed UpdataTimeInfo reply to WelcomeActivity.clearOutdatedData, so that method runs
 * only after a successful reply. A failed request is ignored.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.UpdataTimeInfo;
import com.zenneto.yogamala.other.JsonResultCallback;

import okhttp3.Call;

class WelcomeUpdateTimeCallback extends JsonResultCallback {

	final WelcomeActivity activity;

	WelcomeUpdateTimeCallback(WelcomeActivity activity, Object bean) {
		super(bean);
		this.activity = activity;
	}

	@Override
	public void onFailure(Call call, Exception e) {
		
	}

	@Override
	public void onSuccess(Object object) {
		UpdataTimeInfo updataTimeInfo = (UpdataTimeInfo) object;
		this.activity.clearOutdatedData(updataTimeInfo);
	}
}
