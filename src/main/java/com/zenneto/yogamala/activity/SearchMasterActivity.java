/*
 * Search entry screen that shows hot keywords and saved search history, and passes a chosen word
 * on to SearchResultActivity. The launching intent's fromWhere extra selects a search type id: "2"
 * if it reads "life", otherwise "1". That id filters the history rows stored through LitePal and
 * chooses which hot keywords are requested. onResume reloads the history and rebuilds its adapter
 * every time. Each launch of the result screen, whether from the keyboard, a hot keyword or a
 * history row, first saves the word, which reloads the list again. Clearing history goes through a
 * confirm dialog whose buttons are SearchDismissAction and SearchDoneAction.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.adapter.HotSearchAdapter;
import com.zenneto.yogamala.adapter.SearchHistoryAdapter;
import com.zenneto.yogamala.bean.HotSearchInfo;
import com.zenneto.yogamala.bean.SearchHistoryInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.DialogHelper;
import com.zenneto.yogamala.util.IntentKeys;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.SearchHistoryComparator;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.util.ViewTextUtils;
import com.widget.dialog.listener.OnButtonClickListener;
import com.widget.dialog.view.ConfirmDialog;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.litepal.crud.DataSupport;

public class SearchMasterActivity extends BaseActivity
        implements View.OnClickListener,
        TextView.OnEditorActionListener,
        SearchHistoryAdapter.OnItemClickListener, HotSearchAdapter.OnItemClickListener {
    Toolbar toolbar;
    ImageButton backButton;
    EditText searchEdit;
    TextView cleanHistoryView;
    TextView historyTitleView;
    TextView noHistoryView;
    RecyclerView historyRecycler;
    RecyclerView hotSearchRecycler;
    List<HotSearchInfo> hotSearches;
    SearchHistoryAdapter historyAdapter;
    HotSearchAdapter hotSearchAdapter;
    /**
     * Holds rows of the current search type only. Each loadHistory call replaces it with a fresh,
     * sorted query result, and hasHistory and saveHistory compare titles against it.
     */
    List<SearchHistoryInfo> historyList;
    /**
     * Read from the intent in isMeizu and empty when absent, which isPersonSearch treats as a
     * person search.
     */
    String fromType = "";
    /**
     * Forwarded unchanged as the type extra on every launch of SearchResultActivity.
     */
    String searchType = "";
    /**
     * Set by loadHistory to "1" or "2" and used as the filter for both queries and deletes.
     */
    String searchTypeId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_master);
        // isXiaomi must run first, because initListeners uses the views it looks up.
        isXiaomi();
        isMeizu();
        initListeners();
    }

    private void isXiaomi() {
        toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);
        backButton = (ImageButton) findViewById(R.id.mIbtBack);
        searchEdit = (EditText) findViewById(R.id.mEtSearch);
        cleanHistoryView = (TextView) findViewById(R.id.mTvCleanSearchHistory);
        historyTitleView = (TextView) findViewById(R.id.mTvHistory);
        noHistoryView = (TextView) findViewById(R.id.mTvNoHistory);
        historyRecycler = (RecyclerView) findViewById(R.id.mRvHistory);
        hotSearchRecycler = (RecyclerView) findViewById(R.id.mRvHotSearch);

        // Both lists lay out two columns.
        GridLayoutManager layoutManager = new GridLayoutManager(
                getApplicationContext(),
                2,
                GridLayoutManager.VERTICAL,
                false);
        historyRecycler.setLayoutManager(layoutManager);

        GridLayoutManager hotLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        hotSearchRecycler.setLayoutManager(hotLayoutManager);
    }

    private void isMeizu() {
        hotSearches = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        // getExtras() must not be null here. Missing keys fall back to empty strings.
        fromType = bundle.getString(IntentKeys.fromWhereKey, "");
        searchType = bundle.getString(IntentKeys.typeKey, "");
    }

    private void initListeners() {
        // 3 equals EditorInfo.IME_ACTION_SEARCH, which routes the keyboard action to
        // onEditorAction.
        searchEdit.setImeOptions(3);
        searchEdit.setOnEditorActionListener(this);
        backButton.setOnClickListener(this);
        cleanHistoryView.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so the list matches the database each time the screen returns
        // to the foreground.
        loadHistory();

        historyAdapter = new SearchHistoryAdapter(historyList);
        historyRecycler.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(this);

        // With an empty list the placeholder text shows, and the history title and clear button
        // are hidden, so the clear dialog cannot be opened.
        if (!ListUtil.isListEmpty(historyList)) {
            noHistoryView.setVisibility(View.GONE);
            historyTitleView.setVisibility(View.VISIBLE);
            cleanHistoryView.setVisibility(View.VISIBLE);
        } else {
            noHistoryView.setVisibility(View.VISIBLE);
            historyTitleView.setVisibility(View.GONE);
            cleanHistoryView.setVisibility(View.GONE);
        }
    }

    private void loadHistory() {
        // Search type id "1" is used for person searches, "2" for life searches
        if (isPersonSearch()) {
            searchTypeId = "1";
            // Sends a new hot keyword request on each call, so every resume and every saved search
            // fetches the hot keywords again.
            requestHotSearch("1");
        } else {
            searchTypeId = "2";
            requestHotSearch("2");
        }

        // Empties the previous list object before the field is pointed at the new query result.
        if (!ListUtil.isListEmpty(historyList)) {
            historyList.clear();
        }
        historyList = DataSupport.where("searchTypeId = ?", searchTypeId).find(SearchHistoryInfo.class);
        Collections.sort(historyList, new SearchHistoryComparator());
    }

    // Anything that is not explicitly a life search counts as a person search
    private boolean isPersonSearch() {
        // For example, "LIFE" gives false and type id "2", while "person", "" or any other value
        // gives true and type id "1".
        return "person".equalsIgnoreCase(fromType) || !"life".equalsIgnoreCase(fromType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIbtBack:
                finish();
                break;
            case R.id.mTvCleanSearchHistory:
                showClearDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event closes the screen. Auto-repeated events from a held key go to
        // the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * HotSearchCallback handles the reply asynchronously, and nothing here waits for it.
     */
    private void requestHotSearch(final String type) {
        OkHttpUtils.get().url(ApiUrls.hotKeywordUrl)
                .addParams("type", type)
                .build().execute(new HotSearchCallback(this, new HotSearchInfo()));
    }

    @Override
    public void onItemClick(View view, int position) {
        // Only taps on the hot keyword row root are handled. Its second child is taken as the
        // keyword TextView, so the layout must keep that child order.
        if (view.getId() == R.id.mRLSearchRoot) {
            RelativeLayout root = (RelativeLayout) view;
            TextView textView = (TextView) root.getChildAt(1);
            String searchWord = textView.getText().toString().trim();
            searchEdit.setText(searchWord);
            // Moves the cursor to the end of the filled-in word.
            searchEdit.setSelection(searchWord.length());

            // A blank word shows a toast instead of saving or opening results.
            if (!StringUtils.isBlank(searchWord)) {
                saveHistory(searchWord);
                Intent intent = new Intent(this, SearchResultActivity.class);

                intent.putExtra(IntentKeys.typeKey, searchType);
                intent.putExtra(IntentKeys.searchWorldKey, searchWord);
                startActivity(intent);
            } else {
                ToastUtils.showShortToast(getApplicationContext(), "\u641c\u7d22\u8bcd\u4e0d\u80fd\u4e3a\u7a7a\uff01");
            }
        }
    }

    /**
     * Writes or refreshes a history row for title under the current type, then reloads the list
     * and rebuilds the adapter so the change shows at once.
     */
    private void saveHistory(String title) {
        SearchHistoryInfo history = new SearchHistoryInfo();
        history.setTitle(title);
        if (isPersonSearch()) {
            history.setSearchTypeId(1L);
        } else {
            history.setSearchTypeId(2L);

        }
        history.setSearchTime(new Date());

        // A title already in the list is not stored twice: each matching entry gets the current
        // time and is updated by its id. The comparison is exact and case-sensitive, so "Yoga" and
        // "yoga" become two rows.
        if (hasHistory(history)) {
            for (int position = 0; position < historyList.size(); position++) {
                SearchHistoryInfo info = historyList.get(position);
                if (history.getTitle().equals(info.getTitle())) {
                    info.setSearchTime(new Date());
                    info.update(info.getId());
                }
            }
        } else {
            if (!hasHistory(history)) {
                history.save();
            }
        }
        // Reloads after the write so that historyList and the new adapter reflect the stored rows.
        loadHistory();
        historyAdapter = new SearchHistoryAdapter(historyList);
        historyRecycler.setAdapter(historyAdapter);
        historyAdapter.setOnItemClickListener(this);
    }

    /**
     * Deletes every stored row for the current searchTypeId, then recomputes the id from fromType.
     */
    final void clearHistory() {
        int deleted = DataSupport.deleteAll(SearchHistoryInfo.class,
                "searchTypeId  = ? ", searchTypeId);

        if (isPersonSearch()) {
            searchTypeId = "1";
        } else {
            searchTypeId = "2";
        }

        // The list is reset only when the delete count equals the rows on screen. For example, 3
        // shown and 3 deleted runs a new query, empties the result and binds a fresh adapter,
        // while any mismatch leaves the old list in place.
        if (deleted == historyList.size()) {
            historyList = DataSupport.where("searchTypeId = ?", searchTypeId).find(SearchHistoryInfo.class);
            if (!ListUtil.isListEmpty(historyList)) {
                historyList.clear();
            }
            historyRecycler.setAdapter(new SearchHistoryAdapter(historyList));
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:

                Intent intent = new Intent(this, SearchResultActivity.class);
                String searchWord = ViewTextUtils.getTrimmedText(searchEdit);
                // The cursor index comes from the trimmed length, which never exceeds the edit's
                // text length.
                searchEdit.setSelection(searchWord.length());
                intent.putExtra(IntentKeys.searchWorldKey, searchWord);
                intent.putExtra(IntentKeys.typeKey, searchType);

                // A blank word shows a toast instead. The method returns true either way, so the
                // IME action is always consumed.
                if (!StringUtils.isBlank(searchWord)) {
                    saveHistory(searchWord);
                    startActivity(intent);
                } else {
                    ToastUtils.showShortToast(getApplicationContext(), "\u641c\u7d22\u8bcd\u4e0d\u80fd\u4e3a\u7a7a\uff01");
                }

                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Linear, exact-match title check against historyList. It returns false whenever ListUtil
     * reports the list empty.
     */
    private boolean hasHistory(SearchHistoryInfo history) {

        if (!ListUtil.isListEmpty(historyList)) {
            for (int position = 0; position < historyList.size(); position++) {
                SearchHistoryInfo info = historyList.get(position);
                if (history.getTitle().equals(info.getTitle())) {
                    return true;
                }
            }
        }
        return false;
    }

    private void showClearDialog() {
        // The dialog is shown before its listeners are attached. The two actions receive this
        // activity and the dialog, in dismiss-then-done order.
        final ConfirmDialog dialog = DialogHelper.createTipDialog(this, "\u4eb2\uff0c\u786e\u5b9a\u6e05\u7a7a\u641c\u7d22\u5386\u53f2\uff1f", true);
        dialog.show();
        OnButtonClickListener[] actions = new OnButtonClickListener[] {
                new SearchDismissAction(this, dialog),
                new SearchDoneAction(this, dialog)};
        dialog.setOnButtonClickListeners(actions);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any pending ToastUtils toast when the screen leaves the foreground.
        ToastUtils.cancelToast();
    }

    @Override
    public void onHistoryClick(View view, int position) {
        LinearLayout ll = null;
        String searchWord;
        // History rows are LinearLayouts whose first child holds the word. Unlike the other paths,
        // this one saves and launches without a blank check.
        if (view.getId() == R.id.mLlSearchHistory) {
            ll = (LinearLayout) view;
            TextView tv = (TextView) ll.getChildAt(0);
            searchWord = ViewTextUtils.getTrimmedText(tv);
            searchEdit.setText(searchWord);
            searchEdit.setSelection(searchWord.length());
            saveHistory(searchWord);
            Intent intent = new Intent(this, SearchResultActivity.class);
            intent.putExtra(IntentKeys.typeKey, searchType);
            intent.putExtra(IntentKeys.searchWorldKey, searchWord);
            startActivity(intent);
        }
    }


}
