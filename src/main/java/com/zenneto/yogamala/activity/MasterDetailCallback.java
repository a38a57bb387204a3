/*
 * Receives the master detail response for MasterDetailsActivity: success stores the parsed
 * MasterDetailInfo and binds it to the views, while failure records videoState 1.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.MasterDetailInfo;
import com.zenneto.yogamala.other.JsonResultCallback;

class MasterDetailCallback extends JsonResultCallback {
    final MasterDetailsActivity activity;

    MasterDetailCallback(MasterDetailsActivity activity, Object referenceResponse) {
        super(referenceResponse);
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {
        activity.videoState = 1;
    }

    @Override
    public void onSuccess(Object result) {
        // The cast is unchecked, so the base callback must have parsed the response into a
        // MasterDetailInfo.
        activity.masterDetail = (MasterDetailInfo) result;
        activity.bindMasterData();
    }
}
