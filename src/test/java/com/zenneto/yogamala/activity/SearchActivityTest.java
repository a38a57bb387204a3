/*
 * Tests the filtered search screen opened from a main-screen tab. openFromTab reuses
 * SearchMasterActivityTest.searchIntentOfTab to get the intent that tab's search button starts,
 * builds SearchActivity from it and settles. pick opens the condition popup through mCardView and
 * clicks one list item. The tests then check which titles remain, the toast for an empty result,
 * and the intents started by tapping an item or searching a word.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.util.IntentKeys;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private static SearchActivity openFromTab(int tab) throws Exception {
        // The intent comes from a real MainActivity tab, so its extras match what that tab sends.
        Intent intent = SearchMasterActivityTest.searchIntentOfTab(tab);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        StandIn.settle();
        return activity;
    }

    /** Opens the condition list and picks the item at position. */
    private static void pick(SearchActivity activity, int position) throws Exception {
        activity.findViewById(R.id.mCardView).performClick();
        // popupWindow is read directly from the activity field, so it must already exist after the
        // mCardView click above.
        ListView list = (ListView) activity.popupWindow.getContentView().findViewById(R.id.mLv);
        // performItemClick needs a row view, so one is made from the adapter for that position.
        // The id passed is the same number as the position.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        StandIn.settle();
    }

    @Test
    public void basisSearchFiltersStylesByDifficultyAndOpensOne() throws Exception {
        // Tab 2 opens the basic-pose search, whose first list shows the difficulty label and the
        // pose groups.
        SearchActivity activity = openFromTab(2);
        List<String> texts = StandIn.visibleTexts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("难度", "站立体式", "山式", "树式", "放松体式")));

        // Item 1 is 简单. After picking it 树式 is gone, while 山式 and both groups stay.
        pick(activity, 1);
        texts = StandIn.visibleTexts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("简单", "站立体式", "山式", "放松体式")));
        assertFalse(texts.contains("树式"));

        StandIn.findText(activity.getWindow().getDecorView(), "山式").performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(BasicPlayDetailsActivity.class.getName(), next.getComponent().getClassName());
        // 11 is the id 山式 carries under IntentKeys.idKey. The default 0 would mean the extra was
        // missing.
        assertEquals(11, next.getIntExtra(IntentKeys.idKey, 0));
    }

    @Test
    public void lessonSearchShowsTheTabsCoursesAndSaysWhenAStyleHasNone() throws Exception {
        // Tab 0 opens the lesson search, filtered by 流派, with 哈他 and 晨间唤醒 listed.
        SearchActivity activity = openFromTab(0);
        assertTrue(StandIn.visibleTexts(activity).containsAll(List.of("流派", "哈他", "晨间唤醒")));

        // Item 4 is a style with no lessons, so the toast appears and 晨间唤醒 is no longer listed.
        pick(activity, 4);
        assertEquals("未找到匹配的数据", ShadowToast.getTextOfLatestToast());
        assertFalse(StandIn.visibleTexts(activity).contains("晨间唤醒"));

        EditText edit = (EditText) activity.findViewById(R.id.mEtSearch);
        edit.setText("唤醒");
        // The search action starts SearchResultActivity with the typed word. No settle is needed
        // because only the started intent is read.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("唤醒", next.getStringExtra(IntentKeys.searchWorldKey));
    }
}
