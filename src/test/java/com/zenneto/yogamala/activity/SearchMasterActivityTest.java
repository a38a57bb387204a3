/*
 * Tests the search entry screen that each main tab opens. searchIntentOfTab builds MainActivity,
 * switches to a tab, taps the visible fragment's search button and returns the intent it started;
 * other test classes reuse it. openFromTab builds SearchMasterActivity from that intent and keeps
 * its controller in a field. search uses that controller to type a word, capture the started
 * results intent and take the screen back through restart and resume. The tests check hot
 * keywords, the trimmed word and type sent on, one history entry for a repeated word, history kept
 * per kind, and clearing through a confirm dialog.
 */
package com.zenneto.yogamala.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.StandIn;
import com.zenneto.yogamala.util.IntentKeys;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchMasterActivityTest {

    /**
     * Holds the controller from the most recent openFromTab. search always acts on it, so a later
     * openFromTab changes which screen search drives.
     */
    private ActivityController<SearchMasterActivity> controller;

    /** The intent the search button of the main screen's tab sends. */
    static Intent searchIntentOfTab(int tab) throws Exception {
        StandIn.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.mNavigationBar)).getChildAt(tab).performClick();
        // The tab is chosen by its index among the navigation bar's children. Settle lets that
        // tab's fragment show before it is looked for.
        StandIn.settle();
        // Cleared so that the intent returned below is the one from the search button.
        shadowOf(main).clearNextStartedActivities();
        // Only visible fragments are clicked because the manager can also hold hidden tab
        // fragments. If none is visible, the method returns null.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                fragment.getView().findViewById(R.id.mBtnSearch).performClick();
            }
        }
        return shadowOf(main).getNextStartedActivity();
    }

    private SearchMasterActivity openFromTab(int tab) throws Exception {
        controller = Robolectric.buildActivity(SearchMasterActivity.class, searchIntentOfTab(tab)).setup();
        StandIn.settle();
        return controller.get();
    }

    /** Searches the word, and comes back from the results when a search was made. */
    private Intent search(String word) throws Exception {
        SearchMasterActivity activity = controller.get();
        EditText edit = (EditText) activity.findViewById(R.id.mEtSearch);
        edit.setText(word);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A null intent means the word was refused. The screen is then left as it is so the toast
        // and the empty history can be checked.
        if (next != null) {
            // Stepping through pause, stop, restart, start and resume acts like coming back from
            // SearchResultActivity. The tests expect the new word in the history list after this
            // pass.
            controller.pause().stop().restart().start().resume();
            StandIn.settle();
        }
        return next;
    }

    private static int historyCount(SearchMasterActivity activity) {
        // This counts adapter items, not child views, so entries off screen are counted too.
        return ((RecyclerView) activity.findViewById(R.id.mRvHistory)).getAdapter().getItemCount();
    }

    @Test
    public void lifeSearchShowsHotKeywordsAndKeepsTheWordInHistory() throws Exception {
        // Tab 3 shows 轻食 and 旅行 as hot keywords and sends type "6" with its searches.
        SearchMasterActivity activity = openFromTab(3);
        List<String> texts = StandIn.visibleTexts(activity);
        assertTrue(texts.toString(), texts.contains("轻食") && texts.contains("旅行"));

        // The spaces around the word are trimmed: " 沙拉 " is sent as "沙拉".
        Intent next = search(" 沙拉 ");

        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("沙拉", next.getStringExtra(IntentKeys.searchWorldKey));
        assertEquals("6", next.getStringExtra(IntentKeys.typeKey));
        assertTrue(StandIn.visibleTexts(activity).contains("沙拉"));
        assertEquals(View.GONE, activity.findViewById(R.id.mTvNoHistory).getVisibility());
    }

    @Test
    public void hotKeywordTapSearchesThatWord() throws Exception {
        SearchMasterActivity activity = openFromTab(1);
        RecyclerView hot = (RecyclerView) activity.findViewById(R.id.mRvHotSearch);
        // Child 1 of the hot list is 体式, and tab 1 sends type "3".
        hot.getChildAt(1).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Unlike search, no settle follows. The history count is read right after the lifecycle
        // pass.
        controller.pause().stop().restart().start().resume();

        assertEquals("体式", next.getStringExtra(IntentKeys.searchWorldKey));
        assertEquals("3", next.getStringExtra(IntentKeys.typeKey));
        assertEquals(1, historyCount(activity));
    }

    @Test
    public void blankWordIsRefusedAndARepeatedWordIsKeptOnce() throws Exception {
        SearchMasterActivity activity = openFromTab(3);
        // A blank word starts nothing, so search skips the lifecycle pass and returns null.
        assertNull(search("  "));
        assertEquals("搜索词不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mTvNoHistory).getVisibility());

        search("旅行");
        // Searching the same word twice leaves one history entry.
        search("旅行");
        assertEquals(1, historyCount(activity));
    }

    @Test
    public void historyIsKeptPerKindAndClearedAfterConfirming() throws Exception {
        openFromTab(3);
        search("沙拉");
        // Opening tab 1 replaces the controller, so the next search goes to this screen.
        SearchMasterActivity person = openFromTab(1);
        search("冥想");
        // Only 冥想 is counted here, because 沙拉 from tab 3 is kept apart.
        assertEquals(1, historyCount(person));

        person.findViewById(R.id.mTvCleanSearchHistory).performClick();
        // History is cleared through the 确定 button of the confirm dialog.
        StandIn.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();

        assertEquals(0, historyCount(person));
        assertEquals(View.VISIBLE, person.findViewById(R.id.mTvNoHistory).getVisibility());
        // Reopening tab 3 still finds its one entry, so clearing affects only the current kind.
        assertEquals(1, historyCount(openFromTab(3)));
    }
}
