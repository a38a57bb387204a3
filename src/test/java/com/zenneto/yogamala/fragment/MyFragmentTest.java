/*
 * Exercises the My tab of the main screen for signed-in users and for a guest. openMyTab runs the
 * splash screen and then the main screen, switches to the tab and clears recorded started
 * activities, so each test sees only what its own clicks start. Tests cover sign-in days and
 * practice time, and the share card filled from stored practice counters. They also cover the
 * message badge raised by a push broadcast and cleared on opening the messages, and the guest
 * redirect to sign-in.
 */
package com.zenneto.yogamala.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.activity.MainActivity;
import com.zenneto.yogamala.activity.NotificationActivity;
import com.zenneto.yogamala.activity.ReLoginActivity;
import com.zenneto.yogamala.activity.WelcomeActivity;
import com.zenneto.yogamala.util.UserPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MyFragmentTest {

    /**
     * Shared preferences, broadcasts and the stored user all go through this one application
     * instance.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the splash (which signs the user in for today), then opens the main screen's My tab. */
    private Activity openMyTab() throws Exception {
        StandIn.start();
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        StandIn.settle();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.mNavigationBar)).getChildAt(4).performClick();
        StandIn.settle();
        // Drops the activities launched while the screens started, so a later
        // getNextStartedActivity returns only one started by a test's click.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void signedInUserSeesTheSignInDaysFromTheServer() throws Exception {
        TestUsers.signIn(app, "my-days");
        Activity main = openMyTab();
        // Read from the decor view as rendered for this account; the exact strings include their
        // unit and slash.
        assertEquals("1day", text(main.getWindow().getDecorView(), R.id.mTvSignDay));
        assertEquals("0/30", text(main.getWindow().getDecorView(), R.id.mTvPractiseTime));
        assertTrue(StandIn.visibleTexts(main).contains("未设置"));
    }

    @Test
    public void shareShowsThePracticeTimesAndRankTheServerComputes() throws Exception {
        TestUsers.signIn(app, "my-share");
        // Seeds the practice counters: allIncrement 25*60 = 1500 and sumAlwaysTime 99999*60 =
        // 5,999,940, with Day set to today's date as yyyy-MM-dd. commit writes synchronously, so
        // the values are stored before the tab opens.
        app.getSharedPreferences("test", 0).edit().putInt("allIncrement", 25 * 60).putInt("sumAlwaysTime", 99999 * 60)
                .putString("Day", new SimpleDateFormat("yyyy-MM-dd").format(new Date())).commit();
        Activity main = openMyTab();
        main.findViewById(R.id.mLlShare).performClick();
        StandIn.settle();

        Dialog card = ShadowDialog.getLatestDialog();
        View root = card.getWindow().getDecorView();
        assertTrue(card.isShowing());
        // 1500 shows as "25min" and 5,999,940 as "1666h 39min", since 99999 minutes is 1666 × 60 +
        // 39. Both counters are therefore taken as seconds and split into hours and minutes.
        assertEquals("25min", text(root, R.id.mTvdayTime));
        assertEquals("1666h 39min", text(root, R.id.mTvTotalTime));
        assertEquals("1", text(root, R.id.mTvdayRank));
        assertEquals("1", text(root, R.id.mTvTotalRank));
        assertEquals("1", text(root, R.id.mTvLoginDay));

        // Sharing to WeChat must end with a toast ending in "分享成功" and must close the card.
        root.findViewById(R.id.mIvWeChat).performClick();
        StandIn.settle();
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("分享成功"));
        assertFalse(card.isShowing());
    }

    @Test
    public void pushMessagesRaiseTheBadgeAndOpeningTheMessagesClearsIt() throws Exception {
        TestUsers.signIn(app, "my-badge");
        Activity main = openMyTab();
        TextView badge = (TextView) main.findViewById(R.id.mTvInfoNum);
        assertEquals("2", badge.getText().toString());

        // The tpush push-message action is broadcast app-wide; the badge going from 2 to 3 shows
        // that one arrival adds one.
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE"));
        StandIn.settle();
        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Opening the messages starts NotificationActivity, hides the badge (INVISIBLE, not GONE)
        // and resets the stored count to 0.
        main.findViewById(R.id.mLyInform).performClick();
        assertEquals(NotificationActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertEquals(0, UserPrefs.getUserInfo(app).getNotificationNum());
    }

    @Test
    public void aGuestIsSentToSignInInsteadOfSharingOrReadingMessages() throws Exception {
        Activity main = openMyTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.mLlNotLogined).getVisibility());
        // Each click is checked on its own. getNextStartedActivity removes what it returns, so the
        // second pass sees only the second click's start.
        for (int id : new int[]{R.id.mLlShare, R.id.mLyInform}) {
            main.findViewById(id).performClick();
            assertEquals(ReLoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Passes when no dialog was ever made or the latest one is not showing, so a guest never
        // sees the share card.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }
}
