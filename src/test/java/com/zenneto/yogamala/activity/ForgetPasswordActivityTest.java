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
public class ForgetPasswordActivityTest {

    @Test
    public void emptyOrMismatchedPasswordIsRefusedBeforeAnyRequest() {
        ForgetPasswordActivity activity = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.mEtPhoneNum)).setText("13800000000");
        ((EditText) activity.findViewById(R.id.mEtSign)).setText("123456");

        activity.findViewById(R.id.mCardViewComplete).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.mEtPassword)).setText("abc123");
        ((EditText) activity.findViewById(R.id.mEtPasswordConfirm)).setText("abc124");
        activity.findViewById(R.id.mCardViewComplete).performClick();
        assertEquals("输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // The loading dialog opens just before the request is sent.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
