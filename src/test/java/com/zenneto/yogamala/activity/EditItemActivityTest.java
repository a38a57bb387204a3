/*
 * Robolectric tests for the feedback screen, reached from the settings screen's feedback row.
 * submit starts StandIn, opens settings, follows the intent that row starts, types the text and
 * presses commit. The tests differ only in whether a user is signed in and whether the text is
 * blank, and each checks the toast and whether the screen finishes.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TestUsers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditItemActivityTest {

    /** Opens the feedback screen from the settings screen's feedback row and submits the text. */
    private static EditItemActivity submit(String text) throws Exception {
        // Called inside submit so that the signed-out test also gets StandIn started; the other
        // tests sign in before calling submit.
        StandIn.start();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.mRlFeedback).performClick();
        // The feedback screen is built from the intent the settings row actually started, not from
        // a fresh one.
        Intent intent = shadowOf(settings).getNextStartedActivity();
        EditItemActivity activity = Robolectric.buildActivity(EditItemActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.mEtAdvice)).setText(text);
        activity.findViewById(R.id.mBtnCommit).performClick();
        StandIn.settle();
        return activity;
    }

    @Test
    public void feedbackIsSubmittedAndTheScreenCloses() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "feedback-sent");
        EditItemActivity activity = submit("希望增加更多冥想课程");
        assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void blankFeedbackIsRefusedBeforeAnyRequest() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "feedback-blank");
        // An empty string is refused with a toast and the screen stays open.
        EditItemActivity activity = submit("");
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aSignedOutUserIsToldToSignInAndKeepsTheText() throws Exception {
        // No signIn here: the screen stays open and the typed text stays in the field.
        EditItemActivity activity = submit("没有登录的反馈");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals("没有登录的反馈", ((EditText) activity.findViewById(R.id.mEtAdvice)).getText().toString());
    }
}
