/*
 * Starts playback of the activity's video when the play control is clicked. It loads the saved
 * PlayInfo rows for videoUrl through LitePal and prefers the first downloaded file as the source.
 * It resets the day's watch totals when the stored day is not today and seeks to any saved
 * position. It then either starts the video and background player or shows gestureMapView, reading
 * and writing only fields of BasicPlayDetailsActivity.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.bean.PlayInfo;
import com.zenneto.yogamala.util.FileXorUtils;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;

import org.litepal.crud.DataSupport;

class BasicPlayClickListener implements View.OnClickListener {
    final BasicPlayDetailsActivity activity;

    BasicPlayClickListener(BasicPlayDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // With neither a URL nor a downloaded file there is nothing to play, so a toast is shown
        // and no state changes.
        if (StringUtils.isNullOrBlank(this.activity.videoUrl) && ListUtil.isListEmpty(this.activity.downloadedInfos)) {
            ToastUtils.showShortToast(this.activity, "加载视频失败...");
            return;
        }
        // A null videoUrl is queried as an empty string.
        this.activity.playInfoList = DataSupport.where("url=?", this.activity.videoUrl == null ? "" : this.activity.videoUrl).find(PlayInfo.class);
        if (!ListUtil.isListEmpty(this.activity.downloadedInfos)) {
            // The flag is cleared and saved only when isDocode is 1 and xorFirstBytes returns
            // true. On the next click the branch is skipped, so the XOR is not run again.
            if (1 == this.activity.downloadedInfos.get(0).getIsDocode() && FileXorUtils.xorFirstBytes(this.activity.downloadedInfos.get(0).getPath())) {
                this.activity.downloadedInfos.get(0).setIsDocode(0);
                this.activity.downloadedInfos.get(0).update(this.activity.downloadedInfos.get(0).getId());
            }
            // Only the first downloaded entry is used. Its local path becomes both the video
            // source and the static currentVideoUrl.
            this.activity.videoView.setVideoPath(this.activity.downloadedInfos.get(0).getPath());
            BasicPlayDetailsActivity.currentVideoUrl = this.activity.downloadedInfos.get(0).getPath();
        }
        // A stored "Day" that is blank or differs from todayString zeroes totalIncrement and
        // reloads totalWatchTime from "sumAlwaysTime" before saveProgressPrefs is called.
        if (!this.activity.preferences.getString("Day", "").equals(this.activity.todayString) || StringUtils.isNullOrBlank(this.activity.preferences.getString("Day", ""))) {
            this.activity.totalIncrement = 0;
            this.activity.totalWatchTime = this.activity.preferences.getInt("sumAlwaysTime", 0);
            this.activity.saveProgressPrefs();
        }
        // Each record whose url equals videoUrl sets hasSavedRecord and lastPlayPosition. A
        // positive position is also sought, so a later match overrides an earlier one.
        for (PlayInfo playInfo : this.activity.playInfoList) {
            if (playInfo.getUrl().equals(this.activity.videoUrl)) {
                this.activity.hasSavedRecord = true;
                this.activity.seekPosition = playInfo.getSeekPositions();
                BasicPlayDetailsActivity.lastPlayPosition = this.activity.seekPosition;
                if (this.activity.seekPosition > 0) {
                    this.activity.videoView.seekTo(this.activity.seekPosition);
                }
            }
        }
        this.activity.thumbnailView.setVisibility(View.GONE);
        this.activity.backgroundImage.setVisibility(View.GONE);
        // In the "点过" state the video starts, and the background player starts only if the video
        // then reports that it is playing. Otherwise gestureMapView is shown instead of starting
        // playback.
        if (this.activity.gestureState.equals("点过")) {
            this.activity.videoView.start();
            if (!(this.activity.bgmPlayer == null || !this.activity.videoView.isPlaying() || this.activity.bgmPlayer == null)) {
                this.activity.bgmPlayer.start();
            }
            this.activity.hasPlayed = true;
        } else {
            this.activity.gestureMapView.setVisibility(View.VISIBLE);
        }
        this.activity.toolbarView.setVisibility(View.GONE);
    }
}
