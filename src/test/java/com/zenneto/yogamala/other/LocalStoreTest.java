/*
 * Checks that LitePal stores and queries two of the app's beans. One is a download record moving
 * from queued to finished to deleted. The other is a cached recommendation together with the video
 * rows it references. setUp initializes LitePal with the application before each test.
 */
package com.zenneto.yogamala.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zenneto.yogamala.bean.DataBasicInfo;
import com.zenneto.yogamala.bean.DownLoadInfo;
import com.zenneto.yogamala.bean.RecommondVideo;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocalStoreTest {

    @Before
    public void setUp() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void downloadRecordIsQueuedFinishedAndDeleted() {
        DownLoadInfo queued = new DownLoadInfo();
        queued.setMid("7");
        queued.setUrl("video.mp4");
        queued.setTotalSize(1.5);
        // isDownloadSuccess 0 marks the record as queued here, and 2 later marks it finished.
        queued.setIsDownloadSuccess(0);
        queued.save();

        // Query arguments are passed as strings even for the numeric column.
        DownLoadInfo stored = DataSupport.where("mid = ? and isDownloadSuccess = ?", "7", "0")
                .find(DownLoadInfo.class).get(0);
        assertEquals(queued.getId(), stored.getId());
        // With a delta of 0, the double total size must come back exactly.
        assertEquals(1.5, stored.getTotalSize(), 0);
        stored.setIsDownloadSuccess(2);
        // update(id) writes the changed field back to the row with that id.
        stored.update(stored.getId());

        List<DownLoadInfo> finished = DataSupport.where("url = ?", "video.mp4").find(DownLoadInfo.class);
        assertEquals(2, finished.get(0).getIsDownloadSuccess());
        // delete returns the number of rows removed, 1 here, after which the table is empty.
        assertEquals(1, finished.get(0).delete());
        assertTrue(DataSupport.findAll(DownLoadInfo.class).isEmpty());
    }

    @Test
    public void cachedRecommendationKeepsItsSavedVideos() {
        DataBasicInfo video = new DataBasicInfo();
        video.setTitle("晨练");
        // The video is saved first, so it already has a row when the recommendation links to it.
        video.save();
        RecommondVideo recommend = new RecommondVideo();
        recommend.setType("1");
        recommend.setVideos(Arrays.asList(video));
        recommend.save();

        // Reading the recommendation back by type and calling getVideoList must return the linked
        // video with its title.
        List<DataBasicInfo> cached = DataSupport.where("type = ?", "1").find(RecommondVideo.class)
                .get(0).getVideoList();
        assertEquals(1, cached.size());
        assertEquals("晨练", cached.get(0).getTitle());
    }
}
