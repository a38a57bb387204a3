/*
 * Writes the result of a push-service registration to the Android log: the returned data at info
 * level on success, the error code and message as a warning on failure.
 */
package com.zenneto.yogamala.util;

import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;

/**
 * Logs the outcome of a push registration made by PushRegistrar.
 */
class PushRegisterCallback implements XGIOperateCallback {
    PushRegisterCallback(PushRegistrar registrar) {
    }

    @Override
    public void onSuccess(Object data, int flag) {
        Log.i("PushRegistrar", "push registered, token " + data);
    }

    @Override
    public void onFail(Object data, int errCode, String msg) {
        Log.w("PushRegistrar", "push registration failed " + errCode + ": " + msg);
    }
}
