package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens About from the settings screen and taps the version row. */
    private AboutUsActivity checkForUpdate() throws Exception {
        StandIn.start();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.mRlAbout).performClick();
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.rl_version).performClick();
        StandIn.settle();
        return activity;
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() throws Exception {
        // Granted before the check, unlike in the refused-permission test, and storage is marked
        // mounted before the confirm tap that queues the download.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AboutUsActivity activity = checkForUpdate();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dialog.findViewById(R.id.tv_dialog_ok).performClick();

        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // downloadId is the activity's own id for the queued request, so the shadow returns
        // exactly that request and its URI.
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(activity.downloadId));
        assertEquals(System.getProperty("yogamala.baseUrl") + "files/app.apk", request.getUri().toString());

        // Marking the request successful and broadcasting completion with that id stands for
        // DownloadManager finishing. The activity must then start the installer with the
        // package-archive type on a file ending YogaMala.apk.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, activity.downloadId));
        StandIn.settle();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("YogaMala.apk"));
    }

    @Test
    public void theNewestVersionNeedsNoUpdateAndVersionsCompareByPart() throws Exception {
        // With version 1.1 the check ends in the no-update toast and no dialog. With 1.0.9 below,
        // the same check shows the update dialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";
        checkForUpdate();
        assertEquals("已是最新版本，无需更新！", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.9";
        checkForUpdate();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aReplyAfterTheScreenWasLeftShowsNoDialog() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        StandIn.start();
        // The tap sends the request. Back, then pause, stop and destroy, end the screen before
        // settle lets the reply arrive, so the late reply must show no dialog.
        ActivityController<AboutUsActivity> controller = Robolectric.buildActivity(AboutUsActivity.class).setup();
        controller.get().findViewById(R.id.rl_version).performClick();
        controller.get().findViewById(R.id.mIbtBack).performClick();
        controller.pause().stop().destroy();
        StandIn.settle();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aRefusedStoragePermissionStopsTheDownload() throws Exception {
        AboutUsActivity activity = checkForUpdate();
        // No permission is granted in this test. The permission answer is delivered by hand, with
        // request code 1 and a denial, and must end in the refusal toast with no dialog.
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("授权失败，无法下载", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
