/*
 * Handles the recommended-videos reply for LessonFragment_Special. A non-null reply with a
 * non-empty video list is bound, a null or empty one sets the wrapper adapter to state 2, and
 * failure sets it to state 3. No response code is checked, so only the list content decides the
 * outcome.
 */
package com.zenneto.yogamala.fragment;

import com.zenneto.yogamala.bean.RecommondVideo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;

import okhttp3.Call;

class RecommendVideoCallback extends JsonResultCallback {
    final LessonFragment_Special lessonFragment;
    RecommendVideoCallback(LessonFragment_Special _lessonFragment, Object cls) {
        super(cls);
        lessonFragment =_lessonFragment;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        lessonFragment.wrapperAdapter.setState(3);
    }

    @Override
    public void onSuccess(Object response) {
        lessonFragment. video = (RecommondVideo) response;
        if (lessonFragment.video != null && !ListUtil.isListEmpty(lessonFragment.video.getVideos())) {
            lessonFragment.bindVideos(lessonFragment.video.getVideos());
        } else {
            lessonFragment.wrapperAdapter.setState(2);
        }
    }
}
