/*
 * A video search screen: a text box opens SearchResultActivity with the typed keyword, and a
 * drop-down filter fetches matching videos and shows them grouped in an expandable list. tabIndex
 * comes from the launching Intent and picks the filter set in initAdapters(). When it is -1 that
 * set is difficulty items with type 1; tabs 0 to 2 get style items with type 2 and category 1 to
 * 3. Choosing a popup row calls loadVideoList(), whose callbacks hand the result to
 * showSearchResults(). That method fills groupTypes and groupVideos, the collections given to the
 * ExpandableVideoAdapter, and then notifies it. onCreate must run isXiaomi(), isMeizu() and
 * initAdapters() in that order, because each one uses fields the previous one set.
 */
package com.zenneto.yogamala.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.adapter.ExpandableVideoAdapter;
import com.zenneto.yogamala.bean.VideoBasicInfo;
import com.zenneto.yogamala.bean.VideoListInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.IntentExtras;
import com.zenneto.yogamala.util.IntentKeys;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        TextView.OnEditorActionListener {

    Toolbar toolbar = null;
    ImageButton backButton;
    EditText searchEdit;
    CardView searchCard;
    TextView conditionText;
    ExpandableListView categoryList;
    PopupWindow popupWindow;
    LayoutInflater inflater;
    View popupView;
    ListView popupListView;
    CoordinatorLayout rootLayout;
    ExpandableVideoAdapter resultAdapter;
    /**
     * Popup rows for the difficulty filter; onItemClick turns the row position into the value sent
     * as difficulty.
     */
    String[] difficultyItems = {"不限", "简单", "入门", "中等", "偏难", "熟练"};
    /**
     * Popup rows for the style filter; the row position itself is sent as sect, so the first row
     * sends 0.
     */
    String[] styleItems = {"不限", "哈他", "艾扬格", "阿斯汤加", "流瑜伽", "阴瑜伽", "昆达利尼瑜伽", "飞行瑜伽", "其他", "无流派"};
    String type, category;
    /**
     * Overwritten in isMeizu() from the Intent with a default of 0, so -1 is reached only through
     * an explicit extra.
     */
    int tabIndex = -1;
    List<String> groupTypes;
    /**
     * Maps each group title to its videos, keeping insertion order because it is a LinkedHashMap;
     * it is the map given to resultAdapter, so showSearchResults() changes it in place.
     */
    Map<String, List<VideoBasicInfo>> groupVideos;
    Map<String, List<VideoBasicInfo>> tempGroupMap;
    List<String> groupNames;
    String selectedValue = "1";
    boolean pendingFilter;
    List<VideoBasicInfo> searchResults = new ArrayList<>();
    /**
     * Runs on a new thread started in onCreate; its work is defined in SearchDelayedRunnable.
     */
    Runnable loadDataTask = new SearchDelayedRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once the
        // content is set.
        supportRequestWindowFeature(1);
        setContentView(R.layout.activity_search);
        isXiaomi();
        isMeizu();
        initAdapters();
        new Thread(loadDataTask).start();
        initListeners();
    }

    private void isXiaomi() {
        rootLayout = (CoordinatorLayout) findViewById(R.id.mClRootView);
        toolbar = (Toolbar) findViewById(R.id.mToolbar);
        setSupportActionBar(toolbar);
        backButton = (ImageButton) findViewById(R.id.mIbtBack);
        searchEdit = (EditText) findViewById(R.id.mEtSearch);
        searchCard = (CardView) findViewById(R.id.mCardView);
        conditionText = (TextView) findViewById(R.id.mTvCondition);
        categoryList = (ExpandableListView) findViewById(R.id.mExpandableListView);

        inflater = LayoutInflater.from(this);
        // Inflated without a parent because isMeizu() makes it the PopupWindow's content.
        popupView = inflater.inflate(R.layout.list_view, null);
        popupListView = (ListView) popupView.findViewById(R.id.mLv);
    }

    private void isMeizu() {
        // Full width, with height wrapped to the list. The background drawable, together with the
        // focusable and outside-touchable settings, lets a tap outside the popup or Back close it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dw = new ColorDrawable(getResources().getColor(android.R.color.white, getTheme()));
        } else {
            dw = new ColorDrawable(getResources().getColor(android.R.color.white));
        }
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        tabIndex = getIntent().getIntExtra("tabIndex", 0);
        Log.i("TabIndex", "TabIndex:" + tabIndex);
    }

    private void initAdapters() {
        groupNames = new ArrayList<>();
        tempGroupMap = new HashMap<>();
        groupTypes = new ArrayList<>();
        groupVideos = new LinkedHashMap<>();
        // A tabIndex outside -1 to 2 matches no case, which leaves type and category null and the
        // popup list without an adapter.
        switch (tabIndex) {
            case -1:
                conditionText.setText("难度");
                popupListView.setAdapter(new ArrayAdapter(this, R.layout.tv_selection, difficultyItems));
                type = "1";
                break;
            case 0:
                conditionText.setText("流派");
                type = "2";
                popupListView.setAdapter(new ArrayAdapter(this, R.layout.tv_selection, styleItems));
                category = "1";
                break;
            case 1:
                conditionText.setText("流派");
                type = "2";
                popupListView.setAdapter(new ArrayAdapter(this, R.layout.tv_selection, styleItems));
                category = "2";
                break;
            case 2:
                conditionText.setText("流派");
                popupListView.setAdapter(new ArrayAdapter(this, R.layout.tv_selection, styleItems));
                type = "2";
                category = "3";
                break;

        }
        // The adapter is given groupTypes and groupVideos; showSearchResults() changes these same
        // objects and then calls notifyDataSetChanged().
        resultAdapter = new ExpandableVideoAdapter(this, groupTypes, groupVideos, this);
        categoryList.setAdapter(resultAdapter);
    }

    private void initListeners() {
        setSupportActionBar(toolbar);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            toolbar.setTitleTextColor(getResources().getColor(android.R.color.white, getTheme()));
        } else {
            toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        }

        backButton.setOnClickListener(this);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setOnEditorActionListener(this);
        searchCard.setOnClickListener(this);
        popupListView.setOnItemClickListener(this);

        popupWindow.setOnDismissListener(new SearchPopupDismissListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mCardView:
                // Opens the filter list under the card and tints the root; onItemClick and
                // onTouchEvent undo the tint.
                popupWindow.showAsDropDown(searchCard, 0, 0);
                rootLayout.setBackgroundColor(Color.parseColor("#50000000"));
                rootLayout.setAlpha(0.8f);
                break;
            // Each child row carries its VideoBasicInfo as the view tag. On the difficulty tab the
            // row opens the player details screen; on the style tabs it opens a lesson series
            // list.
            case R.id.mChild1:
                TextView titleView = (TextView) v;
                if (tabIndex == -1) {
                    openBasicPlayDetails(titleView);
                } else {
                    openLessonSerialList(titleView);
                }
                break;
            case R.id.mIbtBack:
                onBackPressed();
                break;
        }
    }

    private void openLessonSerialList(TextView v) {
        Intent intent = new Intent(this, LessonSerialListActivity.class);
        VideoBasicInfo videoBasicInfo = (VideoBasicInfo) v.getTag();
        intent.putExtra(IntentKeys.fromWhereKey, SearchActivity.class.getSimpleName());
        IntentExtras extras = new IntentExtras();
        extras.putVideoExtras(intent, videoBasicInfo, "0");
        startActivity(intent);
    }

    private void openBasicPlayDetails(TextView v) {
        Intent intent = new Intent(this, BasicPlayDetailsActivity.class);
        VideoBasicInfo videoBasicInfo = (VideoBasicInfo) v.getTag();
        IntentExtras extras = new IntentExtras();
        extras.putVideoExtras(intent, videoBasicInfo, "0");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Broadcasts the FragmentUpdate action before leaving, so that receivers registered for it
        // are told the screen closed.
        Intent intent = new Intent();
        intent.setAction("FragmentUpdate");
        sendBroadcast(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Restores full opacity once the popup is gone, which covers dismissals that did not go
        // through onItemClick.
        if (!popupWindow.isShowing()) {
            rootLayout.setAlpha(1.0f);
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isConsumed = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                Intent intent = new Intent(this, SearchResultActivity.class);
                if (tabIndex == -1) {
                    intent.putExtra("type", "1");
                } else {
                    intent.putExtra("type", "2");
                }
                intent.putExtra(IntentKeys.searchWorldKey, getSearchKeyword());
                startActivity(intent);
                isConsumed = true;
                break;
        }
        return isConsumed;
    }

    private String getSearchKeyword() {
        return searchEdit.getText().toString().trim();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TextView selectedView = (TextView) view;
        conditionText.setText(selectedView.getText());
        if (tabIndex == -1) { // 基础练习，按难度进行搜索
            // Positions below 7 are sent as they are, 7 maps to 9, 8 maps to 7, and anything
            // higher maps to 8. For example, the third difficulty row sends 2.
            if (position < 7) {
                selectedValue = position + "";
            } else if (position == 7) {
                selectedValue = 9 + "";
            } else if (position == 8) {
                selectedValue = 7 + "";
            } else {
                selectedValue = 8 + "";
            }
            loadVideoList(selectedValue, true);
        } else {
            // Style rows send their position directly as sect, alongside the category chosen in
            // initAdapters().
            selectedValue = position + "";
            loadVideoList(selectedValue ,false);
        }
        pendingFilter = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            rootLayout.setBackgroundColor(Color.parseColor("#01000005"));
            rootLayout.setAlpha(1.0f);
            popupWindow.dismiss();
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The difficulty request sends type and difficulty and reports to SearchResultCallback; the
     * style request also sends category and sect and reports to SearchVideosCallback.
     */
    void loadVideoList(String selectedValue, boolean isDiffculty) {
        if (isDiffculty) {
            OkHttpUtils
                    .get()
                    .url(ApiUrls.searchUrl)
                    .addParams("type", type)
                    .addParams("difficulty", selectedValue)
                    .build()
                    .execute(new SearchResultCallback(this, new VideoListInfo()));
        } else {
            OkHttpUtils
                    .get()
                    .url(ApiUrls.searchUrl)
                    .addParams("type", type)
                    .addParams("category", category)
                    .addParams("sect", selectedValue)
                    .build()
                    .execute(new SearchVideosCallback(this, new VideoListInfo()));
        }

    }

    /**
     * An empty or null list clears the group titles and maps an empty key to null before showing a
     * toast. Otherwise the videos are grouped by getType_text(): titles go into groupTypes in
     * first-seen order, skipping blanks and duplicates, and each title then gets a new list of the
     * videos whose text equals it. For example, texts A, B, A and a blank one give groupTypes [A,
     * B], with A holding the first and third videos, B the second, and the blank one in neither.
     */
    void showSearchResults(List<VideoBasicInfo> list) {
        if (ListUtil.isListEmpty(list)) {
            groupTypes.clear();
            groupVideos.put("", null);
            ToastUtils.showShortToast(getApplicationContext(), "未找到匹配的数据");
        } else {
            if (!ListUtil.isListEmpty(groupTypes)) {
                groupTypes.clear();
            }

            for (int i = 0; i < list.size(); i++) {
                VideoBasicInfo videoBasicInfo = list.get(i);
                Integer index = Integer.parseInt(videoBasicInfo.getType() == null ? videoBasicInfo.getCategory() : videoBasicInfo.getType()) - 1;
                String type_text = videoBasicInfo.getType_text();
                if (!StringUtils.isBlank(type_text)) {
                    if (!groupTypes.contains(type_text)) {
                        groupTypes.add(type_text);
                    }
                }
            }
            System.out.println("组别大小：" + groupTypes.size());

            //根据类别进行分类
            for (int i = 0; i < groupTypes.size(); i++) {
                // A new list on each pass keeps each group's videos separate; sharing one list
                // would tie every group to the same contents.
                List<VideoBasicInfo> videoList = new ArrayList<>(); //此地址每个循环更新一次，不然会出现所有类别都与最后一次更新地址关联
                for (int j = 0; j < list.size(); j++) {
                    VideoBasicInfo videoInfo = list.get(j);
                    String type = videoInfo.getType_text();
                    String name = groupTypes.get(i);
                    if (!StringUtils.isBlank(type) && !StringUtils.isBlank(name)) {
                        if (type.equals(name)) {
                            videoList.add(videoInfo);
                        }
                    }
                }
                groupVideos.put(groupTypes.get(i), videoList);
            }

            //遍历Map
            for (Map.Entry entry : groupVideos.entrySet()) {
                System.out.println("Map里的数据：" + entry.getKey() + ","+"value:" + entry.getValue());
            }

        }
        resultAdapter.notifyDataSetChanged();
        // Expands the first group with animation after the data changes, so its results show
        // without a tap.
        categoryList.expandGroup(0, true);

        setExpandListener(categoryList, false);
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels any toast still showing so it does not stay over the next screen.
        ToastUtils.cancelToast();
    }

    /**
     * Attaches SearchGroupExpandListener only when auto is true and the list exists; otherwise any
     * listener already set is left in place.
     */
    private void setExpandListener(ExpandableListView categoryList, boolean auto) {
        if (categoryList != null && auto) {
            categoryList.setOnGroupExpandListener(new SearchGroupExpandListener(this, categoryList));
        }
    }
}
