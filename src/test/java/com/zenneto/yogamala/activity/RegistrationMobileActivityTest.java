/*
 * Tests mobile registration. fill calls StandIn.start, opens the screen, and types the mobile, the
 * same password twice and an invite code. requestCode taps the send-code button, settles and reads
 * the texted code with StandIn.smsCode, and the tests then type a code and submit. One test uses
 * the invite code shown on another signed-in user's InviteActivity and one types a code that
 * differs from the texted one. The third checks that a badly formed invite code is marked on its
 * field with no dialog shown.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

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
public class RegistrationMobileActivityTest {

    /** Opens the screen as the login screen's register link does and fills the form. */
    private static RegistrationMobileActivity fill(String mobile, String inviteCode) throws Exception {
        StandIn.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegistrationMobileActivity.class);
        RegistrationMobileActivity activity = Robolectric.buildActivity(RegistrationMobileActivity.class, intent).setup().get();
        set(activity, R.id.mTvMobile, mobile);
        set(activity, R.id.mTvnewPasswork, "abc123");
        set(activity, R.id.mTvConfirmPassword, "abc123");
        set(activity, R.id.mEtInviteCode, inviteCode);
        return activity;
    }

    /**
     * Every id passed here must belong to an EditText, since any other view type fails the cast.
     */
    private static void set(RegistrationMobileActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for a code and returns the one texted to the mobile. */
    private static String requestCode(RegistrationMobileActivity activity, String mobile) throws Exception {
        // mCv is the send-code button, and the first test checks it is disabled after this tap.
        activity.findViewById(R.id.mCv).performClick();
        StandIn.settle();
        // The code is read only after settle, once the send request has completed.
        return StandIn.smsCode(mobile);
    }

    @Test
    public void registersWithTheTextedCodeAndAnotherUsersInviteCode() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "register-inviter");
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        StandIn.settle();
        // The code shown in the inviter's mTvCode becomes the invite code typed on the form.
        RegistrationMobileActivity activity = fill("13800002001", ((TextView) invite.findViewById(R.id.mTvCode)).getText().toString());

        String code = requestCode(activity, "13800002001");
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The send button stays disabled after a code has gone out.
        assertFalse(activity.findViewById(R.id.mCv).isEnabled());
        set(activity, R.id.mTvVerification, code);
        activity.findViewById(R.id.mToolTvSubmit).performClick();
        StandIn.settle();

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Success starts PhoneLoginActivity and finishes the registration screen.
        assertEquals(PhoneLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        // The empty invite code passes the form check, which leaves the verification code as the
        // one wrong input.
        RegistrationMobileActivity activity = fill("13800002002", "");

        // The code typed next is this one plus one, kept to six digits: 123456 becomes 123457 and
        // 999999 wraps to 000000, so it always differs from the texted code.
        String code = requestCode(activity, "13800002002");
        set(activity, R.id.mTvVerification, String.format("%06d", (Integer.parseInt(code) + 1) % 1000000));
        activity.findViewById(R.id.mToolTvSubmit).performClick();
        StandIn.settle();

        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void malformedInviteCodeIsMarkedBeforeAnyRequest() throws Exception {
        // "ab1" fails the invite-code format, while the other fields and the verification code
        // typed next are well formed.
        RegistrationMobileActivity activity = fill("13800002003", "ab1");
        set(activity, R.id.mTvVerification, "123456");

        // The format check runs on the tap itself, so the error is read without calling settle.
        activity.findViewById(R.id.mToolTvSubmit).performClick();

        assertEquals("格式错误，请您重新输入！", ((EditText) activity.findViewById(R.id.mEtInviteCode)).getError().toString());
        // The absence of any dialog shows that submitting stopped at the form check.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
