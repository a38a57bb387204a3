/*
 * Fills the lesson search screen from a video list reply and sets the placeholder adapter's state.
 * The state is 0 when lessons arrived, and 2 when the list is empty or the server message matches
 * the data_is_null string. It is 3 for a failed request or any other server message.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.VideoBasicInfo;
import com.zenneto.yogamala.bean.VideoListInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ToastUtils;

import okhttp3.Call;

/**
 * 课程搜索结果回调
 */
 class SearchLessonCallback extends JsonResultCallback {
    final  SearchLessonActivity activity;

   SearchLessonCallback(SearchLessonActivity searchLessonActivity, Object o) {
        super(o);
        this.activity = searchLessonActivity;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        activity. placeholderAdapter.setState(3);
    }

    @Override
    public void onSuccess(Object o) {
        VideoListInfo result = (VideoListInfo) o;
        // The code is a string here and is compared ignoring case.
        if (result.getCode().equalsIgnoreCase("200")) {
            if (!ListUtil.isListEmpty(result.getVideos())) {
                // A new search replaces the lessons of the one before.
                activity.videoList.clear();
                // Items are copied one by one into videoList; an empty reply skips the clear and
                // leaves the previous lessons in place.
                for (int i = 0; i < result.getVideos().size(); i++) {
                    VideoBasicInfo lesson = result.getVideos().get(i);
                    activity.videoList.add(lesson);
                }
                activity. placeholderAdapter.setState(0);
                activity.lessonAdapter.notifyDataSetChanged();
            } else {
                activity. placeholderAdapter.setState(2);
            }
        } else {
            // The server message is always shown in a toast before the state is chosen, even in
            // the no-data case.
            ToastUtils.showShortToast(activity.getApplicationContext(), result.getMsg());
            if (activity.getString(R.string.data_is_null).equalsIgnoreCase(result.getMsg())) {
                activity. placeholderAdapter.setState(2);
            } else {
                activity. placeholderAdapter.setState(3);
            }
        }

    }
}
