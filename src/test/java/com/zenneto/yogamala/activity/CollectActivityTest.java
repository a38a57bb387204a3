/*
 * Robolectric tests for the favourites screen and its four tabs. Each test signs in a fresh user,
 * marks items as favourites by posting ids straight to ApiUrls.likeUrl, then opens CollectActivity
 * and reads rows, tabs and toasts. The ids pick the tab: 31 and 33 show on the first page, 11 on
 * the third tab and 71 on the fourth. Edit mode is exercised with and without a checked row, and a
 * favourite cancelled on its detail screen is followed back through the activity result.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.bean.UserInfo;
import com.zenneto.yogamala.util.ApiUrls;

import java.util.Collections;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectActivityTest {

    /**
     * Posts form field id with the user's token as a header; the response is closed without its
     * body being read or checked.
     */
    private static void like(UserInfo user, String id) throws Exception {
        new OkHttpClient().newCall(new Request.Builder().url(ApiUrls.likeUrl).header("token", user.getToken())
                .post(new FormBody.Builder().add("id", id).build()).build()).execute().close();
    }

    /**
     * StandIn.settle runs once after setup, before any caller reads the lists.
     */
    private static CollectActivity open() throws Exception {
        CollectActivity activity = Robolectric.buildActivity(CollectActivity.class).setup().get();
        StandIn.settle();
        return activity;
    }

    @Test
    public void lessonTabListsFavouritesAndEditModeRemovesTheChecked() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "collect-remove");
        like(user, "31");
        like(user, "33");
        CollectActivity activity = open();
        // Passing texts.toString() as the message prints every visible text if the check fails.
        List<String> texts = StandIn.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("晨间唤醒·第一课") && texts.contains("力量流动·核心"));

        activity.findViewById(R.id.mIbtEdit).performClick();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.mRecyclerView);
        // Whichever row is laid out first is removed, and its name is kept because the test does
        // not fix which favourite comes first.
        View row = list.getChildAt(0);
        String removed = ((TextView) row.findViewById(R.id.mTvCollectName)).getText().toString();
        row.findViewById(R.id.mCbDelete).performClick();
        activity.findViewById(R.id.mTvDeleteSelect).performClick();
        StandIn.settle();

        texts = StandIn.visibleTexts(activity);
        assertFalse(texts.toString(), texts.contains(removed));
        // Two favourites minus the one checked leaves one item in the adapter.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        // A visible edit button again shows that edit mode ended after the delete.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mIbtEdit).getVisibility());
    }

    @Test
    public void eachTabListsItsOwnKindOfFavourite() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "collect-tabs");
        like(user, "11");
        like(user, "71");
        CollectActivity activity = open();
        // The TabLayout's first child holds the tab views, so child 2 and child 3 are the third
        // and fourth tabs.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.mTabLayout)).getChildAt(0);

        tabs.getChildAt(2).performClick();
        // A tab click must move the pager to the same index.
        assertEquals(2, activity.viewPager.getCurrentItem());
        assertEquals("山式", firstTitle(activity, 2));
        tabs.getChildAt(3).performClick();
        assertEquals("轻食沙拉", firstTitle(activity, 3));
    }

    /**
     * Reads the name on the first laid-out row of the fragment at the given pager page; it needs
     * that page's view to exist and hold at least one row.
     */
    private static String firstTitle(CollectActivity activity, int page) {
        View row = ((RecyclerView) activity.fragments.get(page).getView().findViewById(R.id.mRecyclerView)).getChildAt(0);
        return ((TextView) row.findViewById(R.id.mTvCollectName)).getText().toString();
    }

    @Test
    public void withoutFavouritesEachTabSaysSoAndEditIsRefused() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "collect-empty");
        CollectActivity activity = open();

        // Four empty messages, one per tab, means every fragment has its view at once.
        assertEquals(4, Collections.frequency(StandIn.visibleTexts(activity), "暂无收藏"));
        activity.findViewById(R.id.mIbtEdit).performClick();
        // With no data the edit click only shows a toast, and the edit button stays visible
        // because edit mode never starts.
        assertEquals("无数据", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mIbtEdit).getVisibility());
    }

    @Test
    public void deleteWithNothingCheckedOnlyAsksForAChoice() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "collect-none");
        like(user, "31");
        CollectActivity activity = open();

        activity.findViewById(R.id.mIbtEdit).performClick();
        // Delete is pressed with no checkbox ticked.
        activity.findViewById(R.id.mTvDeleteSelect).performClick();
        StandIn.settle();

        assertEquals("请先选择要删除的内容", ShadowToast.getTextOfLatestToast());
        // The favourite is still listed, so nothing was removed.
        assertTrue(StandIn.visibleTexts(activity).contains("晨间唤醒·第一课"));
    }

    @Test
    public void aFavouriteCancelledOnItsDetailScreenLeavesTheList() throws Exception {
        UserInfo user = TestUsers.signIn(RuntimeEnvironment.getApplication(), "collect-detail");
        like(user, "11");
        CollectActivity activity = open();
        ((ViewGroup) ((ViewGroup) activity.findViewById(R.id.mTabLayout)).getChildAt(0)).getChildAt(2).performClick();
        RecyclerView list = (RecyclerView) activity.fragments.get(2).getView().findViewById(R.id.mRecyclerView);
        // Tapping the row's layout starts the detail screen for a result, read back on the next
        // line.
        list.getChildAt(0).findViewById(R.id.mIvCollectLayout).performClick();

        IntentForResult toDetail = shadowOf(activity).getNextStartedActivityForResult();
        BasicPlayDetailsActivity detail = Robolectric.buildActivity(BasicPlayDetailsActivity.class, toDetail.intent).setup().get();
        StandIn.settle();
        // This click on the detail screen cancels the favourite, as the toast checked below shows.
        detail.findViewById(R.id.mTVLayout).performClick();
        StandIn.settle();
        detail.onBackPressed();
        // The detail screen's result code and intent, set by the back press, are handed to the
        // list by hand; idling the main looper then lets the list react before the checks.
        shadowOf(activity).receiveResult(toDetail.intent, shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        // The only row left is the empty view.
        assertEquals("暂无收藏", ((TextView) list.getChildAt(0).findViewById(R.id.empty_text)).getText().toString());
    }
}
