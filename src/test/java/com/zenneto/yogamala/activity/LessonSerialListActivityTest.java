/*
 * Tests the series list screen as the search screen opens it. The screen lists a course's lessons
 * and shows likes made in the lesson player once the player's result is handed back. A row's star
 * also likes a lesson directly. open wraps the course id in a VideoBasicInfo and passes it with
 * IntentExtras.putVideoExtras. TabRows.row locates a row by its visible title, so rows are found
 * by text rather than by position.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TabRows;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.bean.VideoBasicInfo;
import com.zenneto.yogamala.util.IntentExtras;
import com.zenneto.yogamala.util.IntentKeys;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LessonSerialListActivityTest {

    /** The series list of course ID as the search screen opens it. */
    private static LessonSerialListActivity open(int id) throws Exception {
        VideoBasicInfo course = new VideoBasicInfo();
        course.setId(id);
        course.setTitle("晨间唤醒");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonSerialListActivity.class);
        // Marks the search screen as the origin, as that screen does when it opens the list.
        intent.putExtra(IntentKeys.fromWhereKey, SearchActivity.class.getSimpleName());
        IntentExtras.putVideoExtras(intent, course, "0");
        LessonSerialListActivity activity = Robolectric.buildActivity(LessonSerialListActivity.class, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    @Test
    public void seriesOpensItsLessonAndShowsTheLikeMadeThere() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "serial-list");
        LessonSerialListActivity list = open(21);
        List<String> texts = StandIn.visibleTexts(list);
        assertTrue(texts.toString(), texts.contains("晨间唤醒·第一课") && texts.contains("晨间唤醒·第二课"));

        View row = TabRows.row(list, "晨间唤醒·第二课");
        // The count is read before the player opens, so it can be compared after the result comes
        // back.
        String likes = ((TextView) row.findViewById(R.id.mTvCollecterCount)).getText().toString();
        row.findViewById(R.id.mLessonCover).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // The intent the list tried to start is built into a real player activity.
        LessonPlayDetailsActivity player = Robolectric.buildActivity(LessonPlayDetailsActivity.class, next).setup().get();
        StandIn.settle();
        assertEquals("晨间唤醒·第二课", player.courseTitle);
        // Likes the lesson inside the player. The back press below lets the player set its result.
        player.findViewById(R.id.mTVLayout).performClick();
        StandIn.settle();
        player.onBackPressed();

        // receiveResult hands the player's result intent to the list, standing in for the result
        // delivery between the two activities.
        shadowOf(list).receiveResult(next, Activity.RESULT_OK, shadowOf(player).getResultIntent());
        StandIn.settle();
        // The row is found again by title rather than by reusing the earlier view.
        row = TabRows.row(list, "晨间唤醒·第二课");
        // For example, a shown count of 12 must read 13 after the like made in the player.
        assertEquals(String.valueOf(Integer.parseInt(likes) + 1), ((TextView) row.findViewById(R.id.mTvCollecterCount)).getText().toString());
    }

    @Test
    public void starInTheGridLikesTheLesson() throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), "serial-star");
        LessonSerialListActivity list = open(22);
        View row = TabRows.row(list, "力量流动·核心");
        int likes = Integer.parseInt(((TextView) row.findViewById(R.id.mTvCollecterCount)).getText().toString());

        row.findViewById(R.id.mImageStar).performClick();
        StandIn.settle();

        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(String.valueOf(likes + 1), ((TextView) row.findViewById(R.id.mTvCollecterCount)).getText().toString());
    }

    @Test
    public void starWithoutSignInAsksForLogin() throws Exception {
        // Only StandIn.start is called and nobody signs in, so the star must not like anything.
        StandIn.start();
        LessonSerialListActivity list = open(22);
        View row = TabRows.row(list, "力量流动·核心");
        String likes = ((TextView) row.findViewById(R.id.mTvCollecterCount)).getText().toString();

        row.findViewById(R.id.mImageStar).performClick();
        StandIn.settle();

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The count text must be exactly as before the tap.
        assertEquals(likes, ((TextView) row.findViewById(R.id.mTvCollecterCount)).getText().toString());
    }
}
