/*
 * Robolectric tests that drive the mobile-binding screen through its fields and buttons. Each test
 * signs in a fresh user under its own label, runs the whole form through bind, and then checks the
 * toast, whether the screen finished, and the mobile stored both in the profile from
 * TestUsers.profile and in UserPrefs. One test opens the screen from account settings and hands
 * the result back to check what the settings screen then shows.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindMobileActivityTest {
    /**
     * Shared by every test for sign-in and for reading UserPrefs.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Types the mobile, asks for a code, types it and the password, and submits. */
    private static BindMobileActivity bind(Intent intent, String mobile) throws Exception {
        BindMobileActivity activity = Robolectric.buildActivity(BindMobileActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.mTvMobile)).setText(mobile);
        // The code request is clicked and settled before StandIn.smsCode is read, so the code
        // exists by the time it is looked up.
        activity.findViewById(R.id.mCv).performClick();
        StandIn.settle();
        // The code is looked up by the trimmed mobile, so "13800005003 " still finds the code for
        // "13800005003"; when smsCode returns null the field gets "123456" instead.
        String code = StandIn.smsCode(mobile.trim());
        ((EditText) activity.findViewById(R.id.mTvVerification)).setText(code == null ? "123456" : code);
        ((EditText) activity.findViewById(R.id.mTvnewPasswork)).setText("abc123");
        ((EditText) activity.findViewById(R.id.mTvConfirmPassword)).setText("abc123");
        activity.findViewById(R.id.mToolTvSubmit).performClick();
        StandIn.settle();
        return activity;
    }

    @Test
    public void thirdPartyUserBindsAMobileFromTheAccountSettings() throws Exception {
        UserInfo user = TestUsers.signIn(app, "bind-mobile");
        AccountSettingActivity settings = Robolectric.buildActivity(AccountSettingActivity.class).setup().get();
        settings.findViewById(R.id.mRlBindMobile).performClick();
        // The intent started by the bind row is used twice: to build the binding screen and later
        // to deliver the result back to settings.
        Intent intent = shadowOf(settings).getNextStartedActivity();

        BindMobileActivity activity = bind(intent, "13800005001");

        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        assertEquals("13800005001", TestUsers.profile(user.getToken()).getMobile());
        assertEquals(user.getUid(), UserPrefs.getUserInfo(app).getUid());
        // The result comes back as RESULT_CANCELED with no data, yet the row is still expected to
        // show the new mobile.
        shadowOf(settings).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertEquals("13800005001", ((TextView) settings.findViewById(R.id.mRlBindMobileText)).getText().toString());
        // After binding, the change-password row is expected to be clickable.
        assertTrue(settings.findViewById(R.id.mRlEditPwd).isClickable());
    }

    @Test
    public void aMobileTypedWithATrailingSpaceIsBoundWithoutIt() throws Exception {
        UserInfo user = TestUsers.signIn(app, "bind-mobile-space");
        // One trailing space is typed; both the server profile and UserPrefs must hold the eleven
        // digits without it.
        bind(new Intent(app, BindMobileActivity.class), "13800005003 ");
        assertEquals("13800005003", TestUsers.profile(user.getToken()).getMobile());
        assertEquals("13800005003", UserPrefs.getUserInfo(app).getMobile());
    }

    @Test
    public void mobileOfAnotherAccountIsRefused() throws Exception {
        // Registering 13800005002 first gives the number to another account, so binding it for the
        // user signed in next is refused and the screen stays open.
        TestUsers.register(app, "13800005002", "abc123");
        TestUsers.signIn(app, "bind-mobile-taken");

        BindMobileActivity activity = bind(new Intent(app, BindMobileActivity.class), "13800005002");

        assertEquals("该手机号已被绑定", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
