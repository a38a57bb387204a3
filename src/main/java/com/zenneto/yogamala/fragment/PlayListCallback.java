/*
 * Stores the history play list reply on MyFragment and passes its videos to saveHistoryPlayInfo. A
 * failed request changes neither.
 */
package com.zenneto.yogamala.fragment;

import com.zenneto.yogamala.bean.HistoryPlayListInof;
import com.zenneto.yogamala.other.JsonResultCallback;

import okhttp3.Call;

class PlayListCallback extends JsonResultCallback {
    final MyFragment myFragment;
    PlayListCallback(MyFragment _myFragment, Object cls) {
        super(cls);
        myFragment = _myFragment;
    }

    @Override
    public void onFailure(Call call, Exception e) {}

    @Override
    public void onSuccess(Object response) {
        myFragment.historyPlayList = (HistoryPlayListInof) response;
        myFragment. saveHistoryPlayInfo(myFragment.historyPlayList. getVideos());
    }
}
