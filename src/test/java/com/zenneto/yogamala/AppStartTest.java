package com.zenneto.yogamala;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.zenneto.yogamala.activity.LoginActivity;
import com.zenneto.yogamala.activity.MainActivity;
import com.zenneto.yogamala.activity.WelcomeActivity;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /**
     * Order matters here. The server and service start first, and the user is saved before
     * WelcomeActivity is built so the splash can read it. Settling then lets its requests and
     * delayed steps finish before the next started activity is read.
     */
    private static Intent splashFor(int newMember) throws Exception {
        StandIn.start();
        UserInfo user = new UserInfo();
        user.setNew_member(newMember);
        UserPrefs.saveUserInfo(RuntimeEnvironment.getApplication(), user);
        Activity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        StandIn.settle();
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void appStartsToMainActivityWithEachTabFilledFromTheServer() throws Exception {
        Intent next = splashFor(0);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // One title of the server's seed for each tab: Lesson, Master, Basis, Life; My shows its menu.
        String[] expected = {"晨间唤醒·第一课", "陈一心", "山式", "清晨的坚持", "我的收藏"};
        // Tabs are clicked by child index in the navigation bar, 0 to 4, matching the expected
        // array. Settling after each click lets that tab's lists load before their texts are read.
        for (int tab = 0; tab < expected.length; tab++) {
            ((ViewGroup) main.findViewById(R.id.mNavigationBar)).getChildAt(tab).performClick();
            StandIn.settle();
            assertTrue(expected[tab], StandIn.visibleTexts(main).contains(expected[tab]));
        }
    }

    @Test
    public void splashLeadsANewMemberToLoginWithTheLoginVideo() throws Exception {
        Intent next = splashFor(1);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").endsWith("/2131099652"));
    }
}
