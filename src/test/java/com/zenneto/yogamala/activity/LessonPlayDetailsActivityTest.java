/*
 * Tests the lesson detail and player screen. open optionally signs in, builds MainActivity through
 * TabRows.main(0), clicks the lesson tab row 晨间唤醒·第一课, checks that the started component is
 * LessonPlayDetailsActivity and builds it. The main activity and the started intent are kept in
 * fields so a test can send a result back to the tab. The tests cover the video path and playback
 * behind a mobile-data warning, liking, sign-in checks, adding to and removing from the home tab,
 * a server refusal, a series missing on the server, and sharing.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TabRows;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.util.ApiUrls;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LessonPlayDetailsActivityTest {
    /**
     * These fields hold the values from the latest open, so a later open call overwrites them.
     */
    private MainActivity main;
    private Intent opened;

    /** Signs OPEN_ID in (none when null) and opens the lesson tab's first course as a person would. */
    private LessonPlayDetailsActivity open(String openId) throws Exception {
        // Passing null keeps whatever session already exists, so open(null) after
        // open("lesson-like") acts as that same user.
        if (openId != null) {
            TestUsers.signIn(RuntimeEnvironment.getApplication(), openId);
        }
        main = TabRows.main(0);
        // As Android does, a start fails unless the manifest declares the activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        TabRows.row(main, "晨间唤醒·第一课").findViewById(R.id.mLayout).performClick();
        opened = shadowOf(main).getNextStartedActivity();
        assertEquals(LessonPlayDetailsActivity.class.getName(), opened.getComponent().getClassName());
        LessonPlayDetailsActivity activity = Robolectric.buildActivity(LessonPlayDetailsActivity.class, opened).setup().get();
        StandIn.settle();
        return activity;
    }

    private static String text(LessonPlayDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void tabClickLoadsTheSeriesAndPlaysItsVideo() throws Exception {
        LessonPlayDetailsActivity activity = open("lesson-play");
        List<String> texts = StandIn.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("林静") && texts.contains("拜日式"));
        // The first course's video path must be baseUrl followed by files/31.mp4.
        assertEquals(ApiUrls.baseUrl + "files/31.mp4", shadowOf(activity.videoView).getVideoPath());

        activity.coverImage.performClick();
        assertEquals(View.VISIBLE, activity.gestureMapView.getVisibility());
        activity.gestureMapView.performClick();
        // On mobile data (Robolectric's network) the app asks first.
        Dialog warning = ShadowDialog.getLatestDialog();
        // Playback must wait for the warning dialog, and it starts only once tv_dialog_ok is
        // clicked.
        assertFalse(activity.videoView.isPlaying());
        warning.findViewById(R.id.tv_dialog_ok).performClick();
        assertTrue(activity.videoView.isPlaying());
        assertEquals(View.GONE, activity.gestureMapView.getVisibility());
    }

    @Test
    public void likeAndUnlikeChangeTheServersFavouriteAndTheCount() throws Exception {
        LessonPlayDetailsActivity activity = open("lesson-like");
        int before = Integer.parseInt(text(activity, R.id.mTvLikeCount));

        activity.findViewById(R.id.mTVLayout).performClick();
        StandIn.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before + 1), text(activity, R.id.mTvLikeCount));
        // The screen is reopened as the same user, and the selected star must come from the
        // server's stored favourite.
        LessonPlayDetailsActivity again = open(null);
        assertEquals(R.drawable.star_selected,
                shadowOf(((ImageView) again.findViewById(R.id.mTvLikeImage)).getDrawable()).getCreatedFromResId());

        again.findViewById(R.id.mTVLayout).performClick();
        StandIn.settle();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before), text(again, R.id.mTvLikeCount));
    }

    @Test
    public void likeWithoutSignInAsksForLoginAndSendsNothing() throws Exception {
        LessonPlayDetailsActivity activity = open(null);
        String count = text(activity, R.id.mTvLikeCount);

        activity.findViewById(R.id.mTVLayout).performClick();
        StandIn.settle();

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(count, text(activity, R.id.mTvLikeCount));
    }

    @Test
    public void removeFromHomeTakesTheCourseOffTheTab() throws Exception {
        LessonPlayDetailsActivity activity = open("lesson-home-remove");
        assertEquals("从课程首页移除", text(activity, R.id.mBut));

        activity.addToHomeButton.performClick();
        StandIn.settle();
        assertEquals("已移除...", ShadowToast.getTextOfLatestToast());
        assertEquals("添加到课程首页", text(activity, R.id.mBut));
        activity.findViewById(R.id.mIbtBack).performClick();
        // After leaving with back, a cancelled result is delivered to main, and the tab must still
        // drop the course.
        shadowOf(main).receiveResult(opened, Activity.RESULT_CANCELED, null);
        StandIn.settle();

        assertNull(TabRows.row(main, "晨间唤醒·第一课"));
    }

    @Test
    public void addToHomeOfACourseFromTheSeriesList() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "lesson-home-add");
        // The extras the series list's grid sends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonPlayDetailsActivity.class);
        intent.putExtra("category", "1");
        intent.putExtra("title", "晨间唤醒·第二课");
        intent.putExtra("ispush", "搜索收藏");
        intent.putExtra("id", 32);
        LessonPlayDetailsActivity activity = Robolectric.buildActivity(LessonPlayDetailsActivity.class, intent).setup().get();
        StandIn.settle();
        assertEquals("添加到课程首页", text(activity, R.id.mBut));

        activity.addToHomeButton.performClick();
        StandIn.settle();

        assertEquals("已添加...", ShadowToast.getTextOfLatestToast());
        assertEquals("从课程首页移除", text(activity, R.id.mBut));
        MainActivity main = TabRows.main(0);
        assertNotNull(TabRows.row(main, "晨间唤醒·第二课"));
    }

    @Test
    public void removeRefusedByTheServerShowsItsMessageAndKeepsTheLabel() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "lesson-home-refused");
        LessonPlayDetailsActivity activity = open(null);
        // The course is taken off the home tab on the server after the screen has loaded. The
        // screen still shows the remove label, so the click gets the server's refusal and the
        // label must stay.
        new OkHttpClient().newCall(new Request.Builder().url(ApiUrls.delRecommendUrl).header("token", user.getToken())
                .post(new FormBody.Builder().add("id", "31").build()).build()).execute().close();

        activity.addToHomeButton.performClick();
        StandIn.settle();

        assertEquals("不在首页", ShadowToast.getTextOfLatestToast());
        assertEquals("从课程首页移除", text(activity, R.id.mBut));
    }

    @Test
    public void aSeriesTheServerNoLongerHasOpensWithoutVideo() throws Exception {
        StandIn.start();
        // The extras the lesson list sends, for a series removed from the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonPlayDetailsActivity.class);
        // Id 99 is one the server does not hold, so no video path is set and tapping the cover
        // reports the failure.
        intent.putExtra("id", 99);
        intent.putExtra("title", "旧课程");
        intent.putExtra("category", "1");
        intent.putExtra("ispush", "0");
        LessonPlayDetailsActivity activity = Robolectric.buildActivity(LessonPlayDetailsActivity.class, intent).setup().get();
        StandIn.settle();

        assertNull(shadowOf(activity.videoView).getVideoPath());
        activity.coverImage.performClick();
        assertEquals("加载视频失败...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareOpensThePlatformsAndReportsTheShare() throws Exception {
        LessonPlayDetailsActivity activity = open("lesson-share");

        activity.findViewById(R.id.mImageButton).performClick();
        AlertDialog panel = ShadowAlertDialog.getLatestAlertDialog();
        // The share panel lists 5 items, and item 0 must report a WeChat share.
        assertEquals(5, panel.getListView().getAdapter().getCount());
        shadowOf(panel).clickOnItem(0);
        StandIn.settle();

        assertEquals("微信分享成功", ShadowToast.getTextOfLatestToast());
    }
}
