/*
 * Tests the video and article screen reached from the master tab or from a master's page. Liking,
 * unliking and the signed-out prompt are checked. A like is carried back to the master's page
 * through the activity result. openFromPage keeps the page and the started intent in fields so a
 * test can hand the result back with receiveResult.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TabRows;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.util.ApiUrls;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MasterPersonPlayDetailsWebViewActivityTest {
    /**
     * The master page the video was opened from, and the intent that opened it, both set by
     * openFromPage.
     */
    private MasterDetailsActivity page;
    private Intent opened;

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Opens the video TITLE from the grid of 陈一心's page. */
    private MasterPersonPlayDetailsWebViewActivity openFromPage(String title) throws Exception {
        // Reuses MasterDetailsActivityTest.open, so the page is reached the same way as in that
        // test.
        page = MasterDetailsActivityTest.open("陈一心");
        // The video opens from its row's image, not from the row itself.
        TabRows.row(page, title).findViewById(R.id.mItemMasterDetailsImage).performClick();
        opened = shadowOf(page).getNextStartedActivity();
        MasterPersonPlayDetailsWebViewActivity activity =
                Robolectric.buildActivity(MasterPersonPlayDetailsWebViewActivity.class, opened).setup().get();
        StandIn.settle();
        return activity;
    }

    @Test
    public void cultureArticleFromTheMasterTabLoads() throws Exception {
        MainActivity main = TabRows.main(1);
        // An article row on the master tab opens the same screen as a master's video.
        TabRows.row(main, "瑜伽的起源").findViewById(R.id.mLayout).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        MasterPersonPlayDetailsWebViewActivity activity =
                Robolectric.buildActivity(MasterPersonPlayDetailsWebViewActivity.class, next).setup().get();
        StandIn.settle();

        List<String> texts = StandIn.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("瑜伽的起源") && texts.contains("从古老经典谈起。"));
        // The page URL and the video path below both use id 51.
        assertEquals(ApiUrls.baseUrl + "page/51", shadowOf((WebView) activity.findViewById(R.id.mWebView)).getLastLoadedUrl());
        assertEquals(ApiUrls.baseUrl + "files/51.mp4", shadowOf(activity.videoView).getVideoPath());
    }

    @Test
    public void likeInTheMastersVideoShowsOnTheirPage() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "master-like");
        MasterPersonPlayDetailsWebViewActivity activity = openFromPage("冥想入门");
        // The like count is read through the decor view, before any tap.
        int before = Integer.parseInt(text(activity.getWindow().getDecorView(), R.id.mTvLikeCount));

        activity.findViewById(R.id.mTVLayout).performClick();
        StandIn.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // The back button ends the screen, and its result intent is then passed to the page by
        // hand.
        activity.findViewById(R.id.mIbtBack).performClick();
        shadowOf(page).receiveResult(opened, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        StandIn.settle();

        View row = TabRows.row(page, "冥想入门");
        // For example, a row showing 4 before must show 5 after the like.
        assertEquals(String.valueOf(before + 1), text(row, R.id.mItemMasterDetailStarNum));
    }

    @Test
    public void unlikeAfterALikeTakesItBack() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "master-unlike");
        MasterPersonPlayDetailsWebViewActivity activity = openFromPage("冥想入门");
        String before = text(activity.getWindow().getDecorView(), R.id.mTvLikeCount);
        activity.findViewById(R.id.mTVLayout).performClick();
        StandIn.settle();

        // A second tap on the same control removes the like.
        activity.findViewById(R.id.mTVLayout).performClick();
        StandIn.settle();

        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        // The count must return to the text it showed before the like.
        assertEquals(before, text(activity.getWindow().getDecorView(), R.id.mTvLikeCount));
    }

    @Test
    public void likeWithoutSignInAsksForLogin() throws Exception {
        // Nobody signs in here, so the tap should only ask for login.
        MasterPersonPlayDetailsWebViewActivity activity = openFromPage("冥想入门");

        activity.findViewById(R.id.mTVLayout).performClick();
        StandIn.settle();

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
