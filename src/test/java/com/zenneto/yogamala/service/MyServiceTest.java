/*
 * Tests the download service through broadcasts. Before each test, one queued DownLoadInfo row is
 * saved pointing at a file under the base URL that StandIn.start returns. sendDown broadcasts a
 * "ServiceAction" down request for that URL and settles. Tests then read the row back by URL and,
 * where the download completed, compare the stored file with the served bytes. The cases cover
 * Wi-Fi, mobile data with a confirmation dialog, no network at all, and missing storage followed
 * by a retry on a connectivity change.
 */
package com.zenneto.yogamala.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.activity.MainActivity;
import com.zenneto.yogamala.bean.DownLoadInfo;

import java.nio.file.Files;
import java.nio.file.Paths;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private String url;

    @Before
    public void queueAVideo() throws Exception {
        url = StandIn.start() + "files/31.mp4";
        // Storage is mounted by default; one test removes it to force the error path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // What a player's download button stores before it tells the service.
        DownLoadInfo info = new DownLoadInfo();
        info.setMid("31");
        info.setUrl(url);
        info.setName("晨间唤醒·第一课");
        info.setIsDownloadSuccess(0);
        info.save();
    }

    private void sendDown() throws Exception {
        app.sendBroadcast(new Intent("ServiceAction").putExtra("downloadAction", "down").putExtra("url", url));
        StandIn.settle();
    }

    /**
     * Returns the first row whose url matches; the setup step saved exactly one.
     */
    private DownLoadInfo stored() {
        return DataSupport.where("url = ?", url).find(DownLoadInfo.class).get(0);
    }

    /** INFO's download finished and its file is the served one with the first bytes XORed, as its flag says. */
    public static void assertDownloadedAndScrambled(DownLoadInfo info) throws Exception {
        // A finished download has state 2, position 100 and the decode flag 1.
        assertEquals(2, info.getIsDownloadSuccess());
        assertEquals(100, info.getDownloadPosition());
        assertEquals(1, info.getIsDocode());
        // Fetches the same URL again to get the served bytes, XORs the first ten with 0x12, and
        // expects the file at the row's path to match byte for byte. The served file must be at
        // least ten bytes long.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(info.getUrl()).build()).execute().body().bytes();
        for (int i = 0; i < 10; i++) {
            served[i] ^= 0x12;
        }
        assertArrayEquals(served, Files.readAllBytes(Paths.get(info.getPath())));
    }

    @Test
    public void onWifiTheVideoIsDownloadedFromTheServerAndStoredScrambled() throws Exception {
        StandIn.onWifi(true);
        sendDown();
        assertDownloadedAndScrambled(stored());
        // Picks the last "UiAction" broadcast sent, since reduce keeps the later of each pair, and
        // expects its state extra to be "succeed".
        assertEquals("succeed", shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "UiAction".equals(i.getAction())).reduce((a, b) -> b).get().getStringExtra("state"));
    }

    @Test
    public void onMobileDataItAsksFirstAndPausesWhenRefused() throws Exception {
        StandIn.onWifi(false);
        MainActivity.canExit = true;
        sendDown();
        // On mobile data the service asks first. Cancelling closes the dialog and leaves the row
        // at state 1.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.findViewById(R.id.tv_dialog_cancel).performClick();
        StandIn.settle();
        assertFalse(dialog.isShowing());
        assertEquals(1, stored().getIsDownloadSuccess());

        // Asking again and confirming completes the same download.
        sendDown();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_dialog_ok).performClick();
        StandIn.settle();
        assertDownloadedAndScrambled(stored());
    }

    @Test
    public void onADeviceWithoutMobileDataAndWifiOffTheDownloadWaits() throws Exception {
        StandIn.onWifi(false);
        // Removing the mobile network info leaves no connection at all, and the row stays queued
        // at state 0.
        shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        sendDown();
        assertEquals(0, stored().getIsDownloadSuccess());
    }

    @Test
    public void withoutStorageTheErrorIsKeptAndTheDownloadRetriesWhenTheNetworkReturns() throws Exception {
        StandIn.onWifi(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        sendDown();
        // With storage removed, the row goes to state 3 and keeps the error message
        // "下载地址或存储路径无效!".
        assertEquals(3, stored().getIsDownloadSuccess());
        assertEquals("下载地址或存储路径无效!", stored().getErrorMsg());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A connectivity broadcast after storage returns makes the service retry the failed row to
        // completion.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        StandIn.settle();
        assertDownloadedAndScrambled(stored());
    }
}
