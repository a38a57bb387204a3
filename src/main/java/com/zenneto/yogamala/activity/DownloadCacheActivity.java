/*
 * Lists the downloads that have not finished, taken from the LitePal records whose
 * isDownloadSuccess is 0, 1 or 3, and lets the user pause or resume all of them, or select and
 * delete entries. loadDownloadList fills downloadList, and refreshUrlIndexMap maps each url to its
 * row. MyBroadCastReceiver uses that map to find the row a "UiAction" broadcast is about, updates
 * that entry and redraws the list. User actions go the other way, as "ServiceAction" broadcasts
 * that carry a downloadAction and a url. The map must be rebuilt each time downloadList shrinks,
 * or later broadcasts would land on the wrong row.
 */
package com.zenneto.yogamala.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.adapter.DownloadAdapter;
import com.zenneto.yogamala.bean.DownLoadInfo;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ViewAnimations;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.litepal.crud.DataSupport;

public class DownloadCacheActivity extends BaseActivity implements View.OnClickListener {

    RecyclerView recyclerView;

    ImageButton backButton;
    ImageButton editButton;
    ImageButton checkButton;

    TextView cancelButton;
    LinearLayout pauseAllLayout;
    LinearLayout deleteLayout;
    TextView selectAllText;
    TextView deleteText;
    TextView titleText;
    ImageView pauseAllIcon;
    TextView pauseAllText;
    private long lastTapTime = 0;
    MyBroadCastReceiver receiver;
    DownloadAdapter adapter;
    /**
     * Number of records with isDownloadSuccess 0 when the screen loads, set by
     * updatePauseAllState. It is passed to the adapter once in setupAdapter and stays 0 when no
     * such record exists.
     */
    int pendingCount=0;
    int counter=0;
    private Toolbar normalToolbar;
    private Toolbar deleteToolbar;
    /**
     * Raw map from url to row index. The index is stored as a String and parsed back with
     * Integer.valueOf in the receiver.
     */
    Map urlIndexMap = new HashMap();
    /**
     * This same list object is handed to the adapter, so every removal here is followed by
     * notifyDataSetChanged.
     */
    List<DownLoadInfo> downloadList = new ArrayList<>();
    List<String> urlList = new ArrayList<>();
    String defaultTitle="下载的视频";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloadcache);
        // Order matters: initViews must bind editButton and the pause-all views before
        // loadDownloadList touches them, and the list and pendingCount must be loaded before
        // setupAdapter passes them to the adapter.
        initViews();
        loadDownloadList();
        // 初始化adapter
        setupAdapter();
    }

    private void initViews() {
        // Registered here and unregistered in onDestroy. The receiver can fire before the list
        // loads, and its empty-list and map checks cover that case.
        receiver = new MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("UiAction");
        registerReceiver(receiver, filter);

        normalToolbar = (Toolbar) findViewById(R.id.mTbNormal);
        setSupportActionBar(normalToolbar);
        backButton = (ImageButton) findViewById(R.id.mIbtBack);
        // initialize the list
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        // initialize the toolbar
        deleteToolbar = (Toolbar) findViewById(R.id.mTbDelete);
        // The second setSupportActionBar call replaces the first, so deleteToolbar ends up as the
        // support action bar.
        setSupportActionBar(deleteToolbar);
        titleText = (TextView) findViewById(R.id.mTvTitle);
        // set normal toolbar title
        titleText.setText("正在缓存");
        editButton = (ImageButton) findViewById(R.id.mIbtEdit);
        checkButton = (ImageButton) findViewById(R.id.mIbtCheck);

        cancelButton = (TextView) findViewById(R.id.mTvCancel);
        deleteLayout = (LinearLayout) findViewById(R.id.mLlDelete);
        selectAllText = (TextView) findViewById(R.id.mTvSelectAll);
        deleteText = (TextView) findViewById(R.id.mTvDelete);
        pauseAllLayout = (LinearLayout) findViewById(R.id.mLyPauseAll);
        pauseAllLayout.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        pauseAllText=(TextView) findViewById(R.id.mTvAll);
        pauseAllIcon=(ImageView) findViewById(R.id.mIvAll);
    }

    private void loadDownloadList() {

        // Get Downloading data
        downloadList = DataSupport.where("isDownloadSuccess = ? or isDownloadSuccess =? or isDownloadSuccess =?",
                "0", "1", "3").find(DownLoadInfo.class);
        if (ListUtil.isListEmpty(downloadList)) {
            // downloadList为空
            downloadList = new ArrayList<>();
            editButton.setVisibility(View.GONE);
        } else {
            // downloadList不为空
            refreshUrlIndexMap();
            updatePauseAllState();

        }
    }

    /**
     * Runs its own query for rows with status 0. With none, the pause-all control is switched to
     * its "start all" label and play icon. Otherwise it keeps the count in pendingCount and leaves
     * the label as the layout set it.
     */
    public void updatePauseAllState(){
        List<DownLoadInfo> download = DataSupport.where("isDownloadSuccess = ?",
            "0").find(DownLoadInfo.class);
        if(ListUtil.isListEmpty(download)){
            pauseAllText.setText("全部开始");
            pauseAllIcon.setBackgroundResource(R.drawable.play);
        }
        else{
            pendingCount = download.size();
        }
    }

    /**
     * Rebuilds the map from scratch. For example, [a, b, c] gives a→"0", b→"1", c→"2". After b is
     * removed, c becomes "1". With duplicate urls, the later index wins because put overwrites.
     */
    private void refreshUrlIndexMap() {
        if (!ListUtil.isListEmpty(downloadList)) {
            urlIndexMap.clear();
            for (int i = 0; i < downloadList.size(); i++) {
                urlIndexMap.put(downloadList.get(i).getUrl(), "" + i);
            }
        } else {
            // 若下载列表为空则隐藏编辑按钮
            editButton.setVisibility(View.GONE);
            urlIndexMap.clear();
        }
    }

    private void setupAdapter() {
        // The adapter gets the label and icon views and pendingCount, so it can update the toolbar
        // texts itself.
        adapter = new DownloadAdapter(this, downloadList, selectAllText, deleteText,pauseAllText,pauseAllIcon,pendingCount);
        recyclerView.setAdapter(adapter);
        // Whichever control is enabled depends on deleteToolbar's visibility at this moment.
        if (deleteToolbar.getVisibility() == View.VISIBLE) {
            // editToolbar在最前面
            deleteToolbar.setEnabled(true);
            editButton.setEnabled(false);
        } else {
            deleteToolbar.setEnabled(false);
            editButton.setEnabled(true);
        }
        editButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        deleteToolbar.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.mIbtEdit: // 用户点击了编辑按钮
                // Edit mode starts only when there is something to edit. Otherwise a Snackbar is
                // shown.
                if(downloadList.size() > 0){
                    // 更改显示
                    ViewAnimations.showView(this, deleteLayout);
                    ViewAnimations.showView(this, cancelButton);
                    ViewAnimations.hideView(this, backButton);
                    ViewAnimations.hideView(this, editButton);
                    // 改变变量，更新UI
                    adapter.setEditMode(true);
                    // The delete label shows the current selection count, for example 0 right
                    // after entering edit mode.
                    deleteText.setText("删除（" + adapter.getSelected().size() + "）");
                    adapter.notifyDataSetChanged();
                }
                else{
                    Snackbar.make(recyclerView,"空空如也，去下载视频吧！",Snackbar.LENGTH_SHORT).show();
                }

                break;
            case R.id.mTvCancel: // 退出编辑模式
                exitEditMode();
                break;
            case R.id.mTvDelete: // 确认删除
                // The delete runs only when the delete label is visible, which is only in edit
                // mode.
                if (deleteText.getVisibility() == View.VISIBLE) {
                    List<DownLoadInfo> selectedList = adapter.getSelected();
                    if (ListUtil.isListEmpty(selectedList)) {
                        // selectedList为空时不进行操作
                        Toast.makeText(this, getString(R.string.no_selected), Toast.LENGTH_SHORT).show();
                    } else {
                        // 获取迭代器
                        ListIterator listIterator = downloadList.listIterator();
                        // A ListIterator is used so that listIterator.remove() can drop items
                        // while walking the list without a ConcurrentModificationException. Rows
                        // are chosen by each item's isChecked flag, not by selectedList.
                        while (listIterator.hasNext()) {
                            DownLoadInfo downloadInfo = (DownLoadInfo) listIterator.next();
                            if (downloadInfo.isChecked()) {
                                Intent intent = new Intent();
                                intent.setAction("ServiceAction");
                                intent.putExtra("downloadAction", "cancle");
                                intent.putExtra("url", downloadInfo.getUrl());
                                // The service is told to "cancle" the url before the item leaves
                                // the list and its database row is deleted. delete() returns the
                                // number of rows removed, which is printed.
                                sendBroadcast(intent);
                                listIterator.remove();
                                int row = downloadInfo.delete();
                                System.out.println("删除要缓存的视频："+row);

                            }
                        }
                        if (selectedList != null) {
                            selectedList.clear();
                        }
                        adapter.setEditMode(false);
                        adapter.notifyDataSetChanged();
                        ViewAnimations.hideView(this, deleteLayout);
                        ViewAnimations.hideView(this, cancelButton);
                        ViewAnimations.showView(this, backButton);
                        ViewAnimations.showView(this, editButton);
                    }
                }
                // Runs whether or not anything was deleted. Once the list is empty, this also
                // hides the edit button.
                refreshUrlIndexMap();
                break;
            case R.id.mIbtBack: // 退出页面
                finish();
                break;
            case R.id.mLyPauseAll:
                if(!ListUtil.isListEmpty(downloadList)){
                    int status;
                    // The toggle reads the current label. Any text other than "全部暂停" means
                    // everything is paused, so status becomes 0 and the label flips to pause.
                    // Otherwise status becomes 1.
                    if(!pauseAllText.getText().toString().equals("全部暂停")) // 暂停状态
                    {
                        pauseAllText.setText("全部暂停");
                        pauseAllIcon.setBackgroundResource(R.drawable.pause);
                        status = 0;
                    }
                    else
                    {
                        pauseAllText.setText("全部开始");
                        pauseAllIcon.setBackgroundResource(R.drawable.play);
                        status=1;
                    }
                    for(int i = 0 ; i < downloadList.size() ; i++){
                        // 1 - status picks the opposite state. With status 0, rows at 1 are
                        // resumed. With status 1, rows at 0 are paused. Rows at 3 or 2 are left
                        // alone either way.
                        if(downloadList.get(i).getIsDownloadSuccess() == 1-status){ // 选出与status相反状态的下载条目
                            downloadList.get(i).setIsDownloadSuccess(status);
                            // The new state is saved to the database before the service is told to
                            // "down" or "pause" that url.
                            downloadList.get(i).save();
                            Intent intent = new Intent();
                            intent.setAction("ServiceAction");
                            if(status == 0)
                                intent.putExtra("downloadAction", "down");
                            else
                                intent.putExtra("downloadAction", "pause");
                            intent.putExtra("url", downloadList.get(i).getUrl());
                            sendBroadcast(intent);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Clears both the adapter's selection list and the checked flag on every item, so re-entering
     * edit mode starts with nothing selected.
     */
    private void exitEditMode() {
        adapter.setEditMode(false);
        List<DownLoadInfo> selectList0 = adapter.getSelected();
        if (selectList0 != null) {
            selectList0.clear();
        }
        for (DownLoadInfo downloadInfo : downloadList) {
            downloadInfo.setChecked(false);
        }
        // 恢复 "全选" 按钮状态
        selectAllText.setText(getString(R.string.select_all));
        adapter.notifyDataSetChanged();
        ViewAnimations.showView(this, backButton);
        ViewAnimations.showView(this, editButton);
        ViewAnimations.hideView(this, cancelButton);
        ViewAnimations.hideView(this, deleteLayout);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isOn = true;
        // Only the first event of a held back key acts. It hides deleteToolbar first, then leaves
        // edit mode, and otherwise closes the screen. The back key is always consumed by returning
        // true.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (deleteToolbar.getVisibility() == View.VISIBLE) {
                deleteToolbar.setVisibility(View.GONE);
            } else if (cancelButton.getVisibility() == View.VISIBLE) {
                exitEditMode();
            } else {
                finish();
            }
        } else {
            isOn = super.onKeyDown(keyCode, event);
        }
        return isOn;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initViews.
        unregisterReceiver(receiver);
    }

    public class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String url = intent.getStringExtra("url");
            // Broadcasts for a url not in urlIndexMap are ignored, as are all broadcasts while the
            // list is empty.
            if (!ListUtil.isListEmpty(downloadList) && urlIndexMap.get(url) != null) {

                // Turns the stored String index back into a row number.
                int position = Integer.valueOf(urlIndexMap.get(url).toString());

                if (action.equals("UiAction")) {
                    String state = intent.getStringExtra("state");
                    // Changes in each branch apply to the in-memory item and are shown by the
                    // notifyDataSetChanged call at the end.
                    if (state.equals("start")) {
                        downloadList.get(position).setIsDownloadSuccess(0);

                    } else if (state.equals("downloading")) {
                        downloadList.get(position).setDownloadPosition(intent.getIntExtra("progress", 0));
                        downloadList.get(position).setTotalSize(intent.getDoubleExtra("totalSize",0));
                        downloadList.get(position).setCacheSize(intent.getDoubleExtra("cacheSize",0));

                    } else if (state.equals("pause")) {
                        // A normal pause marks the row 1. A pause on a row already at 3, which the
                        // "error" branch sets, instead sends "down" to restart that url.
                        if(downloadList.get(position).getIsDownloadSuccess() != 3)
                            downloadList.get(position).setIsDownloadSuccess(1);
                        else{ // 因错误导致的暂停
                            Intent intent1 = new Intent();
                            intent1.setAction("ServiceAction");
                            intent1.putExtra("downloadAction", "down");
                            intent1.putExtra("url", downloadList.get(position).getUrl());
                            sendBroadcast(intent1);
                        }
                    } else if (state.equals("cancle")) {
                        // 刷新urlIndexMap
                        refreshUrlIndexMap();
                        Intent data = new Intent();
                        // Set result attributes
                        DownloadCacheActivity.this.setResult(RESULT_OK, data);
                    } else if(state.equals("error")){
                        // 设置具体的error信息
                        downloadList.get(position).setErrorMsg(intent.getStringExtra("msg"));
                        // Status 3 lets the next "pause" broadcast for this url be treated as an
                        // error pause and restarted.
                        downloadList.get(position).setIsDownloadSuccess(3);

                    }else if (state.equals("succeed")) {
                        // This is the only branch that writes to the database: status 2 is stored
                        // by id before the row is removed. Removing row 1 of 3 shifts the old row
                        // 2 to 1, so the map is rebuilt right away.
                        downloadList.get(position).setIsDownloadSuccess(2);
                        downloadList.get(position).update(downloadList.get(position).getId());
                        downloadList.remove(position);
                        // 刷新urlIndexMap
                        refreshUrlIndexMap();
                        Intent data = new Intent();
                        // Set result attributes
                        DownloadCacheActivity.this.setResult(RESULT_OK, data);
                    }
                    // Runs for every handled "UiAction" broadcast, including progress updates.
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }
}
