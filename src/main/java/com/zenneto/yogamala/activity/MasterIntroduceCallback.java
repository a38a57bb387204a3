/*
 * Fills MasterIntroduceActivity with master detail data: a successful response is stored and
 * bound, while a failure leaves the screen as it was.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.MasterDetailInfo;
import com.zenneto.yogamala.other.JsonResultCallback;

class MasterIntroduceCallback extends JsonResultCallback {
    final MasterIntroduceActivity activity;

    MasterIntroduceCallback(MasterIntroduceActivity activity, Object referenceResponse) {
        super(referenceResponse);
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {
    }

    @Override
    public void onSuccess(Object result) {
        // The cast requires the parsed result to be a MasterDetailInfo; any other type throws
        // here.
        activity.masterDetail = (MasterDetailInfo) result;
        activity.bindMasterData();
    }
}
