/*
 * Robolectric tests for the password reset screen. The first checks that validation refuses a
 * missing password and then differing passwords without opening a loading dialog. The second
 * registers a mobile, clears saved preferences, requests a code, enters the code StandIn.smsCode
 * returns for that number along with a new password, and proves the reset by logging in with the
 * new password on PhoneLoginActivity.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.util.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {

    @Test
    public void emptyOrMismatchedPasswordIsRefusedBeforeAnyRequest() {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mEtPhoneNum)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.mEtSign)).setText("123456");

        activity.findViewById(R.id.mCardViewComplete).performClick();
        // The first click has no password typed at all.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.mEtPassword)).setText("abc123");
        ((EditText) activity.findViewById(R.id.mEtPasswordConfirm)).setText("abc124");
        activity.findViewById(R.id.mCardViewComplete).performClick();
        assertEquals("输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // The loading dialog opens just before the request is sent.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void resetWithTheTextedCodeLetsTheNewPasswordLogIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestUsers.register(app, "13800003001", "abc123");
        // Preferences are cleared after registering, so the reset and the login run with no saved
        // user.
        UserPrefs.clearAll(app);
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mEtPhoneNum)).setText("13800003001");
        activity.findViewById(R.id.mCardViewGetSign).performClick();
        // The code request is settled before smsCode is read for the same number.
        StandIn.settle();
        ((EditText) activity.findViewById(R.id.mEtSign)).setText(StandIn.smsCode("13800003001"));
        ((EditText) activity.findViewById(R.id.mEtPassword)).setText("xyz789");
        ((EditText) activity.findViewById(R.id.mEtPasswordConfirm)).setText("xyz789");
        activity.findViewById(R.id.mCardViewComplete).performClick();
        StandIn.settle();
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        // A successful reset closes the screen.
        assertTrue(activity.isFinishing());

        // A fresh login screen with the new password xyz789 must succeed, which shows the reset
        // reached the account.
        PhoneLoginActivity login = Robolectric.buildActivity(PhoneLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mEtPhoneNum)).setText("13800003001");
        ((EditText) login.findViewById(R.id.mEtPassword)).setText("xyz789");
        login.findViewById(R.id.mCardViewComplete).performClick();
        StandIn.settle();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }
}
