/*
 * Tests the search results screen. open takes tab 1's search intent, types a word on
 * SearchMasterActivity, fires the IME search, builds SearchResultActivity from the intent that
 * starts, and settles. The tests read the visible texts and the activity's results list directly.
 * They check how matches of each kind are grouped, and that a new word typed on the results screen
 * either replaces them or shows the empty view.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.bean.SimpleInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    private static SearchResultActivity open(String word) throws Exception {
        // Tab 1's intent fixes the type sent with the word, so results come from that entry point.
        Intent intent = SearchMasterActivityTest.searchIntentOfTab(1);
        SearchMasterActivity search = Robolectric.buildActivity(SearchMasterActivity.class, intent).setup().get();
        EditText edit = (EditText) search.findViewById(R.id.mEtSearch);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = shadowOf(search).getNextStartedActivity();
        // Built from the started intent, the results screen gets the word and type exactly as
        // SearchMasterActivity sends them.
        SearchResultActivity activity = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        StandIn.settle();
        return activity;
    }

    @Test
    public void searchShowsTheMatchesGroupedByKind() throws Exception {
        SearchResultActivity activity = open("式");
        List<String> texts = StandIn.visibleTexts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("式", "体式", "山式", "树式")));

        // Each kind's matches follow a header row (no title) of that kind.
        List<String> rows = new ArrayList<>();
        // results is read straight from the activity as the list behind the screen.
        for (SimpleInfo info : activity.results) {
            rows.add(info.getModel() + ":" + info.getTitle());
        }
        // For "式" the list is one header and four titles of model 1, then one header and one title
        // of model 3, in that order.
        assertEquals(List.of("1:", "1:山式", "1:树式", "1:下犬式", "1:婴儿式", "3:", "3:体式精讲"), rows);
    }

    @Test
    public void aNewWordReplacesTheResultsAndNoMatchShowsTheEmptyView() throws Exception {
        SearchResultActivity activity = open("式");
        EditText edit = (EditText) activity.findViewById(R.id.mEtSearch);
        edit.setText("沙拉");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The new search runs on this same screen, and settle follows before the texts are read.
        StandIn.settle();
        List<String> texts = StandIn.visibleTexts(activity);
        // The 生活 text is expected next to the 轻食沙拉 match, while the earlier 山式 result is gone.
        assertTrue(texts.toString(), texts.contains("轻食沙拉") && texts.contains("生活"));
        assertFalse(texts.contains("山式"));

        edit.setText("无此内容");
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StandIn.settle();
        assertTrue(StandIn.visibleTexts(activity).contains("未搜索到相关结果"));
        // With no results, the suspension bar is hidden as well.
        assertEquals(View.GONE, activity.findViewById(R.id.mSuspensionBar).getVisibility());
    }
}
