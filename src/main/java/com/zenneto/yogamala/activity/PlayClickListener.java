/*
 * Starts video playback from the cover. With no video URL it only shows a toast. Otherwise it
 * resets the stored daily count when the saved day is not today, and restores any saved position
 * for this URL from the local PlayInfo table. It then hides the cover image, background and
 * toolbar, and either starts playback or shows the gesture guide.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.bean.PlayInfo;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;

import org.litepal.crud.DataSupport;

class PlayClickListener implements View.OnClickListener {
    final MasterPersonPlayDetailsWebViewActivity activity;

    PlayClickListener(MasterPersonPlayDetailsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (StringUtils.isNullOrBlank(activity.videoUrl)) {
            ToastUtils.showShortToast(activity, "加载视频失败...");
        } else {
            // A blank or different saved day means a new day: the saved total is kept, and today's
            // increment is saved as 0 before playback.
            if (!activity.preferences.getString("Day", "").equals(activity.todayDate) || StringUtils.isNullOrBlank(activity.preferences.getString("Day", ""))) {
                activity.playDuration = activity.preferences.getInt("sumAlwaysTime", 0);//拿出之前保存的播放时长
                activity.totalIncrement = 0;
                activity.saveWatchRecord();
            }
            activity.playInfoList = DataSupport.where("url=?", activity.videoUrl).find(PlayInfo.class);
            // Every row with this URL is applied in turn, so the last one wins; a saved position
            // of 0 does not seek but still sets lastPosition, so counting starts from 0.
            for (PlayInfo playInfo : activity.playInfoList) {
                if (playInfo.getUrl().equals(activity.videoUrl)) {
                    activity.restoredFromHistory = true;
                    activity.seekPosition = playInfo.getSeekPositions();
                    activity.lastPosition = activity.seekPosition;
                    if (activity.seekPosition > 0) {
                        activity.videoView.seekTo(activity.seekPosition);
                    }
                }
            }
            activity.webViewImage.setVisibility(View.GONE);
            activity.webViewBackground.setVisibility(View.GONE);
            // Playback only starts here when gestureHint is "点过". Otherwise gestureMapView is
            // shown and the video is not started.
            if (activity.gestureHint.equals("点过")) {
                activity.videoView.start();
                // The music starts only if isPlaying() is already true straight after start().
                if (activity.bgmPlayer != null && activity.videoView.isPlaying()) {
                    activity.bgmPlayer.start();
                }
                activity.hasStartedPlayback = true;
            } else {
                activity.gestureMapView.setVisibility(View.VISIBLE);
            }
            activity.toolbarView.setVisibility(View.GONE);
        }
    }
}
