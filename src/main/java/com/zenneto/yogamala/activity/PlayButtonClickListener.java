/*
 * Starts playback when the play button is pressed. A downloaded copy, if any, is used as the video
 * path in place of videoUrl, and is XOR-restored first when flagged. Daily counters are reset when
 * the stored "Day" differs from today, and saved progress for videoUrl is read from PlayInfo to
 * seek back. The cover is then hidden. Playback and background music start only after the gesture
 * guide has been seen; otherwise the guide is shown.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.bean.PlayInfo;
import com.zenneto.yogamala.util.FileXorUtils;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;

import org.litepal.crud.DataSupport;

class PlayButtonClickListener implements View.OnClickListener {
	final LessonPlayDetailsActivity activity;

	PlayButtonClickListener(LessonPlayDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Nothing can play without either a URL or a downloaded file.
		if (StringUtils.isNullOrBlank(activity.videoUrl) && ListUtil.isListEmpty(activity.downloadedList)) {
			ToastUtils.showShortToast(activity, "加载视频失败...");
		} else {
			if (!ListUtil.isListEmpty(activity.downloadedList)) {
				// An isDocode of 1 marks a file that still needs the XOR pass on its first bytes.
				// The flag is cleared and saved only when xorFirstBytes reports success, so a
				// failed pass is tried again on the next press.
				if (activity.downloadedList.get(0).getIsDocode() == 1 && FileXorUtils.xorFirstBytes(activity.downloadedList.get(0).getPath())) {
					activity.downloadedList.get(0).setIsDocode(0);
					activity.downloadedList.get(0).update(activity.downloadedList.get(0).getId());
				}
				activity.videoView.setVideoPath(activity.downloadedList.get(0).getPath());
				// Static field, so the path is readable without a reference to this activity.
				LessonPlayDetailsActivity.currentVideoPath = activity.downloadedList.get(0).getPath();
			}
			// On a new day, or with no stored day, the lifetime total is kept but today's
			// allIncrement is zeroed before saving.
			if (!activity.prefs.getString("Day", "").equals(activity.today) || StringUtils.isNullOrBlank(activity.prefs.getString("Day", ""))) {
				activity.sumAlwaysTime = activity.prefs.getInt("sumAlwaysTime", 0);
				activity.allIncrement = 0;
				activity.saveProgress();
			}
			if (activity.videoUrl != null) {
				activity.playInfoList = DataSupport.where("url=?", activity.videoUrl).find(PlayInfo.class);
				for (PlayInfo playInfo : activity.playInfoList) {
					if (playInfo.getUrl().equals(activity.videoUrl)) {
						activity.hasSavedProgress = true;
						// lastSeekMs becomes the starting point for the played-time calculation in
						// the touch listeners.
						activity.seekPosition = playInfo.getSeekPositions();
						activity.lastSeekMs = activity.seekPosition;
						if (activity.seekPosition > 0) {
							activity.videoView.seekTo(activity.seekPosition);
						}
					}
				}
			}
			activity.coverImage.setVisibility(View.GONE);
			activity.backgroundImage.setVisibility(View.GONE);
			// Until the gesture guide has been seen, the overlay is shown instead of starting
			// playback.
			if (activity.gestureTouched.equals("点过")) {
				activity.videoView.start();
				// Music starts only if the video reports that it is playing after start.
				if (activity.bgmPlayer != null && activity.videoView.isPlaying()) {
					activity.bgmPlayer.start();
				}
			} else {
				activity.gestureMapView.setVisibility(View.VISIBLE);
			}
			activity.wasPlaying = true;
			activity.toolbarView.setVisibility(View.GONE);
		}
	}
}
