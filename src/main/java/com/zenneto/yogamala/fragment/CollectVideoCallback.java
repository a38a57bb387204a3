/*
 * Handles the reply for CollectFragment's collected videos and stores it on the fragment. The
 * videos are bound when the code equals the success string resource. A "405" code, or a message
 * equal to the data-is-null resource, sets the loading adapter to state 2. Failure sets it to
 * state 3, and any other code leaves the state unchanged.
 */
package com.zenneto.yogamala.fragment;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.CollectVideo;
import com.zenneto.yogamala.other.JsonResultCallback;

import okhttp3.Call;

class CollectVideoCallback extends JsonResultCallback {
    final CollectFragment collectFragment;
    CollectVideoCallback(CollectFragment _collectFragment, Object cls) {
        super(cls);
        collectFragment = _collectFragment;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        collectFragment.loadingAdapter.setState(3);
    }

    @Override
    public void onSuccess(Object response) {
        collectFragment.collectVideo = (CollectVideo) response;
        // The reply is stored before this check, but Fragment.getString needs an attached
        // fragment, so a reply that arrives after detach is kept without being shown.
        if (collectFragment.isAdded()) {
            if (collectFragment.getString(R.string.response_success).equals(collectFragment.collectVideo.getCode())) {
                collectFragment. bindCollects(collectFragment.collectVideo.getVideos());
            } else if ("405".equals(collectFragment.collectVideo.getCode()) ||collectFragment. activity.getString(R.string.data_is_null).equals(collectFragment.collectVideo.getMsg())) {
				/*空数据*/
                collectFragment.loadingAdapter.setState(2);
            }
        }
    }
}
