/*
 * Robolectric tests for phone-number login. logIn builds PhoneLoginActivity with the extra the
 * login popup sends, fills in the mobile and password, taps the complete card and settles. Each
 * test then checks the toast, the next started activity and what UserPrefs holds. The success and
 * wrong-password tests first create the account with TestUsers.register and then clear UserPrefs,
 * so the login starts signed out against an account that exists.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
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
public class PhoneLoginActivityTest {
    /**
     * This is the Application Robolectric provides for the test. UserPrefs is read and cleared
     * through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the screen as the login popup's phone option does, types and taps Login. */
    private PhoneLoginActivity logIn(String mobile, String password) throws Exception {
        StandIn.start();
        // The "from" extra carries the label the popup passes, so the screen opens as it does from
        // the home login.
        Intent intent = new Intent(app, PhoneLoginActivity.class).putExtra("from", "首页登录");
        PhoneLoginActivity activity = Robolectric.buildActivity(PhoneLoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.mEtPhoneNum)).setText(mobile);
        ((EditText) activity.findViewById(R.id.mEtPassword)).setText(password);
        // mCardViewComplete is the Login button. Settle follows so the toast and the next activity
        // are in place before the caller checks them.
        activity.findViewById(R.id.mCardViewComplete).performClick();
        StandIn.settle();
        return activity;
    }

    @Test
    public void registeredUserLogsInAndGoesToTheIntroduction() throws Exception {
        TestUsers.register(app, "13800001001", "abc123");
        // clearAll leaves the app signed out before the login, so isLoggedIn below can only be
        // true from this login.
        UserPrefs.clearAll(app);

        PhoneLoginActivity activity = logIn("13800001001", "abc123");

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // A successful phone login starts FirstOpenActivity and finishes the login screen.
        assertEquals(FirstOpenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(UserPrefs.isLoggedIn(app));
        // This path stores the account type "phone"; ReLoginActivityTest sees "SINA" for Weibo.
        assertEquals("phone", UserPrefs.getUserInfo(app).getAccountType());
    }

    @Test
    public void wrongPasswordIsRefusedAndCleared() throws Exception {
        TestUsers.register(app, "13800001002", "abc123");
        UserPrefs.clearAll(app);

        PhoneLoginActivity activity = logIn("13800001002", "abc124");

        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // A refused password empties mEtPassword so the user has to type it again.
        assertEquals("", ((EditText) activity.findViewById(R.id.mEtPassword)).getText().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(UserPrefs.isLoggedIn(app));
    }

    @Test
    public void passwordWithoutDigitsIsRefusedBeforeAnyRequest() throws Exception {
        // No account is registered here because "abcdef" has no digit and is refused by the
        // screen's own check. No dialog is ever shown.
        logIn("13800001003", "abcdef");

        assertEquals("请输入正确密码", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
