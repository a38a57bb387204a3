/*
 * Response handler for a SettingActivity request: a success reply is cast to MsgOrCode, no change
 * is made to the activity, and a failure is ignored.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.MsgOrCode;
import com.zenneto.yogamala.other.JsonResultCallback;

import okhttp3.Call;

class SettingMsgCallback extends JsonResultCallback {

	final SettingActivity activity;

	SettingMsgCallback(SettingActivity activity, Object bean) {
		super(bean);
		this.activity = activity;
	}

	@Override
	public void onFailure(Call call, Exception e) {
	}

	@Override
	public void onSuccess(Object object) {
		MsgOrCode smsCode = (MsgOrCode) object;
	}
}
