/*
 * Robolectric tests for the change-password screen. The first checks validation in order: with
 * only the old password typed the empty-password toast shows, and with differing new and confirm
 * values the mismatch toast shows, and no loading dialog opens either time. change types one new
 * password into both new fields and submits; the second test calls it twice to show that, after a
 * change, the old password is rejected.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
public class EditPwdActivityTest {

    @Test
    public void emptyOrMismatchedPasswordIsRefusedBeforeAnyRequest() {
        EditPwdActivity activity = Robolectric.buildActivity(EditPwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.modifyOldPSW)).setText("abc123");

        // New and confirm are still empty on this first click.
        activity.findViewById(R.id.mToolTvSubmit).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.modifyNewPSW)).setText("abc456");
        ((EditText) activity.findViewById(R.id.modifyConfirmPSW)).setText("abc457");
        activity.findViewById(R.id.mToolTvSubmit).performClick();
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        // The loading dialog opens just before the request is sent.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Opens the screen as the account settings do, types the three passwords and submits. */
    private static EditPwdActivity change(String oldPassword, String newPassword) throws Exception {
        // Builds the screen directly with no intent extras.
        EditPwdActivity activity = Robolectric.buildActivity(EditPwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.modifyOldPSW)).setText(oldPassword);
        ((EditText) activity.findViewById(R.id.modifyNewPSW)).setText(newPassword);
        ((EditText) activity.findViewById(R.id.modifyConfirmPSW)).setText(newPassword);
        activity.findViewById(R.id.mToolTvSubmit).performClick();
        StandIn.settle();
        return activity;
    }

    @Test
    public void changedPasswordReplacesTheOldOne() throws Exception {
        // register is the only account setup in this test; both change requests run for that
        // account.
        TestUsers.register(RuntimeEnvironment.getApplication(), "13800004001", "abc123");

        EditPwdActivity activity = change("abc123", "xyz789");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A successful change closes the screen.
        assertTrue(activity.isFinishing());

        // abc123 stopped being the password once it was changed to xyz789, so this second attempt
        // gets the old-password error toast.
        change("abc123", "def456");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
    }
}
