/*
 * Tests the basis-style player, reached from the basis tab's first style. It checks that the
 * player shows the teacher and other styles, plays the style's video and keeps playing through a
 * turn to landscape, and counts likes on the server. It also covers a style the server no longer
 * has, and list rows staying matched to their styles after a removal or a clear.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TabRows;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.adapter.InfoListAdapter;
import com.zenneto.yogamala.fragment.BasisFragment;
import com.zenneto.yogamala.util.ApiUrls;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BasicPlayDetailsActivityTest {
    /**
     * Set by open() so a test can drive configuration changes on the activity it got; each call
     * replaces it.
     */
    private static ActivityController<BasicPlayDetailsActivity> controller;

    /** Signs OPEN_ID in and opens the basis tab's first style as a person would. */
    static BasicPlayDetailsActivity open(String openId) throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), openId);
        // Tab 2 is the basis tab. The first style's row is found by its text, and its mLayout is
        // tapped to start the player.
        MainActivity main = TabRows.main(2);
        TabRows.row(main, "山式").findViewById(R.id.mLayout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        controller = Robolectric.buildActivity(BasicPlayDetailsActivity.class, next).setup();
        StandIn.settle();
        return controller.get();
    }

    private static String likes(BasicPlayDetailsActivity activity) {
        return ((TextView) activity.findViewById(R.id.mTvLikeCount)).getText().toString();
    }

    @Test
    public void tabClickLoadsTheStyleAndPlaysItsVideo() throws Exception {
        BasicPlayDetailsActivity activity = open("basis-play");
        List<String> texts = StandIn.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("林静") && texts.contains("树式"));
        assertEquals(ApiUrls.baseUrl + "files/11.mp4", shadowOf(activity.videoView).getVideoPath());

        // Three taps, on the image, then the gesture map, then the dialog's confirm button, must
        // leave the video playing.
        activity.findViewById(R.id.mImage).performClick();
        activity.findViewById(R.id.gesturemap).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_ok).performClick();
        assertTrue(activity.videoView.isPlaying());

        // The scale button asks for landscape; the turn keeps the same, still playing, player.
        long t = SystemClock.uptimeMillis();
        activity.findViewById(R.id.scale_button).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // The land qualifier plus a configuration change plays the turn. assertSame shows the
        // activity was kept, not recreated, with its container hidden and the video layout at full
        // height.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        assertSame(activity, controller.get());
        assertTrue(activity.videoView.isPlaying());
        assertEquals(View.GONE, activity.videoContainer.getVisibility());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, activity.videoLayout.getLayoutParams().height);
    }

    @Test
    public void likeAndUnlikeCountOnTheServer() throws Exception {
        BasicPlayDetailsActivity activity = open("basis-like");
        // The count is read before and after each settled tap. For example, 3 becomes 4 on the
        // first tap and 3 again on the second.
        int before = Integer.parseInt(likes(activity));

        activity.findViewById(R.id.mTVLayout).performClick();
        StandIn.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before + 1), likes(activity));

        activity.findViewById(R.id.mTVLayout).performClick();
        StandIn.settle();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before), likes(activity));
    }

    @Test
    public void aStyleTheServerNoLongerHasOpensWithoutVideo() throws Exception {
        StandIn.start();
        // The extras the basis list sends, for a style removed from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasicPlayDetailsActivity.class);
        intent.putExtra("id", 99);
        intent.putExtra("title", "旧体式");
        intent.putExtra("ispush", "0");
        BasicPlayDetailsActivity activity = Robolectric.buildActivity(BasicPlayDetailsActivity.class, intent).setup().get();
        StandIn.settle();

        assertNull(shadowOf(activity.videoView).getVideoPath());
        activity.findViewById(R.id.mImage).performClick();
        assertEquals("加载视频失败...", ShadowToast.getTextOfLatestToast());
    }

    /**
     * The tall screen lets at least two rows be laid out, since the test reads child 1.
     */
    @Test
    @Config(qualifiers = "h1200dp")
    public void aRemovedStyleLeavesTheRowBelowOpeningItsOwnStyleAndClearEmptiesTheList() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "basis-remove");
        MainActivity main = TabRows.main(2);
        // The fragment's adapter is private, so reflection reaches it to remove and clear rows
        // directly.
        Field field = BasisFragment.class.getDeclaredField("videoAdapter");
        field.setAccessible(true);
        InfoListAdapter adapter = (InfoListAdapter) field.get(main.basisFragment);
        RecyclerView list = (RecyclerView) TabRows.row(main, "山式").getParent();
        String second = ((TextView) list.getChildAt(1).findViewById(R.id.mTvTitle)).getText().toString();

        // After position 0 is removed, the row now showing the second title must start the player
        // with that same title.
        adapter.removeAt(0);
        StandIn.settle();
        TabRows.row(main, second).findViewById(R.id.mLayout).performClick();
        assertEquals(second, shadowOf(main).getNextStartedActivity().getStringExtra("title"));

        adapter.clear();
        StandIn.settle();
        assertNull(TabRows.row(main, second));
    }
}
