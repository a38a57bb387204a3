/*
 * Shows the locally stored play history as a list with pinned section headers, split into today,
 * this week and earlier, and lets the user select and delete entries. Each onStart rebuilds
 * historyList from every PlayInfo row in the database through loadData. It wraps records in
 * HistoryInfo rows and inserts a header row (history 1) carrying a child count before each
 * non-empty group. The edit button puts the adapter into edit mode; the delete text then removes
 * checked records from the database, from historyList and, when a token is stored, from the
 * server, and drops headers left with no children. initViews must run before loadData and
 * bindListeners, because both use the views it looks up.
 */
package com.zenneto.yogamala.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.adapter.HistoryAdapter;
import com.zenneto.yogamala.bean.HistoryInfo;
import com.zenneto.yogamala.bean.MsgOrCode;
import com.zenneto.yogamala.bean.PlayInfo;
import com.zenneto.yogamala.bean.RecordPlay;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.zenneto.yogamala.util.ViewAnimations;
import com.zenneto.yogamala.widget.PinnedSectionListView;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

import org.litepal.crud.DataSupport;

/**
 * Title：个人-历史记录
 */
public class HistoryRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by loadData, getWeekStart and getHistoryType. Record dates are compared as strings in
     * this yyyy-MM-dd form, so a record's getData value must use the same format to match today.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Set afresh at the start of each loadData, so the grouping follows the date of the last
     * onStart; getHistoryType reads it too.
     */
    static Date today = null;

    Toolbar toolbar;
    ImageButton backButton;
    ImageButton editButton;
    TextView titleText, cancelText, selectAllText, deleteText;
    LinearLayout deleteLayout;

    /**
     * Flat adapter data: header rows with history 1 and childCount set, each followed by its
     * record rows with history 0 and a groupName equal to the header's title.
     */
    List<HistoryInfo> historyList;
    HistoryAdapter adapter;
    String historyTitle = "历史记录";
    PinnedSectionListView listView;
    ViewGroup emptyRoot;
    TextView emptyText;

    /**
     * Every PlayInfo row read by the last loadData; deleteSelected matches checked rows against it
     * and getHistoryType scans it.
     */
    private List<PlayInfo> playInfos = null;
    /**
     * Per-group record counts, reset to zero on each loadData and stored into the headers as
     * childCount.
     */
    private int todayCount = 0;
    private int weekCount = 0;
    private int monthCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Running here rather than in onCreate rebuilds the list from the database whenever the
        // screen comes back to the foreground.
        loadData();
        bindListeners();
    }

    private void initViews() {
        listView = (PinnedSectionListView) findViewById(R.id.mListView);

        emptyRoot = (ViewGroup) findViewById(R.id.empty_root);
        emptyText = (TextView) findViewById(R.id.empty_text);
        emptyText.setText(R.string.no_history_record);

        toolbar = (Toolbar) findViewById(R.id.mTbNormal);
        backButton = (ImageButton) findViewById(R.id.mIbtBack);
        editButton = (ImageButton) findViewById(R.id.mIbtEdit);
        titleText = (TextView) findViewById(R.id.mTvTitle);
        cancelText = (TextView) findViewById(R.id.mTvCancel);
        deleteLayout = (LinearLayout) findViewById(R.id.mLlDelete);
        selectAllText = (TextView) findViewById(R.id.mTvSelectAll);
        deleteText = (TextView) findViewById(R.id.mTvDelete);
    }

    /**
     * Builds three groups in this order: today, same week but not today, and every other
     * week. A header is added just before its group's first item, so an empty group has no header
     * row.
     */
    private void loadData() {
        today = new Date(System.currentTimeMillis());
        historyList = new ArrayList<>();
        todayCount = 0;
        weekCount = 0;
        monthCount = 0;

        // Within each group, records keep the order findAll returns, since each loop below walks
        // playInfos from the start.
        playInfos = DataSupport.findAll(PlayInfo.class);
        UserPrefs.getUserInfo(this).getToken();

        // With no records, the empty view is shown and the edit controls are hidden; no adapter is
        // created or set in this branch.
        if (ListUtil.isListEmpty(playInfos)) {
            emptyRoot.setVisibility(View.VISIBLE);
            listView.setEmptyView(emptyRoot);
            editButton.setVisibility(View.GONE);
            cancelText.setVisibility(View.GONE);
        } else {
            emptyRoot.setVisibility(View.GONE);
            editButton.setVisibility(View.VISIBLE);

            // 今天
            HistoryInfo todayTitle = new HistoryInfo();
            boolean firstToday = true;
            for (int i = 0; i < playInfos.size(); i++) {
                // The header is added once, on the first matching record and just before that
                // record, so its row comes ahead of the group's items.
                if (playInfos.get(i).getData().equals(dateFormat.format(today)) && firstToday) {
                    todayTitle.setHistory(1);
                    todayTitle.setTitle(getString(R.string.today));
                    historyList.add(todayTitle);
                    firstToday = false;
                }
                if (playInfos.get(i).getData().equals(dateFormat.format(today))) {
                    HistoryInfo todayInfo = new HistoryInfo();
                    todayInfo.setTitle(playInfos.get(i).getName());
                    todayInfo.setThumbnail(playInfos.get(i).getImageUrl());
                    // getRemain_time is divided by 1000 with integer division before formatting,
                    // so 125999 becomes 125 and shows as 02:05.
                    todayInfo.setRemainder_time("剩余：" + formatRemainTime(playInfos.get(i).getRemain_time() / 1000));
                    todayInfo.setHistory(0);
                    todayInfo.setId(playInfos.get(i).getMid());
                    todayInfo.setContext(playInfos.get(i).getContext());
                    todayInfo.setFromType(playInfos.get(i).getFromtType());
                    todayInfo.setGroupName(getString(R.string.today));

                    historyList.add(todayInfo);
                    todayCount++;
                }
            }
            // Set after the loop because the header is added before its records are counted; a
            // group with no records never had its header added.
            todayTitle.setChildCount(todayCount);

            // 一周内
            HistoryInfo weekTitle = new HistoryInfo();
            boolean firstWeek = true;
            for (int i = 0; i < playInfos.size(); i++) {
                // Weeks are compared by their Monday date, so the year counts too (see getWeekStart).
                // Today's records are excluded so each record appears in exactly one group.
                if (firstWeek && getWeekStart(playInfos.get(i).getData()).equals(getWeekStart(dateFormat.format(today)))
                        && !(playInfos.get(i).getData().equals(dateFormat.format(today)))) {
                    weekTitle.setHistory(1);
                    weekTitle.setTitle(getString(R.string.within_a_week));
                    historyList.add(weekTitle);
                    firstWeek = false;
                }
                if (getWeekStart(playInfos.get(i).getData()).equals(getWeekStart(dateFormat.format(today)))
                        && !(playInfos.get(i).getData().equals(dateFormat.format(today)))) {
                    HistoryInfo weekInfo = new HistoryInfo();
                    weekInfo.setTitle(playInfos.get(i).getName());
                    weekInfo.setThumbnail(playInfos.get(i).getImageUrl());
                    weekInfo.setRemainder_time("剩余：" + formatRemainTime(playInfos.get(i).getRemain_time() / 1000));
                    weekInfo.setHistory(0);
                    weekInfo.setId(playInfos.get(i).getMid());
                    weekInfo.setContext(playInfos.get(i).getContext());
                    weekInfo.setFromType(playInfos.get(i).getFromtType());
                    weekInfo.setGroupName(getString(R.string.within_a_week));

                    historyList.add(weekInfo);
                    weekCount++;
                }
            }
            weekTitle.setChildCount(weekCount);

            // 一周以前
            HistoryInfo monthTitle = new HistoryInfo();
            boolean firstMonth = true;
            for (int i = 0; i < playInfos.size(); i++) {
                // Takes every record whose week differs from the current one, however far
                // back it is.
                if (!getWeekStart(playInfos.get(i).getData()).equals(getWeekStart(dateFormat.format(today))) && firstMonth) {
                    monthTitle.setHistory(1);
                    monthTitle.setTitle(getString(R.string.more_than_a_week));
                    historyList.add(monthTitle);
                    firstMonth = false;
                }
                if (!getWeekStart(playInfos.get(i).getData()).equals(getWeekStart(dateFormat.format(today)))) {
                    HistoryInfo monthInfo = new HistoryInfo();
                    monthInfo.setTitle(playInfos.get(i).getName());
                    monthInfo.setThumbnail(playInfos.get(i).getImageUrl());
                    monthInfo.setRemainder_time("剩余：" + formatRemainTime(playInfos.get(i).getRemain_time() / 1000));
                    monthInfo.setHistory(0);
                    monthInfo.setId(playInfos.get(i).getMid());
                    monthInfo.setContext(playInfos.get(i).getContext());
                    monthInfo.setFromType(playInfos.get(i).getFromtType());
                    monthInfo.setGroupName(getString(R.string.more_than_a_week));

                    historyList.add(monthInfo);
                    monthCount++;
                }
            }
            monthTitle.setChildCount(monthCount);

            // The adapter gets the select-all and delete text views along with historyList, and
            // later edits in this class change that same list in place.
            adapter = new HistoryAdapter(this, historyList, selectAllText, deleteText);
            listView.setAdapter(adapter);
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        titleText.setText("历史记录");
        editButton.setOnClickListener(this);
        deleteText.setOnClickListener(this);
        cancelText.setText("取消");
        cancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.mIbtBack:// 返回键
                finish();
                break;

            case R.id.mTvCancel:
                cancelEdit();
                break;

            case R.id.mIbtEdit:
                // Entering edit mode shows the delete bar and cancel text in place of the edit and
                // back buttons. The delete label shows the current selection count, for example
                // 删除（0） when nothing is selected.
                ViewAnimations.showView(this, deleteLayout);
                ViewAnimations.showView(this, cancelText);
                ViewAnimations.hideView(this, editButton);
                ViewAnimations.hideView(this, backButton);

                // 显示所有item的删除按钮
                adapter.setEditMode(true);
                adapter.notifyDataSetChanged();
                deleteText.setText("删除（" + adapter.getSelectedItems().size() + "）");
                break;

            case R.id.mTvDelete:
                // With nothing selected, only a toast is shown and edit mode stays on; the
                // empty-list check below still runs in both cases.
                if (ListUtil.isListEmpty(adapter.getSelectedItems())) {
                    Toast.makeText(this, getString(R.string.no_selected), Toast.LENGTH_SHORT).show();
                } else {
                    deleteSelected();

                    ViewAnimations.hideView(this, deleteLayout);
                    ViewAnimations.hideView(this, cancelText);
                    ViewAnimations.showView(this, editButton);
                    ViewAnimations.showView(this, backButton);
                    // 隐藏item的删除按钮
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                }

                // If the deletion removed every row, the empty view takes over and the edit
                // controls are hidden, leaving only the back button.
                if (ListUtil.isListEmpty(historyList)) {
                    listView.setEmptyView(emptyRoot);
                    editButton.setVisibility(View.GONE);
                    deleteLayout.setVisibility(View.GONE);
                    cancelText.setVisibility(View.GONE);
                    ViewAnimations.showView(this, backButton);
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setEmptyView(null);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Works in passes over shared state. It deletes matching PlayInfo rows from the database,
     * collecting them for the server when a token exists. It then removes checked rows from
     * historyList while decrementing their headers, removes headers whose count reached zero,
     * clears the adapter's selection, and finally posts the deletion.
     */
    private void deleteSelected() {

        String token = UserPrefs.getUserInfo(this).getToken();

        RecordPlay deletePlay = null;
        List<RecordPlay.DataBean> dataBeanList=null;
        RecordPlay.DataBean dataBean=null;

        // deletePlay and dataBeanList are created only with a non-blank token; the null checks
        // below rely on this to skip building the server payload when there is no token.
        if (!StringUtils.isNullOrBlank(token)) {
            deletePlay = new RecordPlay();
            dataBeanList=new ArrayList<>();
        }

        for (int i = 0; i < historyList.size(); i++) {
            HistoryInfo info = historyList.get(i);
            if (info.isCheckecd()) {
                for (int j = 0; j < playInfos.size(); j++) {
                    PlayInfo playInfo = playInfos.get(j);
                    // Matching is by name, ignoring case, and by the row's id and source, so only
                    // the checked row's record is deleted.
                    if (info.getTitle().equalsIgnoreCase(playInfo.getName()) && TextUtils.equals(info.getId(), playInfo.getMid())
                            && TextUtils.equals(info.getFromType(), playInfo.getFromtType())) {
                        // Every matching record is deleted, so duplicates with the same name, id
                        // and source all go with one checked row.
                        playInfo.delete();

                        if (deletePlay!=null){
                            dataBean=new RecordPlay.DataBean();
                            dataBean.setId(playInfo.getMid());
                            dataBean.setType(playInfo.getFromtType());
                            dataBean.setCategory(playInfo.getCategory());
                            dataBeanList.add(dataBean);
                        }
                    }
                }
            }
        }

        if (deletePlay != null) {
            deletePlay.setData(dataBeanList);
        }

        // 从列表中移除选中项，并更新所在分组的孩子数
        ListIterator<HistoryInfo> historyIt = historyList.listIterator();
        // Example: for [today header (childCount 2), A checked, B], A is removed and previous()
        // walks back to the header, whose count drops to 1. The inner loop stops at that header,
        // and next() then returns the header and B again; both are unchecked and skipped.
        while (historyIt.hasNext()) {
            HistoryInfo info = historyIt.next();
            if (info.isCheckecd()) {
                historyIt.remove();
                while (historyIt.hasPrevious()) {
                    HistoryInfo previous = historyIt.previous();
                    // Only the header whose title equals the row's groupName is decremented, and
                    // the walk stops at the first header it meets either way.
                    if (previous.getHistory() == 1 && info.getGroupName().equals(previous.getTitle())) {
                        System.out.println("本组的孩子数：" + previous.getChildCount());
                        previous.setChildCount(previous.getChildCount() - 1);
                        System.out.println("本组变化后的孩子数：" + previous.getChildCount());
                    }
                    if (previous.getHistory() == 1) {
                        break;
                    }
                }
            }
        }

        // 移除已没有孩子的分组标题
        ListIterator<HistoryInfo> titleIt = historyList.listIterator();
        // Runs as a separate pass so headers are removed only after all their children's
        // decrements are applied; for example, a group whose two rows were both checked ends at 0
        // and its header goes.
        while (titleIt.hasNext()) {
            HistoryInfo info = titleIt.next();
            if (info.getHistory() == 1 && info.getChildCount() == 0) {
               titleIt.remove();
            }
        }

        if (adapter.getSelectedItems() != null) {
            adapter.getSelectedItems().clear();// 删除完毕后一定要把这个list清空
        }

        //网络库删除
        if (!StringUtils.isNullOrBlank(token)) {
            Gson gson = new Gson();
            OkHttpUtils.post().url(ApiUrls.delHistoryUrl)
                    .addHeader("token", token)
                    .addParams("data", gson.toJson(deletePlay))
                    .build().execute(new HistoryRecordCallback(this, new MsgOrCode()));
        }
    }

    // 取消编辑
    private void cancelEdit() {
        // Clears both the adapter's selection list and each row's checked flag, so re-entering
        // edit mode starts with nothing selected.
        List<HistoryInfo> selectedItems = adapter.getSelectedItems();
        if (selectedItems != null) {
            selectedItems.clear();
        }

        for (HistoryInfo info : historyList) {
            info.setCheckecd(false);
        }

        selectAllText.setText(getString(R.string.select_all));// 一定要将全选这个标志位置到初始状态

        // do all after cancel
        adapter.setEditMode(false);
        adapter.notifyDataSetChanged();
        ViewAnimations.showView(this, backButton);
        ViewAnimations.hideView(this, cancelText);
        ViewAnimations.hideView(this, deleteLayout);
        ViewAnimations.showView(this, editButton);

    }


    /**
     * Returns the Monday of the week that holds target, as a yyyy-MM-dd string. DAY_OF_WEEK runs
     * from Sunday = 1 to Saturday = 7, so (day + 5) % 7 gives the days since Monday: Monday 2
     * gives 0, Wednesday 4 gives 2, and Sunday 1 gives 6. This puts Sunday in the week that began
     * six days earlier.
     */
    private static String getWeekStart(String target) {
        Date date = null;
        try {
            date = dateFormat.parse(target);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        calendar.add(Calendar.DATE, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return dateFormat.format(calendar.getTime());
    }

    // 返回第一条记录所属的分组：1 今天，2 一周内，3 一周以前
    public int getHistoryType() {
        // The three conditions cover every record, so the loop always stops at index 0; 0 is
        // returned only when playInfos is empty.
        int historyType = 0;

        for (int i = 0; i < playInfos.size(); i++) {
            if (playInfos.get(i).getData().equals(dateFormat.format(today))) {
                historyType = 1;
                break;
            } else if (getWeekStart(playInfos.get(i).getData()).equals(getWeekStart(dateFormat.format(today)))
                    && !(playInfos.get(i).getData().equals(dateFormat.format(today)))) {
                historyType = 2;
                break;
            } else if (!getWeekStart(playInfos.get(i).getData()).equals(getWeekStart(dateFormat.format(today)))) {
                historyType = 3;
                break;
            }
        }

        return historyType;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In edit mode (cancel text visible), the first back press only leaves edit mode and is
        // consumed. Otherwise the activity finishes and the event still goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (cancelText.getVisibility() == View.VISIBLE) {
                cancelEdit();
                return true;
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 时间转换
     */
    public static String formatRemainTime(int remainTime) {
        int min = 0;
        int sec = 0;
        String time = "";
        // Zero or negative input gives 0:00, with a single minute digit. Other values pad minutes
        // and seconds to two digits, for example 125 gives 02:05 and 6000 gives 100:00.
        if (remainTime <= 0) {
            return "0:00";
        } else {
            min = remainTime / 60;
            sec = remainTime % 60;
            if (min >= 10) {
                time += String.valueOf(min);
            } else {
                time += "0" + String.valueOf(min);
            }

            if (sec >= 10) {
                time += ":" + String.valueOf(sec);
            } else {
                time += ":0" + String.valueOf(sec);
            }
        }
        return time;
    }
}
