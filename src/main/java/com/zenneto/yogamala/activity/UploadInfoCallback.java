/*
 * Response handler for an upload started from SettingActivity: a failed request shows an
 * upload-error toast, and a success reply is cast to UserInfo with its code compared to 200.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ToastUtils;

import okhttp3.Call;

class UploadInfoCallback extends JsonResultCallback {

	final SettingActivity activity;

	UploadInfoCallback(SettingActivity activity, Object bean) {
		super(bean);
		this.activity = activity;
	}

	@Override
	public void onFailure(Call call, Exception e) {
		ToastUtils.showShortToast(this.activity.getApplicationContext(),
				"上传数据出错");
	}

	@Override
	public void onSuccess(Object object) {
		UserInfo userInfo=(UserInfo) object;
		if (200 == userInfo.getCode()) {
		}
	}
}
