package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.zenneto.yogamala.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditPwdActivityTest {

    @Test
    public void emptyOrMismatchedPasswordIsRefusedBeforeAnyRequest() {
        EditPwdActivity activity = Robolectric.buildActivity(EditPwdActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.modifyOldPSW)).setText("abc123");

        activity.findViewById(R.id.mToolTvSubmit).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.modifyNewPSW)).setText("abc456");
        ((EditText) activity.findViewById(R.id.modifyConfirmPSW)).setText("abc457");
        activity.findViewById(R.id.mToolTvSubmit).performClick();
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        // The loading dialog opens just before the request is sent.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
