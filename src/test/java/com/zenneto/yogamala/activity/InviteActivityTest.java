/*
 * Tests the invite-code screen and code redemption from the My tab's dialog. shownCode reads the
 * code InviteActivity shows for whoever is signed in, and redeemInMyTab types a code into the My
 * tab dialog and submits it. Because both helpers act as the current user, signing in again
 * between calls switches which user acts. Every outcome is read from the latest toast.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.ViewGroup;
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
public class InviteActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The invite code the Invite screen shows to the signed-in user. */
    private String shownCode() throws Exception {
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        StandIn.settle();
        return ((TextView) activity.findViewById(R.id.mTvCode)).getText().toString();
    }

    /** Submits the code in the My tab's invite-code dialog, as the signed-in user. */
    private void redeemInMyTab(String code) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.mNavigationBar)).getChildAt(4).performClick();
        StandIn.settle();
        main.findViewById(R.id.mLyInviteCode).performClick();
        // This picks up the dialog that the click on mLyInviteCode has just shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mEtInviteCode)).setText(code);
        dialog.findViewById(R.id.btn_submit).performClick();
        // Outcomes are only asserted after this call, once the submit has been handled.
        StandIn.settle();
    }

    @Test
    public void showsTheUsersCodeAndSharesIt() throws Exception {
        TestUsers.signIn(app, "invite-share");
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        StandIn.settle();
        assertTrue(((TextView) activity.findViewById(R.id.mTvCode)).getText().length() > 0);

        activity.findViewById(R.id.iv_WeChat).performClick();
        StandIn.settle();
        assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherUserRedeemsTheCodeButNotTheirOwn() throws Exception {
        TestUsers.signIn(app, "invite-host");
        String hostCode = shownCode();
        // Once the guest is signed in, shownCode returns the guest's own code. That code is
        // redeemed first to get the own-code refusal, and then the host's code is redeemed, which
        // must succeed.
        TestUsers.signIn(app, "invite-guest");

        redeemInMyTab(shownCode());
        assertEquals("不能使用自己的邀请码", ShadowToast.getTextOfLatestToast());

        redeemInMyTab(hostCode);
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
    }
}
