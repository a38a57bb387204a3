/*
 * Runs a title search for a keyword and lists the results through HomeListAdapter, which sits
 * inside header, load-more and state wrapper adapters. onCreate must call isMeizu before initData,
 * because initData casts the layout manager set there and attaches SearchScrollListener to it. The
 * keyword and type come from the launching intent, and a first search is sent only when the
 * keyword is not blank. The keyboard search action and the retry view send it again. Replies
 * arrive asynchronously in SearchResultListCallback. updateTypeHeader shows the group label and
 * icon of the result at currentIndex in the floating bar.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.adapter.HomeListAdapter;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.bean.VideoBasicInfo;
import com.zenneto.yogamala.bean.VideoListInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.IntentKeys;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.widget.RecyclerStateViews;
import com.recyclerview.extras.wrapper.HeaderWrapperAdapter;
import com.recyclerview.extras.wrapper.LoadMoreWrapperAdapter;
import com.stateview.core.adapter.StateAdapter;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchResultActivity extends BaseActivity
        implements View.OnClickListener, TextView.OnEditorActionListener {
    /**
     * Alias of ApiUrls.searchUrl, read once when the class is initialised.
     */
    public static final String SEARCH_URL = ApiUrls.searchUrl;
    Toolbar toolbar;
    ImageButton backButton;
    EditText searchEdit;
    ViewGroup suspensionBar;
    TextView typeName;
    SimpleDraweeView typeIcon;
    RecyclerView resultList;
    HomeListAdapter resultAdapter;
    StateAdapter placeholderAdapter;
    /**
     * Backing list shared with resultAdapter. updateTypeHeader reads from it at currentIndex.
     */
    List<SimpleInfo> results = new ArrayList<>();
    String keyword;
    String searchType;
    int pageNumber;
    /**
     * Index into results of the item whose group the floating header shows. It starts at the first
     * result.
     */
    int currentIndex = 0;
    /**
     * LinkedHashMap iterates its entries in insertion order.
     */
    Map<Integer, Integer> scrollOffsets = new LinkedHashMap<>();
    Map<Integer, List<SimpleInfo>> groupedResults = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        isMeizu();
        initData();
        initListeners();
    }

    private void isMeizu() {
        toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);

        suspensionBar = (ViewGroup) findViewById(R.id.mSuspensionBar);
        typeName = (TextView) findViewById(R.id.mTypeName);
        typeIcon = (SimpleDraweeView) findViewById(R.id.mTypeIcon);
        backButton = (ImageButton) findViewById(R.id.mIbtBack);
        searchEdit = (EditText) findViewById(R.id.mEtSearch);
        resultList = (RecyclerView) findViewById(R.id.mRecyclerView);
        // initData casts getLayoutManager() back to LinearLayoutManager, so this must stay a
        // LinearLayoutManager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        resultList.setLayoutManager(layoutManager);
    }

    private void initData() {
        List<SimpleInfo> result = new ArrayList<>();

        Intent intent = getIntent();
        // Either extra is null when missing. searchType is passed to HomeListAdapter unchanged.
        searchType = intent.getStringExtra(IntentKeys.typeKey);
        keyword = intent.getStringExtra(IntentKeys.searchWorldKey);

        resultAdapter = new HomeListAdapter(results, this, searchType);
        HeaderWrapperAdapter headerWrapperAdapter = new HeaderWrapperAdapter(resultAdapter);
        LoadMoreWrapperAdapter loadMoreWrapperAdapter = new LoadMoreWrapperAdapter(headerWrapperAdapter);
        RecyclerStateViews.setEmptyText("\u672a\u641c\u7d22\u5230\u76f8\u5173\u7ed3\u679c");
        placeholderAdapter = RecyclerStateViews.createStateViews(this, resultList, loadMoreWrapperAdapter, this);
        resultList.setAdapter(placeholderAdapter);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents.
        resultList.setHasFixedSize(true);

        LinearLayoutManager layoutManager = (LinearLayoutManager) resultList.getLayoutManager();
        resultList.addOnScrollListener(new SearchScrollListener(this, layoutManager));

        // Fills the edit box and sends the first request only for a non-blank keyword. A null or
        // blank keyword sends nothing.
        if (!StringUtils.isNullOrBlank(keyword)) {
            searchEdit.setText(keyword);
            isXiaomi();
            placeholderAdapter.setState(1);
        }
    }

    // Shows the group name and icon of the result at currentIndex in the floating header
    final void updateTypeHeader() {
        Iterator iterator = scrollOffsets.entrySet().iterator();
        // The bounds check stops a read past the end of results when currentIndex is ahead of the
        // loaded data. Models 1 to 4 each set a label and icon pair, and any other model leaves
        // the header unchanged.
        if (currentIndex < results.size()) {
            String packageName = "res://" + getPackageName() + "/";
            SimpleInfo info = results.get(currentIndex);
            switch (info.getModel()) {
                case 1:
                    typeName.setText("\u4f53\u5f0f");
                    typeIcon.setImageURI(packageName + R.drawable.ic_group_actions_54dp);
                    break;
                case 2:
                    typeName.setText("\u8bfe\u7a0b");
                    typeIcon.setImageURI(packageName + R.drawable.ic_group_courses_54dp);
                    break;
                case 3:
                    typeName.setText("\u4eba\u7269");
                    typeIcon.setImageURI(packageName + R.drawable.ic_group_teachers_54dp);
                    break;
                case 4:
                    typeName.setText("\u751f\u6d3b");
                    typeIcon.setImageURI(packageName + R.drawable.ic_group_lives_54dp);
                    break;
                default:
                    break;
            }
        }
    }

    private void initListeners() {
        // Toolbar clicks reach onClick too, but they match no case there.
        toolbar.setOnClickListener(this);
        backButton.setOnClickListener(this);
        searchEdit.setImeOptions(3);
        searchEdit.setOnEditorActionListener(this);
    }

    /**
     * Sends title=keyword with an empty type. Results arrive in SearchResultListCallback, and the
     * list returned here is always the new, empty one.
     */
    public List<VideoBasicInfo> isXiaomi() {
        List<VideoBasicInfo> result = new ArrayList<>();
        OkHttpUtils.get().url(SEARCH_URL)
                .addParams("title", keyword)
                .addParams("type", "")
                .build()
                .execute(new SearchResultListCallback(this, new VideoListInfo()));

        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mIbtBack:
                finish();
                break;
            // Retry repeats the request with the current keyword and sets state 1, then falls into
            // default, which does nothing more.
            case R.id.retryRoot:
                isXiaomi();
                placeholderAdapter.setState(1);
            default:
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                // Search replaces keyword with the trimmed edit text before the request. The
                // method still returns false, so the action is not marked as consumed.
                keyword = searchEdit.getText().toString().trim();
                isXiaomi();
                placeholderAdapter.setState(1);
                break;
            default:
                break;
        }

        return false;
    }
}
