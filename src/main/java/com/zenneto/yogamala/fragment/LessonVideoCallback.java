/*
 * Handles the reply to a refresh of LessonFragment_Special's course videos. On the success code
 * the refresh finishes with 0. With a non-empty list, the shown infos are cleared, stored
 * RecommondVideo rows with type "2" and the fragment's category are deleted, and the new videos
 * are bound. A "405" code deletes those same rows, then shows the message and finishes with 0.
 * Other codes show the message and finish with 5. Failure finishes with 1 and sets the wrapper to
 * state 3.
 */
package com.zenneto.yogamala.fragment;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.DataBasicInfo;
import com.zenneto.yogamala.bean.RecommondVideo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ToastUtils;

import okhttp3.Call;

class LessonVideoCallback extends JsonResultCallback {
    final LessonFragment_Special lessonFragment;
    LessonVideoCallback(LessonFragment_Special _lessonFragment, Object cls) {
        super(cls);
        lessonFragment = _lessonFragment;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        lessonFragment. refreshLayout.refreshFinish(1);
        lessonFragment.wrapperAdapter.setState(3);

    }

    @Override
    public void onSuccess(Object response) {
        lessonFragment. video = (RecommondVideo) response;
        if (lessonFragment.activity.getString(R.string.response_success).equals(lessonFragment.video.getCode())) {
            lessonFragment.refreshLayout.refreshFinish(0);
            if (lessonFragment. video != null && !ListUtil.isListEmpty(lessonFragment.video.getVideos())) {
                if (!ListUtil.isListEmpty(lessonFragment.infos))
                    lessonFragment.infos.clear();
                int deleteCount = DataBasicInfo.deleteAll(RecommondVideo.class, "type=? and category = ?", "2", lessonFragment.category);
                System.out.println("删除了课程：" + deleteCount);
                lessonFragment.bindVideos(lessonFragment.video.getVideos());
            }
        } else if ("405".equals(lessonFragment. video.getCode())) {
            int deleteCount = DataBasicInfo.deleteAll(RecommondVideo.class, "type=? and category = ?", "2", lessonFragment.category);
            System.out.println("返回405，删除了课程：" + deleteCount);
            // Clearing the screen depends on whether stored rows existed. Example: if 4 rows were
            // deleted, the list is emptied and the wrapper moves to state 2. If 0 were deleted,
            // the current infos stay on screen.
            if (deleteCount > 0) {
                if (!ListUtil.isListEmpty(lessonFragment.infos))
                    lessonFragment.infos.clear();
                lessonFragment.adapter.notifyDataSetChanged();
                lessonFragment.wrapperAdapter.setState(2);
            }
            ToastUtils.showShortToast(lessonFragment.activity.getApplicationContext(), lessonFragment.video. getMsg());
            lessonFragment. refreshLayout.refreshFinish(0);
        } else {
            ToastUtils.showShortToast(lessonFragment.activity.getApplicationContext(), lessonFragment.video.getMsg());
            lessonFragment.refreshLayout.refreshFinish(5);
        }
    }
}
