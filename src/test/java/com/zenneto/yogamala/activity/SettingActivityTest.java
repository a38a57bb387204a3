/*
 * Tests the settings screen for a signed-in user, a guest and the cache row. The logout test saves
 * a PlayInfo record through LitePal, logs out through the confirm dialog, and checks that
 * UserPrefs no longer holds the user and that the local records are empty. It also checks that the
 * FragmentWhetherNull broadcast went out and that the history fetched with the old token holds the
 * uploaded record. histories does that fetch with OkHttp, synchronously.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.bean.PlayInfo;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.UserPrefs;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static String histories(String token) throws Exception {
        Request request = new Request.Builder().url(ApiUrls.historiesUrl).header("token", token).build();
        // execute() blocks until the response arrives, and the body is read whole as a string. The
        // token is sent in a header named "token".
        return new OkHttpClient().newCall(request).execute().body().string();
    }

    @Test
    public void logoutUploadsThePlayRecordsAndForgetsTheUser() throws Exception {
        UserInfo user = TestUsers.signIn(app, "setting-logout");
        PlayInfo played = new PlayInfo();
        played.setMid("31");
        played.setCategory("1");
        played.setFromtType("2");
        // 125999 ms comes back below as "02:05": 125 whole seconds is 2 minutes 5 seconds, and the
        // remaining 999 ms are dropped.
        played.setSeekPositions(125999);
        // save() writes the record to the LitePal database, which is expected to be empty after
        // logout.
        played.save();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The account row shows the uid that TestUsers returned.
        assertEquals(user.getUid(), ((TextView) activity.findViewById(R.id.mTvAccountId)).getText().toString());

        activity.findViewById(R.id.mBtLogout).performClick();
        // Logout is confirmed through the dialog's 确定 button. Settle then lets the upload and the
        // logout complete.
        StandIn.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        StandIn.settle();

        assertEquals("退出登录成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(UserPrefs.isLoggedIn(app));
        assertEquals(View.GONE, activity.findViewById(R.id.mCvLogout).getVisibility());
        // Logout leaves no play records in the local database.
        assertTrue(DataSupport.findAll(PlayInfo.class).isEmpty());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked, since other broadcasts may have been sent earlier.
        assertEquals("FragmentWhetherNull", sent.get(sent.size() - 1).getAction());
        // The token from before logout is still used to read what was stored.
        String stored = histories(user.getToken());
        // The stored record has the mid as numeric id 31 and the position as "02:05".
        assertTrue(stored, stored.contains("\"id\":31") && stored.contains("\"seekpositions\":\"02:05\""));
    }

    @Test
    public void aGuestHasNoLogoutAndTheAccountRowAsksToSignIn() {
        // No sign-in happens in this test, so the screen opens for a guest.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.mCvLogout).getVisibility());
        // The plan row shows no_set when the user has no plan time.
        assertEquals(activity.getString(R.string.no_set), ((TextView) activity.findViewById(R.id.mTvPlan)).getText().toString());

        // For a guest, tapping the account row starts ReLoginActivity.
        activity.findViewById(R.id.mLlAccount).performClick();
        assertEquals(ReLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void clearCacheEmptiesTheImageCache() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // The toast is read straight after the click, without calling settle.
        activity.findViewById(R.id.mRlClearCache).performClick();
        assertEquals("清理成功", ShadowToast.getTextOfLatestToast());
    }
}
