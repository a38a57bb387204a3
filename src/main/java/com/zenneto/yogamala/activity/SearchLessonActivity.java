/*
 * Searches lessons by title and lists the matches in a RecyclerView, with the lesson adapter
 * wrapped by header, load-more and state adapters. onCreate must call isXiaomi before isMeizu,
 * because isMeizu attaches listeners and adapters to the views that isXiaomi looks up. A search
 * can start from the keyboard search action, the Enter key or a retry view. Each one sends a GET
 * request, and SearchLessonCallback receives the reply. Tapping a result opens
 * LessonSerialListActivity with that lesson's fields and the diyCourses list taken from the
 * launching intent.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.adapter.CourseAdapter;
import com.zenneto.yogamala.bean.DIYCourseDetail;
import com.zenneto.yogamala.bean.VideoBasicInfo;
import com.zenneto.yogamala.bean.VideoListInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.IntentKeys;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.widget.OrientedDividerDecoration;
import com.zenneto.yogamala.widget.RecyclerStateViews;
import com.recyclerview.extras.wrapper.HeaderWrapperAdapter;
import com.recyclerview.extras.wrapper.LoadMoreWrapperAdapter;
import com.stateview.core.adapter.StateAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SearchLessonActivity extends BaseActivity implements View.OnKeyListener, TextView.OnEditorActionListener, CourseAdapter.OnItemClickListener {
    public static final String SEARCH_WORLD_KEY = "search_world";
    private Toolbar toolbar;
    private EditText searchEdit;
    private TextView cancelView;
    private RecyclerView lessonList;
    CourseAdapter lessonAdapter;
    /**
     * Outermost adapter, and the only one set on lessonList, so state changes and list refreshes
     * go through it rather than through lessonAdapter.
     */
    StateAdapter placeholderAdapter;
    /**
     * Backing list handed to lessonAdapter, so a position reported to onItemClick indexes straight
     * into it.
     */
    List<VideoBasicInfo> videoList = new ArrayList<>();
    /**
     * Read from the launching intent's "diy_courses" extra and passed on unchanged to every lesson
     * screen opened from here.
     */
    private List<DIYCourseDetail> diyCourses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_lesson);
        isXiaomi();
        isMeizu();
    }

    private void isXiaomi() {
        toolbar = (Toolbar) findViewById(R.id.mToolbarLesson);
        setSupportActionBar(toolbar);
        searchEdit = (EditText) findViewById(R.id.mEtSearchWord);
        cancelView = (TextView) findViewById(R.id.mTvSearchCancel);
        lessonList = (RecyclerView) findViewById(R.id.mRvLesson);

        LinearLayoutManager lessonLayoutManager = new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.VERTICAL, false);

        lessonList.setLayoutManager(lessonLayoutManager);
        lessonList.addItemDecoration(
                new OrientedDividerDecoration(this, 1));
    }

    private void isMeizu() {
        // getExtras() must be non-null and hold a Serializable list under "diy_courses". The cast
        // is unchecked, so a list of another element type fails only when an element is read.
        diyCourses = (List<DIYCourseDetail>) getIntent().getExtras().getSerializable("diy_courses");
        // 3 equals EditorInfo.IME_ACTION_SEARCH, so the keyboard's action key arrives in the
        // search case of onEditorAction.
        searchEdit.setImeOptions(3);
        searchEdit.setOnEditorActionListener(this);
        searchEdit.setOnKeyListener(this);
        cancelView.setOnClickListener(this);

        // The chain runs lessonAdapter, then the header wrapper, then the load-more wrapper, then
        // the state adapter from RecyclerStateViews. This activity is also handed to
        // createStateViews as a listener, and onClick handles the retry view ids.
        lessonAdapter = new CourseAdapter(videoList);
        HeaderWrapperAdapter headerAdapter = new HeaderWrapperAdapter(lessonAdapter);
        LoadMoreWrapperAdapter loadMoreWrapperAdapter = new LoadMoreWrapperAdapter(headerAdapter);
        RecyclerStateViews.setEmptyText(getString(R.string.search_result_unavailable));
        placeholderAdapter = RecyclerStateViews.createStateViews(this, lessonList, loadMoreWrapperAdapter, this);
        lessonList.setAdapter(placeholderAdapter);

        lessonAdapter.setOnItemClickListener(this);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                // Queries searchUrl with the trimmed title and then moves the state adapter to
                // state 1. Returning true consumes the action, so the editor does no default
                // handling.
                requestSearch(ApiUrls.searchUrl, "title", getSearchWord());
                placeholderAdapter.setState(1);
                return true;
            default:
                break;
        }
        return false;
    }

    private String getSearchWord() {
        // Trimmed, so leading and trailing spaces never reach the request, and an entry of only
        // spaces becomes an empty title.
        return searchEdit.getText().toString().toString().trim();
    }

    /**
     * Takes the URL as a parameter, so the keyboard action can query searchUrl while the Enter key
     * queries recommendUrl. Both send type "2" plus key=word. The reply is handled later by
     * SearchLessonCallback, so nothing on screen changes here.
     */
    public void requestSearch(String url, String key, String word) {
        OkHttpUtils.get().url(url)
                .addParams("type", "2")
                .addParams(key, word)
                .build()
                .execute(new SearchLessonCallback(this, new VideoListInfo()));

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the ACTION_DOWN of Enter is handled, so one press sends one request instead of two.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {

            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // Hides the keyboard using the focused view's window token before the request goes
            // out.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

            requestSearch(ApiUrls.recommendUrl, "title", getSearchWord());

            // The request above has not returned yet, so this redraws whatever videoList already
            // held.
            if (!ListUtil.isListEmpty(videoList)) {
                placeholderAdapter.notifyDataSetChanged();
            }
            // Returns false even after handling, so the key event continues to other handlers.
            return false;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any ToastUtils toast still on screen once the activity leaves the foreground.
        ToastUtils.cancelToast();
    }

    @Override
    public void onItemClick(View view, int position) {
        VideoBasicInfo info = videoList.get(position);
        // The extras are the cover, id, title and content of the tapped lesson, type "2", this
        // class's simple name as the origin, and the DIY course list.
        Intent intent = new Intent(this, LessonSerialListActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(IntentKeys.imageUrlKey, info.getCover());
        bundle.putInt(IntentKeys.idKey, info.getId());
        bundle.putString(IntentKeys.titleKey, info.getTitle());
        bundle.putString(IntentKeys.contentKey, info.getContent());
        bundle.putString(IntentKeys.typeKey, "2");
        bundle.putString(IntentKeys.fromWhereKey, SearchLessonActivity.class.getSimpleName());
        // The cast relies on diyCourses still holding the Serializable list read in isMeizu.
        bundle.putSerializable("diy_courses", (Serializable) diyCourses);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel closes the screen. Any of the four retry views repeats the searchUrl query
            // with the current text, exactly as the keyboard action does.
            case R.id.mTvSearchCancel:
                finish();
                break;
            case R.id.retry_button:
            case R.id.retry_iv:
            case R.id.retry_text:
            case R.id.retryRoot:
                requestSearch(ApiUrls.searchUrl, "title", getSearchWord());
                placeholderAdapter.setState(1);
                break;
            default:
                break;
        }
    }
}
