/*
 * Drives the home lesson list of the main screen end to end. The server's home list for a
 * signed-in user is changed directly over HTTP, then a simulated pull-down on the list makes the
 * app fetch it again, and assertions read the rows shown. home posts the change, and pullDown
 * finds the enclosing PullToRefreshLayout and drags it. holding finds the LessonFragment_Special
 * that owns a row, so the last test can call its adapter directly. Each test signs in a different
 * user before opening the main screen.
 */
package com.zenneto.yogamala.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TabRows;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.activity.MainActivity;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.widget.PullToRefreshLayout;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LessonFragment_SpecialTest {

    /** Changes the user's home list on the server, as another device would. */
    private static void home(UserInfo user, String url, String id) throws Exception {
        // Sent synchronously with its own client and the user's token header, so the server
        // already holds the change when the pull starts. category is always "2" here and id is the
        // lesson id given by the caller; the response is closed unread.
        new OkHttpClient().newCall(new Request.Builder().url(url).header("token", user.getToken())
                .post(new FormBody.Builder().add("id", id).add("category", "2").build()).build()).execute().close();
    }

    /** Pulls the list holding the row down, as a finger would, and waits for the answer. */
    private static void pullDown(View row) throws Exception {
        // Climbs from the row to its nearest PullToRefreshLayout ancestor. The row must sit inside
        // one, or the climb reaches a parent that is not a View and the cast fails.
        View layout = row;
        while (!(layout instanceof PullToRefreshLayout)) {
            layout = (View) layout.getParent();
        }
        // All three events share one timestamp, and the move drags 300 pixels down (y 100 to 400)
        // before release. The test relies on that being enough to start a refresh.
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
        StandIn.settle();
    }

    /**
     * The h1200dp qualifier gives a taller screen, so more rows can be laid out at once.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void pullDownShowsTheServersNewHomeList() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "lesson-refresh");
        MainActivity main = TabRows.main(0);
        // Before the server change only the first lesson is on home, so the second title must be
        // absent.
        assertNull(TabRows.row(main, "晨间唤醒·第二课"));

        home(user, ApiUrls.addRecommendUrl, "32");
        pullDown(TabRows.row(main, "晨间唤醒·第一课"));

        List<String> texts = StandIn.visibleTexts(main);
        // Passing the whole list as the message shows what was on screen when the check fails.
        assertTrue(texts.toString(), texts.contains("晨间唤醒·第一课") && texts.contains("晨间唤醒·第二课"));
    }

    @Test
    public void pullDownWithNothingLeftOnHomeEmptiesTheList() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "lesson-refresh-empty");
        MainActivity main = TabRows.main(0);
        View row = TabRows.row(main, "晨间唤醒·第一课");

        // Removing lesson 31 from home, then refreshing, must drop the old row and show both the
        // empty-list text "暂无数据" and the "数据为空" toast.
        home(user, ApiUrls.delRecommendUrl, "31");
        pullDown(row);

        assertNull(TabRows.row(main, "晨间唤醒·第一课"));
        assertTrue(StandIn.visibleTexts(main).contains("暂无数据"));
        assertEquals("数据为空", ShadowToast.getTextOfLatestToast());
    }

    /** The lesson tab among MANAGER's fragments, and theirs, whose view holds ROW. */
    private static LessonFragment_Special holding(FragmentManager manager, View row) {
        // Depth-first search. For each fragment, it first checks whether it is a
        // LessonFragment_Special whose root view is the row or one of the row's ancestors, walking
        // up until a parent is not a View. It then searches that fragment's child fragments. It
        // returns the first match, or null when no lesson tab holds the row.
        for (Fragment fragment : manager.getFragments()) {
            for (View view = row; fragment instanceof LessonFragment_Special && view != null;
                 view = view.getParent() instanceof View ? (View) view.getParent() : null) {
                if (view == fragment.getView()) {
                    return (LessonFragment_Special) fragment;
                }
            }
            LessonFragment_Special found = holding(fragment.getChildFragmentManager(), row);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    @Config(qualifiers = "h1200dp")
    public void aRemovedRowLeavesTheRowBelowOpeningItsOwnLessonAndClearEmptiesTheList() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "lesson-remove");
        MainActivity main = TabRows.main(0);
        home(user, ApiUrls.addRecommendUrl, "32");
        pullDown(TabRows.row(main, "晨间唤醒·第一课"));
        // Looked up after the refresh, when the list holds both lessons in order.
        LessonFragment_Special fragment = holding(main.getSupportFragmentManager(), TabRows.row(main, "晨间唤醒·第一课"));

        // Removing position 0 takes out the first lesson. Clicking the remaining row must then
        // open the second lesson, which checks that rows and data stay aligned after a removal.
        fragment.adapter.removeItem(0);
        StandIn.settle();
        TabRows.row(main, "晨间唤醒·第二课").findViewById(R.id.mLayout).performClick();
        // The title extra of the started intent identifies which lesson the click opened.
        assertEquals("晨间唤醒·第二课", shadowOf(main).getNextStartedActivity().getStringExtra("title"));

        // clear is checked both against the fragment's infos list and against the rows on screen.
        fragment.adapter.clear();
        StandIn.settle();
        assertTrue(fragment.infos.isEmpty());
        assertNull(TabRows.row(main, "晨间唤醒·第二课"));
    }
}
