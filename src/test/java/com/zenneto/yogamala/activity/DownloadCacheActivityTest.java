/*
 * Robolectric tests for the download cache screen, fed by DownLoadInfo rows saved with LitePal.
 * save writes one row whose name equals its url, and the state number decides whether the screen
 * lists it: states 0 and 3 are listed, state 2 is not. One test deletes a checked row and checks
 * the database and the cancel broadcast. The other sends download broadcasts and checks that rows
 * finished while the screen is open leave the list but keep their files, as checked by
 * MyServiceTest.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.bean.DownLoadInfo;
import com.zenneto.yogamala.service.MyServiceTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadCacheActivityTest {

    private static void save(String url, int state) {
        DownLoadInfo info = new DownLoadInfo();
        info.setUrl(url);
        info.setName(url);
        // The cover is a file URI built from the url, so every row gets a distinct cover.
        info.setCover("file:///" + url + ".png");
        info.setIsDownloadSuccess(state);
        info.save();
    }

    @Test
    public void listsUnfinishedDownloadsAndDeletesTheCheckedOne() {
        save("running.mp4", 0);
        save("failed.mp4", 3);
        save("finished.mp4", 2);
        DownloadCacheActivity activity = Robolectric.buildActivity(DownloadCacheActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.mRecyclerView);
        // Three rows saved, two listed: running (0) and failed (3), not finished (2).
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.mIbtEdit).performClick();
        // The main looper is idled after edit mode starts and before the view holder at position 0
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mCbDelete).performClick();
        activity.findViewById(R.id.mTvDelete).performClick();

        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(DataSupport.where("url = ?", "running.mp4").find(DownLoadInfo.class).isEmpty());
        // The failed and finished rows stay in the database; the finished one was never listed, so
        // it could not be deleted.
        assertEquals(2, DataSupport.findAll(DownLoadInfo.class).size());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent cancel = sent.get(sent.size() - 1);
        // The last broadcast sent must carry the action value exactly as written here, together
        // with the deleted row's url.
        assertEquals("cancle", cancel.getStringExtra("downloadAction"));
        assertEquals("running.mp4", cancel.getStringExtra("url"));
    }

    @Test
    public void downloadsThatFinishWhileOpenKeepTheirProtectedFiles() throws Exception {
        // The returned base is joined with "files/..." to form the download urls.
        String base = StandIn.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted external storage and wifi are both set before any download is asked for.
        StandIn.onWifi(true);
        // A pose video and a course lesson, queued.
        save(base + "files/11.mp4", 0);
        save(base + "files/31.mp4", 0);
        DownloadCacheActivity activity = Robolectric.buildActivity(DownloadCacheActivity.class).setup().get();
        for (DownLoadInfo queued : DataSupport.findAll(DownLoadInfo.class)) {
            // One "down" broadcast on action ServiceAction per saved row, each naming the row's
            // url.
            activity.sendBroadcast(new Intent("ServiceAction").putExtra("downloadAction", "down").putExtra("url", queued.getUrl()));
        }
        StandIn.settle();

        // Both downloads finished after settling, so the list is empty, while both rows stay in
        // the database and each must have a path.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        List<DownLoadInfo> rows = DataSupport.findAll(DownLoadInfo.class);
        assertEquals(2, rows.size());
        for (DownLoadInfo row : rows) {
            assertNotNull(row.getUrl(), row.getPath());
            MyServiceTest.assertDownloadedAndScrambled(row);
        }
    }
}
