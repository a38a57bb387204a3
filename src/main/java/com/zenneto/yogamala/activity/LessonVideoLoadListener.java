/*
 * Loads and starts a lesson video when an item is clicked, seeking to the time string the item
 * supplies. The first play may switch to the first downloaded copy of the video. Each click folds
 * the seconds watched since lastSeekMs into the daily and overall totals and saves the previous
 * progress. It then either starts the video and music or shows the gesture guide. wasPaused is set
 * after every successful click, and later clicks read it to decide how time is counted.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.adapter.LessonDetailAdapter;
import com.zenneto.yogamala.bean.DownLoadInfo;
import com.zenneto.yogamala.bean.PlayInfo;
import com.zenneto.yogamala.util.FileXorUtils;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;

import org.litepal.crud.DataSupport;

//加载播放视频
class LessonVideoLoadListener implements LessonDetailAdapter.OnItemClickListener {
    LessonVideoLoadListener(LessonPlayDetailsActivity activity) {
        this.activity = activity;
    }

    final LessonPlayDetailsActivity activity;

    @Override
    public void onItemClick(View view, String time) {


        if (StringUtils.isNullOrBlank(activity.videoUrl)) {
            ToastUtils.showShortToast(activity, "加载视频失败...");
        } else {

            //如果有下载完成的视频，即播放该视频

            if (!ListUtil.isListEmpty(activity.downloadedList)) {

                // Runs only before anything has played or paused; since wasPaused is set at the
                // end, later clicks set no path here.
                if (!activity.wasPlaying && !activity.wasPaused) {

                    // When the record's isDocode is 1 and FileXorUtils.xorFirstBytes returns true
                    // for its path, the flag is stored as 0 so the call is not repeated for that
                    // file.
                    if (activity.downloadedList.get(0).getIsDocode() == 1 && FileXorUtils.xorFirstBytes(activity.downloadedList.get(0).getPath())) {
                        activity.downloadedList.get(0).setIsDocode(0);
                        activity.downloadedList.get(0).update(activity.downloadedList.get(0).getId());
                    }
                    activity.videoView.setVideoPath(activity.downloadedList.get(0).getPath());
                    LessonPlayDetailsActivity.currentVideoPath = activity.downloadedList.get(0).getPath();
                }
            }


            if (!activity.prefs.getString("Day", "").equals(activity.today) || StringUtils.isNullOrBlank(activity.prefs.getString("Day", ""))) {//没有今天的记录
                // Without a record for today, a paused earlier lesson adds its watched seconds to
                // both totals; otherwise allIncrement starts from 0 and the overall total is read
                // back unchanged.
                if (activity.wasPaused) {//判断是否有上一个课程暂停后还原到初始的增量和全天延续时间
                    activity.playedSeconds = (activity.videoView.getCurrentPosition() - activity.lastSeekMs) / 1000;
                    activity.allIncrement = activity.playedSeconds + activity.prefs.getInt("allIncrement", 0);
                    activity.sumAlwaysTime = activity.playedSeconds + activity.prefs.getInt("sumAlwaysTime", 0);
                    activity.playedSeconds = 0;
                } else {

                    activity.sumAlwaysTime = activity.prefs.getInt("sumAlwaysTime", 0);
                    activity.allIncrement = 0;
                }
            }

            //判断记录以后，需要赋值到增量和总时长里
            if (activity.prefs.getString("Day", "").equals(activity.today) && activity.videoView != null && activity.videoView.isPlaying()) {
                // With today's record and a playing video, the seconds since lastSeekMs are added
                // to both totals.
                activity.playedSeconds = (activity.videoView.getCurrentPosition() - activity.lastSeekMs) / 1000;
                activity.allIncrement = activity.prefs.getInt("allIncrement", 0) + activity.playedSeconds;
                activity.sumAlwaysTime = activity.playedSeconds + activity.prefs.getInt("sumAlwaysTime", 0);
                activity.playedSeconds = 0;
            }

            if (!activity.wasPlaying) {//工具栏只有在第一次点击时隐藏起来
                activity.toolbarView.setVisibility(View.GONE);
            }

            //判断数据库中是否有播放记录

            activity.playInfoList = DataSupport.where("url=?", activity.videoUrl).find(PlayInfo.class);
            // A match only ever sets hasSavedProgress to true; nothing here clears it.
            if (activity.playInfoList.size() > 0) {
                activity.hasSavedProgress = true;
            }
            // Runs before seekPosition and lastSeekMs are replaced below, so it sees the values
            // left by the earlier lesson.
            activity.saveProgress();//切换播放课程，将之前的进度保存
            activity.seekPosition = activity.parseTime(time);
            if (activity.seekPosition > 0) {
                activity.videoView.seekTo(activity.seekPosition);
            }
            // The seek point becomes the baseline that later played-seconds calculations subtract.
            activity.lastSeekMs = activity.seekPosition;


            activity.coverImage.setVisibility(View.GONE);//立刻消除封面图
            activity.backgroundImage.setVisibility(View.GONE);


            //已点过手势引导时直接播放，否则显示手势引导图
            if (activity.gestureTouched.equals("点过")) {
                activity.videoView.start();
                // Music starts only if the video already reports playing right after start.
                if (activity.bgmPlayer != null && activity.videoView.isPlaying()) {
                    activity.bgmPlayer.start();
                }
            } else {
                activity.gestureMapView.setVisibility(View.VISIBLE);
            }
            activity.wasPaused = true;
        }
    }
}
