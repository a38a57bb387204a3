/*
 * Robolectric tests for the first-open screen, where a user picks sex and an age group before
 * entering the app. A signed-in user's choices are checked in the stored profile, and entering
 * leads to MainActivity; with no one signed in, the enter click only shows a sign-in toast.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.RadioGroup;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FirstOpenActivityTest {

    @Test
    public void newMemberIntroducesHerselfAndEntersTheApp() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "first-open");
        FirstOpenActivity activity = Robolectric.buildActivity(FirstOpenActivity.class).setup().get();

        // The female choice is checked below as sex 2.
        activity.findViewById(R.id.mRbFeMale).performClick();
        ((RadioGroup) activity.findViewById(R.id.mRgAge)).getChildAt(1).performClick();
        activity.findViewById(R.id.mCardViewEnter).performClick();
        StandIn.settle();

        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        UserInfo stored = TestUsers.profile(user.getToken());
        assertEquals(2, stored.getSex());
        // Entering the app sets the new-member flag to 0.
        assertEquals(0, stored.getNew_member());
    }

    @Test
    public void refusalWithoutASignedInUserIsShownAndTheScreenStays() throws Exception {
        // Only StandIn.start is called, with no signIn, so no user is signed in.
        StandIn.start();
        FirstOpenActivity activity = Robolectric.buildActivity(FirstOpenActivity.class).setup().get();

        activity.findViewById(R.id.mCardViewEnter).performClick();
        StandIn.settle();

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // No activity was started and the screen did not finish.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}
