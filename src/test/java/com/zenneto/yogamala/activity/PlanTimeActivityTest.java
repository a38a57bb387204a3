/*
 * Checks the practice-time screen for a newly registered user. The test moves the seek bar, taps
 * complete, reads the saved study time back through TestUsers.profile with the user's token, and
 * then opens AccountSettingActivity to see that the registered mobile is still bound.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.SeekBar;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlanTimeActivityTest {

    @Test
    public void completeSubmitsTheChosenMinutesAndKeepsTheAccount() throws Exception {
        UserInfo user = TestUsers.register(RuntimeEnvironment.getApplication(), "13800007001", "abc123");
        PlanTimeActivity activity = Robolectric.buildActivity(PlanTimeActivity.class).setup().get();
        SeekBar seekBar = (SeekBar) activity.findViewById(R.id.mSeekBarPlanTime);

        // Released at 70, the bar snaps to the 60-minute step.
        seekBar.setProgress(70);
        // setProgress does not fire onStopTrackingTouch, so the listener is called by hand to run
        // what the screen does when the bar is released.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        activity.findViewById(R.id.mCardViewComplete).performClick();
        StandIn.settle();

        // The bar ends at 75 while the stored value is 60, so bar position and minutes are
        // different numbers: 70 snaps to 75, which stands for 60 minutes.
        assertEquals(75, seekBar.getProgress());
        assertEquals(60, TestUsers.profile(user.getToken()).getStudy_time());
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        // Account settings opened afterwards show the mobile registered at the start, so
        // completing the plan kept the account signed in.
        assertEquals("13800007001", ((TextView) settings.findViewById(R.id.mRlBindMobileText)).getText().toString());
    }
}
