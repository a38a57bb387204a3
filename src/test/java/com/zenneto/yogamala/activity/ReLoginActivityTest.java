/*
 * Tests Weibo login from the re-login screen with two sign-ins under the same ANDROID_ID. The
 * first login, for a new member, must start FirstOpenActivity. Once that introduction is entered,
 * the second login must finish the screen without starting anything and send the
 * FragmentWhetherNull broadcast. weiboLogin builds the screen from a bare intent, taps the Weibo
 * row and settles.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReLoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the screen as the settings and My tab do and logs in with Weibo. */
    private ReLoginActivity weiboLogin() throws Exception {
        ReLoginActivity activity = Robolectric.buildActivity(ReLoginActivity.class, new Intent(app, ReLoginActivity.class)).setup().get();
        activity.findViewById(R.id.mLyWeibo).performClick();
        StandIn.settle();
        return activity;
    }

    @Test
    public void newMemberIsIntroducedAndReturningMemberGoesBack() throws Exception {
        StandIn.start();
        // Both weiboLogin calls below run with this same ANDROID_ID value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "relogin-weibo");

        ReLoginActivity first = weiboLogin();
        Intent introduction = shadowOf(first).getNextStartedActivity();
        assertEquals(FirstOpenActivity.class.getName(), introduction.getComponent().getClassName());
        assertEquals("SINA", UserPrefs.getUserInfo(app).getAccountType());
        // The introduction is built from the very intent the first login started, and entering it
        // means the member is no longer new at the second login.
        Robolectric.buildActivity(FirstOpenActivity.class, introduction).setup().get().findViewById(R.id.mCardViewEnter).performClick();
        StandIn.settle();
        // Clearing the application's started activities means the null check below reflects only
        // the second login.
        shadowOf(app).clearNextStartedActivities();

        ReLoginActivity again = weiboLogin();
        assertNull(shadowOf(again).getNextStartedActivity());
        assertTrue(again.isFinishing());
        // Only the last broadcast is checked, since earlier ones may come from the first login or
        // the introduction.
        assertEquals("FragmentWhetherNull", shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
    }
}
