/*
 * Handles the reply to the password-setting request from SettingPassworkActivity. The parsed
 * VerificationCode is stored on the activity; code "200" shows a success toast and any other code
 * shows the server message. The loading dialog is dismissed on every path, including a network
 * failure, which shows no toast.
 */
package com.zenneto.yogamala.activity;

import android.widget.Toast;

import com.zenneto.yogamala.bean.VerificationCode;
import com.zenneto.yogamala.other.JsonResultCallback;

import okhttp3.Call;

class SettingPasswordCallback extends JsonResultCallback {

	final SettingPassworkActivity activity;

	SettingPasswordCallback(SettingPassworkActivity activity, Object bean) {
		super(bean);
		this.activity = activity;
	}

	@Override
	public void onFailure(Call call, Exception e) {
		this.activity.loadingDialog.dismiss();
	}

	@Override
	public void onSuccess(Object object) {
		this.activity.verificationCode = (VerificationCode) object;
		if (this.activity.verificationCode.getCode().equals("200")) {
			Toast.makeText(this.activity, "设置成功", Toast.LENGTH_SHORT)
					.show();
		} else {
			Toast.makeText(this.activity,
					this.activity.verificationCode.getMsg(),
					Toast.LENGTH_SHORT).show();
		}
		this.activity.loadingDialog.dismiss();
	}
}
