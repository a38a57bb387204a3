/*
 * Tests lesson search reached from the custom-course list. open signs in, builds
 * LessonListActivity with page "my", clears whatever it started, opens the more menu and taps its
 * search entry, then builds SearchLessonActivity from the intent that click starts. search types a
 * word, fires the IME search action, settles and returns the visible texts. The tests check the
 * matches, that a new word replaces the earlier ones, the text for no match, and the extras sent
 * when a lesson is tapped.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.TestUsers;
import com.zenneto.yogamala.util.IntentKeys;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchLessonActivityTest {

    /** Opens the lesson search from the "more" menu of the custom-course list, as MyFragment opens that list. */
    private static SearchLessonActivity open(String openId) throws Exception {
        TestUsers.signIn(RuntimeEnvironment.getApplication(), openId);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LessonListActivity.class).putExtra("page", "my");
        LessonListActivity list = Robolectric.buildActivity(LessonListActivity.class, intent).setup().get();
        StandIn.settle();
        // Clearing first makes the next getNextStartedActivity return the search intent, not
        // anything the list started while loading.
        shadowOf(list).clearNextStartedActivities();
        list.findViewById(R.id.mToolLyMore).performClick();
        // The popup is taken from the application shadow as the latest one shown, which is the
        // menu just opened by mToolLyMore.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.mTvSearchLesson).performClick();
        Intent search = shadowOf(list).getNextStartedActivity();
        return Robolectric.buildActivity(SearchLessonActivity.class, search).setup().get();
    }

    private static List<String> search(SearchLessonActivity activity, String word) throws Exception {
        EditText edit = (EditText) activity.findViewById(R.id.mEtSearchWord);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Settle comes before the texts are read, so the results for this word are on screen.
        StandIn.settle();
        return StandIn.visibleTexts(activity);
    }

    @Test
    public void searchListsMatchingLessonsAndOpensTheTappedOne() throws Exception {
        SearchLessonActivity activity = open("search-lesson-open");
        assertTrue(search(activity, "晨间").contains("晨间唤醒"));

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.mRvLesson);
        // The click goes to mLlCourseRoot inside the first row, not to the row view itself.
        list.getChildAt(0).findViewById(R.id.mLlCourseRoot).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LessonSerialListActivity.class.getName(), next.getComponent().getClassName());
        // 21 is the id carried by the first row's lesson, 晨间唤醒.
        assertEquals(21, next.getIntExtra(IntentKeys.idKey, 0));
        assertEquals("SearchLessonActivity", next.getStringExtra(IntentKeys.fromWhereKey));
        // Only the presence of the "diy_courses" key is checked, not its value.
        assertTrue(next.getExtras().containsKey("diy_courses"));
    }

    @Test
    public void aNewWordReplacesTheLessonsAndNoMatchSaysSo() throws Exception {
        SearchLessonActivity activity = open("search-lesson-again");
        search(activity, "晨间");
        // The second word replaces the earlier list instead of adding to it, so 晨间唤醒 disappears.
        List<String> texts = search(activity, "力量");
        assertTrue(texts.toString(), texts.contains("力量流动"));
        assertFalse(texts.contains("晨间唤醒"));

        // A word with no match shows the search_result_unavailable string in the visible texts.
        assertTrue(search(activity, "无此课程").contains(activity.getString(R.string.search_result_unavailable)));
    }
}
