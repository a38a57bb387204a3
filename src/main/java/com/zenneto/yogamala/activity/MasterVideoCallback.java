/*
 * Delivers the video details result to the play screen: on success the MasterVideo is stored and
 * bound to the views, and a failure is ignored.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.bean.MasterVideo;
import com.zenneto.yogamala.other.JsonResultCallback;

class MasterVideoCallback extends JsonResultCallback {
    final MasterPersonPlayDetailsWebViewActivity activity;

    MasterVideoCallback(MasterPersonPlayDetailsWebViewActivity activity, Object referenceResponse) {
        super(referenceResponse);
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {
    }

    @Override
    public void onSuccess(Object result) {
        // The unchecked cast relies on the parsed response type being MasterVideo.
        activity.masterVideo = (MasterVideo) result;
        activity.bindVideoData();
    }
}
