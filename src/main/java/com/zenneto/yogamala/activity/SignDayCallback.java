/*
 * After WelcomeActivity's sign-day request succeeds, it copies the returned study_days into the
 * UserInfo read from UserPrefs and saves that UserInfo back. A failed request leaves the stored
 * user as it was.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.SignDayInfo;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.UserPrefs;

import okhttp3.Call;

class SignDayCallback extends JsonResultCallback {
	final WelcomeActivity activity;
	
	SignDayCallback(WelcomeActivity activity, Object bean) {
		super(bean);
		this.activity = activity;
	}
	
	@Override
	public void onFailure(Call call, Exception e) {
		
	}
	
	@Override
	public void onSuccess(Object object) {
		SignDayInfo signDayInfo = (SignDayInfo)object;
		UserInfo userInfo = UserPrefs.getUserInfo(this.activity.getApplicationContext());
		userInfo.setStudy_days(signDayInfo.getStudy_days());
		UserPrefs.saveUserInfo(this.activity.getApplicationContext(), userInfo);
	}
}
