/*
 * Starts or jumps playback when a lesson item is tapped, seeking to the time parsed from the
 * item's text. Before seeking, it credits the seconds played since lastSeekPosition to
 * allIncrement and sumAlwaysTime, resetting them on a new day, and saves them through
 * saveGestureState. The wasPlayingOnStop and wasPlayingOnPause flags decide whether the local file
 * is loaded and which totals branch runs.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.adapter.LessonDetailAdapter;
import com.zenneto.yogamala.bean.PlayInfo;
import com.zenneto.yogamala.util.FileXorUtils;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;

import org.litepal.crud.DataSupport;

class PlayItemClickListener implements LessonDetailAdapter.OnItemClickListener {
    final LessonSearchPlayDetailActivity activity;

    PlayItemClickListener(LessonSearchPlayDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, String s) {
        // Here a remote url is required even when a finished download exists.
        if (StringUtils.isNullOrBlank(activity.videoUrl)) {
            ToastUtils.showShortToast(activity.getApplicationContext(), "\u52A0\u8F7D\u89C6\u9891\u5931\u8D25...");
        } else {
            // The local file is loaded only on the first start, when neither flag is set yet.
            if (!ListUtil.isListEmpty(activity.finishedDownloads) && !activity.wasPlayingOnStop && !activity.wasPlayingOnPause) {
                // Unlike the play button, this listener processes the file only when isDocode is
                // exactly 1.
                if (activity.finishedDownloads.get(0).getIsDocode() == 1 && FileXorUtils.xorFirstBytes(activity.finishedDownloads.get(0).getPath())) {
                    activity.finishedDownloads.get(0).setIsDocode(0);
                    activity.finishedDownloads.get(0).update(activity.finishedDownloads.get(0).getId());
                }
                activity.videoView.setVideoPath(activity.finishedDownloads.get(0).getPath());
                LessonSearchPlayDetailActivity.playingUrl = activity.finishedDownloads.get(0).getPath();
            }
            if (!activity.prefs.getString("Day", "").equals(activity.todayDate) || StringUtils.isNullOrBlank(activity.prefs.getString("Day", ""))) {
                if (activity.wasPlayingOnPause) {
                    // Seconds since the last seek are credited. For example, position 95000 with
                    // lastSeekPosition 5000 gives 90 seconds, added to both stored totals.
                    activity.playedSeconds = (activity.videoView.getCurrentPosition() - activity.lastSeekPosition) / 1000;
                    activity.allIncrement = activity.playedSeconds + activity.prefs.getInt("allIncrement", 0);
                    activity.sumAlwaysTime = activity.playedSeconds + activity.prefs.getInt("sumAlwaysTime", 0);
                    activity.playedSeconds = 0;
                } else {
                    activity.sumAlwaysTime = activity.prefs.getInt("sumAlwaysTime", 0);
                    // A new day with nothing played yet: allIncrement restarts at 0 and
                    // sumAlwaysTime is reloaded.
                    activity.allIncrement = 0;
                }
            }
            if (!activity.wasPlayingOnStop) {
                activity.toolbar.setVisibility(View.GONE);
            }
            // On the same day, a video that is already playing has its elapsed seconds credited
            // before the jump.
            if (activity.prefs.getString("Day", "").equals(activity.todayDate) && activity.videoView != null && activity.videoView.isPlaying()) {
                activity.playedSeconds = (activity.videoView.getCurrentPosition() - activity.lastSeekPosition) / 1000;
                activity.allIncrement = activity.prefs.getInt("allIncrement", 0) + activity.playedSeconds;
                activity.sumAlwaysTime = activity.playedSeconds + activity.prefs.getInt("sumAlwaysTime", 0);
                activity.playedSeconds = 0;
            }
            // The query only decides hasSavedRecord. No resume position is taken from it, because
            // the tapped item sets the position.
            activity.playInfos = DataSupport.where(new String[]{
                    "url=?", activity.videoUrl
            }).find(PlayInfo.class);
            if (activity.playInfos.size() > 0) {
                activity.hasSavedRecord = true;
            } else if (activity.videoView != null && activity.videoView.isPlaying()) {
                // This recomputes allIncrement from the stored value plus the elapsed time. It
                // overwrites any value set above, but leaves sumAlwaysTime alone.
                activity.allIncrement = activity.prefs.getInt("allIncrement", 0) + (activity.videoView.getCurrentPosition() - activity.lastSeekPosition) / 1000;
            }
            activity.saveGestureState();
            // The tapped item's text is turned into milliseconds by the activity, and only a
            // positive result seeks.
            activity.seekPosition = activity.parseTimeToMillis(s);
            if (activity.seekPosition > 0) {
                activity.videoView.seekTo(activity.seekPosition);
            }
            // The new start becomes the baseline even when it is 0, so the next credit counts from
            // here.
            activity.lastSeekPosition = activity.seekPosition;
            activity.coverImage.setVisibility(View.GONE);
            activity.backgroundImage.setVisibility(View.GONE);
            // Playback starts here whatever gestureState is. The branch below adds the background
            // music or shows the gesture overlay.
            activity.videoView.start();
            if (activity.gestureState.equals("\u70B9\u8FC7")) {
                activity.videoView.start();
                if (activity.bgmPlayer != null && activity.videoView.isPlaying())
                    activity.bgmPlayer.start();
            } else {
                activity.gestureMap.setVisibility(View.VISIBLE);
            }
            // Later taps take the crediting branch and skip loading the local file again.
            activity.wasPlayingOnPause = true;
        }
    }
}
