/*
 * Tests the downloads screen built from LitePal DownLoadInfo rows. save writes a row with a
 * download state, using 2 for finished and 0 for not yet finished, and downloaded adds a real
 * local file and a category. The tests check which player each finished row opens and that the
 * player plays the local path. They also check that a download finishing while the screen is open
 * moves into the list. Editing deletes only the checked rows and sends a cancel broadcast. row
 * reads a RecyclerView child by position, so only laid-out rows can be reached.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.bean.DownLoadInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoadedVideoActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static DownLoadInfo save(String mid, String url, String name, int state) {
        DownLoadInfo info = new DownLoadInfo();
        info.setMid(mid);
        info.setUrl(url);
        info.setName(name);
        // The cover path is built from mid, and the total size of 0.25 is expected to appear as
        // "0.25M".
        info.setCover("files/" + mid + ".png");
        info.setTotalSize(0.25);
        info.setIsDownloadSuccess(state);
        info.save();
        return info;
    }

    /** Gives the row the category its player stores and a downloaded file. */
    private DownLoadInfo downloaded(DownLoadInfo info, String category) throws Exception {
        // The file is named after mid in the app's files directory, so the player gets a path that
        // exists.
        File file = new File(app.getFilesDir(), info.getMid() + ".mp4");
        Files.write(file.toPath(), "stand-in file".getBytes());
        // Category picks the player: "1" opens LessonSearchPlayDetailActivity and "0" opens
        // BasicPlayDetailsActivity, as the first test checks.
        info.setCategory(category);
        info.setPath(file.getPath());
        // Saving again persists the category and path on the row that save already stored.
        info.save();
        return info;
    }

    private static LoadedVideoActivity open() throws Exception {
        LoadedVideoActivity activity = Robolectric.buildActivity(LoadedVideoActivity.class).setup().get();
        StandIn.settle();
        return activity;
    }

    private static View row(LoadedVideoActivity activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getChildAt(position);
    }

    @Test
    public void listsTheFinishedVideosAndOpensEachInItsOwnPlayerWithTheLocalFile() throws Exception {
        String base = StandIn.start();
        DownLoadInfo lesson = downloaded(save("31", base + "files/31.mp4", "晨间唤醒·第一课", 2), "1");
        DownLoadInfo pose = downloaded(save("11", base + "files/11.mp4", "山式", 2), "0");
        // An unfinished row, listed alongside the finished ones.
        save("33", "running.mp4", "力量流动·核心", 0);
        LoadedVideoActivity activity = open();
        List<String> texts = StandIn.visibleTexts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("晨间唤醒·第一课", "0.25M", "力量流动·核心", "1")));

        // The test expects the lesson in position 0 and the pose in position 1.
        row(activity, 0).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonSearchPlayDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(31, next.getIntExtra("id", 0));
        assertEquals("晨间唤醒·第一课", next.getStringExtra("title"));
        LessonSearchPlayDetailActivity lessonPlayer = Robolectric.buildActivity(LessonSearchPlayDetailActivity.class, next).setup().get();
        StandIn.settle();
        lessonPlayer.findViewById(R.id.mImage).performClick();
        // Playback must use the local file path rather than the server URL saved on the row.
        assertEquals(lesson.getPath(), shadowOf(lessonPlayer.videoView).getVideoPath());

        row(activity, 1).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BasicPlayDetailsActivity.class.getName(), next.getComponent().getClassName());
        BasicPlayDetailsActivity posePlayer = Robolectric.buildActivity(BasicPlayDetailsActivity.class, next).setup().get();
        StandIn.settle();
        posePlayer.findViewById(R.id.mImage).performClick();
        assertEquals(pose.getPath(), shadowOf(posePlayer.videoView).getVideoPath());

        // The cache entry opens the screen for downloads still in progress.
        activity.findViewById(R.id.mLyCacheFile).performClick();
        assertEquals(DownloadCacheActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDownloadThatFinishesWhileOpenMovesIntoTheList() throws Exception {
        String url = StandIn.start() + "files/33.mp4";
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StandIn.onWifi(true);
        save("33", url, "力量流动·核心", 0);
        LoadedVideoActivity activity = open();
        // The cache entry is visible while an unfinished row exists.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mLyCacheFile).getVisibility());

        // The broadcast's url must match the saved row's url for the screen to pick up the
        // finished download.
        app.sendBroadcast(new Intent("ServiceAction").putExtra("downloadAction", "down").putExtra("url", url));
        StandIn.settle();

        assertTrue(StandIn.visibleTexts(activity).contains("力量流动·核心"));
        // The finished download is now the only list item, and the cache entry hides because
        // nothing is left unfinished.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.mLyCacheFile).getVisibility());
    }

    @Test
    public void editDeletesOnlyTheCheckedVideosAndRefusesAnEmptyChoice() throws Exception {
        save("31", "done.mp4", "晨间唤醒·第一课", 2);
        save("32", "done2.mp4", "晨间唤醒·第二课", 2);
        LoadedVideoActivity activity = open();
        activity.findViewById(R.id.mIbtEdit).performClick();
        StandIn.settle();
        // Delete with nothing ticked shows the no_selected toast and removes nothing.
        activity.findViewById(R.id.mTvDelete).performClick();
        assertEquals(activity.getString(R.string.no_selected), ShadowToast.getTextOfLatestToast());

        StandIn.settle();
        // Ticks only the first row before deleting.
        row(activity, 0).findViewById(R.id.mCbDelete).performClick();
        activity.findViewById(R.id.mTvDelete).performClick();
        StandIn.settle();

        List<String> texts = StandIn.visibleTexts(activity);
        assertFalse(texts.contains("晨间唤醒·第一课"));
        assertTrue(texts.contains("晨间唤醒·第二课"));
        // The deleted row is gone from LitePal as well as from the screen.
        assertTrue(DataSupport.where("url = ?", "done.mp4").find(DownLoadInfo.class).isEmpty());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast sent must carry downloadAction "cancle", spelled exactly as the
        // screen sends it.
        assertEquals("cancle", sent.get(sent.size() - 1).getStringExtra("downloadAction"));
    }
}
