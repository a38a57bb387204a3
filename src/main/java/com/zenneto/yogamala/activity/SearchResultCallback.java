/*
 * Handles a search reply. It empties the activity's searchResults, passes the returned videos to
 * showSearchResults, then copies each video into searchResults while logging its fields. A failed
 * request is only logged, and nothing on screen changes.
 */
package com.zenneto.yogamala.activity;

import android.util.Log;

import com.zenneto.yogamala.bean.VideoBasicInfo;
import com.zenneto.yogamala.bean.VideoListInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;

import java.util.List;

import okhttp3.Call;

//搜索结果回调
class SearchResultCallback extends JsonResultCallback {
    final SearchActivity activity;

    SearchResultCallback(SearchActivity searchActivity, Object obj) {
        super(obj);
        activity = searchActivity;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        Log.i("Search", "搜索返回错误信息：" + e.toString());
    }

    @Override
    public void onSuccess(Object o) {
        VideoListInfo searchInfo = (VideoListInfo) o;
        Log.i("Search", "返回数据" + o);
        List<VideoBasicInfo> searchVideos = searchInfo.getVideos();
        if (activity.searchResults != null || activity.searchResults.size() > 0) {
            activity.searchResults.clear();
        }
        // At this call searchResults is still empty; it is refilled only in the loop below.
        activity.showSearchResults(searchVideos);

        // A null or empty list only writes a log line, leaving searchResults empty.
        if (!ListUtil.isListEmpty(searchVideos)) {
            for (VideoBasicInfo video : searchVideos) {
                Log.i("Search", "搜索信息：" + video.getTitle() + "," + video.getCover() +
                        "," + video.getContent() + "," + video.getCategory() + "," + video.getType()
                        + "," + video.getType_text());
                activity.searchResults.add(video);
                video.getCategory();
            }
        } else {
            Log.i("Search", "没有搜索到数据");
        }
    }
}
