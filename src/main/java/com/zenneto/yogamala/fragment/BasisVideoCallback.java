/*
 * Handles the reply to a recommended-video request for a BasisFragment and stores the parsed
 * result on the fragment. A success code with a non-empty video list goes to bindVideoList. Any
 * other reply sets the wrapper adapter state to 2, and a network failure sets it to 3.
 */
package com.zenneto.yogamala.fragment;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.RecommondVideo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;

class BasisVideoCallback extends JsonResultCallback {
    final BasisFragment fragment;

    BasisVideoCallback(BasisFragment fragment, Object newBean) {
        super(newBean);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {
        fragment.wrapperAdapter.setState(3);
    }

    @Override
    public void onSuccess(Object o) {
        fragment.recommendVideo = (RecommondVideo) o;
        // The success code comes from a string resource, so the server's code text must match it
        // exactly; a success reply with a null or empty video list still falls through to state 2.
        if (fragment.getString(R.string.response_success).equals(fragment.recommendVideo.getCode())
                && !ListUtil.isListEmpty(fragment.recommendVideo.getVideos())) {
            fragment.bindVideoList(fragment.recommendVideo.getVideos());
        } else {
            fragment.wrapperAdapter.setState(2);

        }

    }
}
