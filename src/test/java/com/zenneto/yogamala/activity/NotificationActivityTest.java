/*
 * Robolectric tests for the notification list screen. Each test first sets the user state: the two
 * signed-in tests use TestUsers.signIn, each with its own open id, and the signed-out test calls
 * only StandIn.start. The test then builds the activity through open and taps rows or buttons. It
 * checks the visible texts, toasts, the detail dialog and the unread count that a fresh
 * TestUsers.signIn returns. Every action that leads to a request is followed by StandIn.settle
 * before anything is asserted.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TestUsers;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    private static NotificationActivity open() throws Exception {
        // setup() takes the activity through create, start, resume and visible. StandIn.settle
        // runs right after, so callers may read rows without settling again.
        NotificationActivity activity = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        StandIn.settle();
        return activity;
    }

    private static View row(NotificationActivity activity, int position) {
        // getChildAt counts attached child views, not adapter positions, so index 0 is the first
        // row laid out on screen.
        return ((RecyclerView) activity.findViewById(R.id.mRecyclerView)).getChildAt(position);
    }

    /** The unread count the server reports when the user signs in again. */
    private static int unread(String openId) throws Exception {
        // Signing in anew and reading getNotificationNum checks the stored count rather than any
        // number the open activity still holds.
        return TestUsers.signIn(RuntimeEnvironment.getApplication(), openId).getNotificationNum();
    }

    @Test
    public void listsTheMessagesAndOpeningOneMarksItRead() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "notify-read");
        NotificationActivity activity = open();
        List<String> texts = StandIn.visibleTexts(activity);
        // Passing texts.toString() as the message prints the whole visible list when the check
        // fails. containsAll ignores order.
        assertTrue(texts.toString(), texts.containsAll(List.of("消息通知", "欢迎加入", "开始你的第一次练习吧。", "新课上线")));

        // Tapping the first row opens its detail dialog. Settle follows because the read state is
        // checked after it.
        row(activity, 0).performClick();
        StandIn.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog's mTvDetail shows the body of the tapped message, the same text the list
        // shows under its title.
        assertEquals("开始你的第一次练习吧。", ((TextView) dialog.findViewById(R.id.mTvDetail)).getText().toString());
        // After one message is opened the count is 1. The delete test below reaches the same count
        // by removing the other message.
        assertEquals(1, unread("notify-read"));
    }

    @Test
    public void deleteRemovesTheCheckedMessageAndRefusesAnEmptyChoice() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "notify-delete");
        NotificationActivity activity = open();
        // Edit mode is switched on before mTvDelete is tapped. With nothing checked, the tap shows
        // the no_selected toast.
        activity.findViewById(R.id.mIbtEdit).performClick();
        activity.findViewById(R.id.mTvDelete).performClick();
        assertEquals(activity.getString(R.string.no_selected), ShadowToast.getTextOfLatestToast());

        // Row 1 holds the 新课上线 message, the one whose absence is checked below.
        row(activity, 1).findViewById(R.id.mCbDelete).performClick();
        activity.findViewById(R.id.mTvDelete).performClick();
        StandIn.settle();

        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(StandIn.visibleTexts(activity).contains("新课上线"));
        // Opening a second activity loads the list again, which shows the delete reached storage
        // and not only the adapter.
        assertFalse(StandIn.visibleTexts(open()).contains("新课上线"));
        assertEquals(1, unread("notify-delete"));
    }

    @Test
    public void aSignedOutUserGetsTheFailureView() throws Exception {
        // Only StandIn.start is called here, with no TestUsers sign-in, so the screen opens for a
        // signed-out user.
        StandIn.start();
        NotificationActivity activity = open();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // For this user the edit button is hidden and the retry view is shown.
        assertEquals(View.GONE, activity.findViewById(R.id.mIbtEdit).getVisibility());
        assertTrue(activity.findViewById(R.id.retryRoot).isShown());
    }
}
