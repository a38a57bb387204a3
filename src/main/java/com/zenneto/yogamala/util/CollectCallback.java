/*
 * Receives the response to the share record that CollectShareListener posts. onSuccess casts it to
 * CollectSuccess, matching the reference object passed in, and failures are not reported to the
 * user.
 */
package com.zenneto.yogamala.util;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.other.JsonResultCallback;

class CollectCallback extends JsonResultCallback {

    final CollectShareListener listener;

    CollectCallback(CollectShareListener listener, Object refObject) {
        super(refObject);
        this.listener = listener;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {

    }

    @Override
    public void onSuccess(Object response) {
        CollectSuccess collectSuccess = (CollectSuccess) response;
    }
}
