/*
 * Tests third-party login from the login screen. A new WeChat user is saved locally and sent on to
 * the introduction screen. A QQ login through the "other login" popup must not lose the day's
 * locally recorded practice time. open starts the server, gives each test its own ANDROID_ID and
 * builds the screen with the url extra the welcome screen passes.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.bean.RankInfo;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the login screen as the welcome screen does, on a device of its own (the sign-in stand-in's identity). */
    private LoginActivity open(String device) throws Exception {
        StandIn.start();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        // The url extra names a raw resource in the app's own package.
        Intent intent = new Intent(app, LoginActivity.class).putExtra("url", "android.resource://" + app.getPackageName() + "/2131099652");
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void weChatLoginOfNewUserGoesToTheIntroduction() throws Exception {
        LoginActivity activity = open("login-wechat");

        activity.findViewById(R.id.mCardViewWeChatLogin).performClick();
        StandIn.settle();

        assertEquals(FirstOpenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The login screen finishes after starting the next screen.
        assertTrue(activity.isFinishing());
        UserInfo saved = UserPrefs.getUserInfo(app);
        assertEquals("WEIXIN", saved.getAccountType());
        // The nickname is read from the server profile under the saved token, not from local
        // prefs.
        assertTrue(TestUsers.profile(saved.getToken()).getNickname().startsWith("weixin_"));
    }

    @Test
    public void todaysPracticeTimeSurvivesAQqLoginFromThePopup() throws Exception {
        // Seeds 900 for both today's and total time before any login happens.
        RankInfo rank = UserPrefs.getRankInfo(app);
        rank.setToday_time(900);
        rank.setTotal_time(900);
        UserPrefs.saveRankInfo(app, rank);
        LoginActivity activity = open("login-qq");

        activity.findViewById(R.id.mTvOtherLogin).performClick();
        // The popup is opened first, then its QQ entry is clicked through loginPopup's content
        // view.
        activity.loginPopup.getContentView().findViewById(R.id.mLyQQ).performClick();
        StandIn.settle();

        assertEquals("QQ", UserPrefs.getUserInfo(app).getAccountType());
        // The server profile must report 15 for today's time, taken from the 900 stored locally
        // before the login.
        assertEquals(15, TestUsers.profile(UserPrefs.getUserInfo(app).getToken()).getToday_time());
        // The local value must still read 900 after the login reply.
        assertEquals(900, UserPrefs.getRankInfo(app).getToday_time());
    }
}
