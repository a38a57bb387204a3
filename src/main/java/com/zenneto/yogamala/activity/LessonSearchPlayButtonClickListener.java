/*
 * Starts playback when the play button is tapped. It prefers the first finished download over the
 * remote url and resets the daily counters when the stored day is not today. It resumes from a
 * saved PlayInfo position for the url. Then it either starts the video and background music or
 * shows the gesture overlay first. It also sets wasPlayingOnStop, which PlayItemClickListener
 * reads later.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.bean.PlayInfo;
import com.zenneto.yogamala.util.FileXorUtils;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;

import org.litepal.crud.DataSupport;

class LessonSearchPlayButtonClickListener implements android.view.View.OnClickListener {
    final LessonSearchPlayDetailActivity activity;

    LessonSearchPlayButtonClickListener(LessonSearchPlayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // The tap fails only when there is neither a url nor a finished download. Either one alone
        // is enough to continue.
        if (StringUtils.isNullOrBlank(activity.videoUrl) && ListUtil.isListEmpty(activity.finishedDownloads))
            ToastUtils.showShortToast(activity.getApplicationContext(), "\u52A0\u8F7D\u89C6\u9891\u5931\u8D25...");
        else
        {
            // Only the first entry of finishedDownloads is used.
            if (!ListUtil.isListEmpty(activity.finishedDownloads))
            {
                // The file is processed only while its isDocode flag is non-zero. The flag is
                // cleared only when xorFirstBytes returns true, so a failed pass is tried again on
                // the next tap.
                if (activity.finishedDownloads.get(0).getIsDocode() != 0
                        && FileXorUtils.xorFirstBytes(activity.finishedDownloads.get(0).getPath()))
                {
                    activity.finishedDownloads.get(0).setIsDocode(0);
                    // update(id) writes the cleared flag back to the database, so the state
                    // survives a restart.
                    activity.finishedDownloads.get(0).update(activity.finishedDownloads.get(0).getId());
                }
                activity.videoView.setVideoPath(activity.finishedDownloads.get(0).getPath());
                // The static playingUrl holds the local path, not the remote url.
                LessonSearchPlayDetailActivity.playingUrl = activity.finishedDownloads.get(0).getPath();
            }
            // A stored "Day" that differs from todayDate starts a new day. sumAlwaysTime is
            // reloaded, allIncrement restarts at 0, and both are saved.
            if (!activity.prefs.getString("Day", "").equals(activity.todayDate) || StringUtils.isNullOrBlank(activity.prefs.getString("Day", "")))
            {
                activity.sumAlwaysTime = activity.prefs.getInt("sumAlwaysTime", 0);
                activity.allIncrement = 0;
                activity.saveGestureState();
            }
            if (activity.videoUrl != null)
            {
            // All PlayInfo rows whose url matches are loaded. If several match, the last one in
            // the loop sets the resume position.
            activity.playInfos = DataSupport.where(new String[] {
                "url=?", activity.videoUrl
            }).find(PlayInfo.class);
            for (PlayInfo info : activity.playInfos)
            {
                if (info.getUrl().equals(activity.videoUrl))
                {
                    activity.hasSavedRecord = true;
                    activity.seekPosition = info.getSeekPositions();
                    // lastSeekPosition is the baseline for later played-time sums, which compute
                    // (position - lastSeekPosition) / 1000 seconds.
                    activity.lastSeekPosition = activity.seekPosition;
                    // A position of 0 or less plays from the start without seeking.
                    if (activity.seekPosition > 0)
                        activity.videoView.seekTo(activity.seekPosition);
                }
            }
            }
            activity.coverImage.setVisibility(View.GONE);
            activity.backgroundImage.setVisibility(View.GONE);
            // Playback starts directly only when gestureState equals this marker string. Otherwise
            // the gesture overlay is shown and the video does not start here.
            if (activity.gestureState.equals("\u70B9\u8FC7"))
            {
                activity.videoView.start();
                // The background music starts only if the video already reports that it is
                // playing.
                if (activity.bgmPlayer != null && activity.videoView.isPlaying())
                    activity.bgmPlayer.start();
            } else
            {
                activity.gestureMap.setVisibility(View.VISIBLE);
            }
            // Once this is set, PlayItemClickListener will neither reload the local file nor touch
            // the toolbar.
            activity.wasPlayingOnStop = true;
            activity.toolbar.setVisibility(View.GONE);
        }
    }
}
