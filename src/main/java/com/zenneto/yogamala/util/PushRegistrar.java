/*
 * Registers the device with XGPushManager, optionally under an account, storing the latest context
 * and reporting to one shared callback.
 */
package com.zenneto.yogamala.util;

import android.content.Context;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

public class PushRegistrar {
	Context context;

	public void registerPushWithAccount(Context context,String accountString) {
		this.context = context;

		XGPushManager.registerPush(context, accountString, callback);
	}
	
	public void registerPush(Context context)
	{
		this.context=context;
		XGPushManager.registerPush(context, callback);
	}
	/**
	 * Built once per instance with this registrar and shared by both registration paths.
	 */
	XGIOperateCallback callback = new PushRegisterCallback(this);
}
