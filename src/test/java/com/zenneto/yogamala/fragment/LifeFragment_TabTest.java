/*
 * Checks liking articles on the life tab of the main screen, always on the row titled TITLE. The
 * star in the list toggles a like and its count, and a guest is sent to login instead. Liking
 * inside the opened article shows in the list once the article hands back its result. count reads
 * the number shown on that row, and each test compares it before and after an action.
 */
package com.zenneto.yogamala.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TabRows;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.activity.LoginActivity;
import com.zenneto.yogamala.activity.MainActivity;
import com.zenneto.yogamala.activity.MasterPersonPlayDetailsWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LifeFragment_TabTest {
    private static final String TITLE = "清晨的坚持";

    /**
     * Looks the row up again on every call and returns the text as is; callers parse it when they
     * need arithmetic.
     */
    private static String count(MainActivity main) {
        return ((TextView) TabRows.row(main, TITLE).findViewById(R.id.mTvCollectText)).getText().toString();
    }

    @Test
    public void starInTheListLikesThenUnlikesTheArticle() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "life-star");
        MainActivity main = TabRows.main(3);
        // Expectations are relative to whatever count the row starts with.
        int before = Integer.parseInt(count(main));

        // First click on the star likes the article: a "收藏成功" toast and the count plus one.
        TabRows.row(main, TITLE).findViewById(R.id.mTvCollectLayout).performClick();
        StandIn.settle();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before + 1), count(main));

        // Second click on the same star undoes the like: a "取消收藏" toast and the starting count
        // again.
        TabRows.row(main, TITLE).findViewById(R.id.mTvCollectLayout).performClick();
        StandIn.settle();
        assertEquals("取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(before), count(main));
    }

    @Test
    public void starWithoutSignInOpensTheLogin() throws Exception {
        MainActivity main = TabRows.main(3);
        String before = count(main);

        TabRows.row(main, TITLE).findViewById(R.id.mTvCollectLayout).performClick();
        StandIn.settle();

        // No sign-in happened, so the click must start LoginActivity and leave the shown count
        // unchanged.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(before, count(main));
    }

    @Test
    public void articleLikedAfterOpeningItShowsInTheList() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "life-open");
        MainActivity main = TabRows.main(3);
        int before = Integer.parseInt(count(main));
        TabRows.row(main, TITLE).findViewById(R.id.mImageView).performClick();
        // The intent the list started is used to build the article activity by hand, because
        // Robolectric records started activities without launching them.
        Intent opened = shadowOf(main).getNextStartedActivity();
        MasterPersonPlayDetailsWebViewActivity article =
                Robolectric.buildActivity(MasterPersonPlayDetailsWebViewActivity.class, opened).setup().get();
        StandIn.settle();
        // Text from the article body shows that its content was loaded and shown.
        assertTrue(StandIn.visibleTexts(article).contains("每天二十分钟。"));

        article.findViewById(R.id.mTVLayout).performClick();
        StandIn.settle();
        // The back key finishes the article, which sets the result intent read on the next line.
        // That result is then delivered to the main activity by hand, with the original intent as
        // the request.
        article.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(main).receiveResult(opened, Activity.RESULT_OK, shadowOf(article).getResultIntent());
        StandIn.settle();

        // The list count rises by one only after that result has been delivered and settled.
        assertEquals(String.valueOf(before + 1), count(main));
    }
}
