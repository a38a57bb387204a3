/*
 * Handles a search reply much like SearchResultCallback, but calls showSearchResults first and
 * only then empties searchResults and refills it with the returned videos. Failures are only
 * logged.
 */
package com.zenneto.yogamala.activity;

import android.util.Log;

import com.zenneto.yogamala.bean.VideoBasicInfo;
import com.zenneto.yogamala.bean.VideoListInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;

import java.util.List;

import okhttp3.Call;

//搜索URL回调
class SearchVideosCallback extends JsonResultCallback {

    final SearchActivity activity;
    SearchVideosCallback(SearchActivity searchActivity, Object o) {
        super(o);
        this.activity = searchActivity;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        Log.i("Search", "搜索返回错误信息：" + e.toString());
    }

    @Override
    public void onSuccess(Object o) {

        VideoListInfo searchInfo = (VideoListInfo) o;
        List<VideoBasicInfo> searchVideos = searchInfo.getVideos();
        // Called before the clear below, so during this call searchResults may still hold the
        // previous search's videos.
        activity.showSearchResults(searchVideos);
        if (activity. searchResults != null || activity.searchResults.size() > 0) {
            activity.searchResults.clear();
        }

        // With a null or empty reply, searchResults ends up empty and only a log line is written.
        if (!ListUtil.isListEmpty(searchVideos)) {
            for (VideoBasicInfo video : searchVideos) {
                Log.i("Search", "搜索信息：" + video.getTitle() + "," + video.getCover() +
                        "," + video.getContent() + "," + video.getCategory() + "," + video.getType()
                        + "," + "类别：" + video.getType_text());
                activity.searchResults.add(video);
            }
        } else {
            Log.i("Search", "没有搜索到数据");
        }
    }
}
