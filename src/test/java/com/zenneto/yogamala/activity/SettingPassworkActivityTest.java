/*
 * Checks the password-setting screen through its UI under Robolectric. submit fills both password
 * fields with the same text, clicks the toolbar submit and lets pending work finish, and each test
 * then reads the latest toast. One test signs a user in first and expects success. The other
 * submits a letters-only password with no user signed in and expects the format warning.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TestUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingPassworkActivityTest {

    /**
     * Builds a fresh activity on each call, so every submit starts from an empty form. Both fields
     * get the same text, so the outcome turns on the password itself.
     */
    private static SettingPassworkActivity submit(String password) throws Exception {
        SettingPassworkActivity activity = Robolectric.buildActivity(SettingPassworkActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mTvnewPasswork)).setText(password);
        ((EditText) activity.findViewById(R.id.mTvVerification)).setText(password);
        activity.findViewById(R.id.mToolTvSubmit).performClick();
        StandIn.settle();
        return activity;
    }

    @Test
    public void thirdPartyUserSetsAPassword() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "setting-passwork");

        submit("abc123");

        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordWithoutDigitsIsRefusedBeforeAnyRequest() throws Exception {
        submit("abcdef");

        assertEquals("密码必须英文加数字组合", ShadowToast.getTextOfLatestToast());
        // No dialog at all is this test's evidence that validation stopped the submit before the
        // request step began.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
