/*
 * Shows the finished downloads (records whose isDownloadSuccess is 2) in a RecyclerView wrapped by
 * a state adapter, above a summary row for records with status 0, 1 or 3. onCreate() runs
 * isMeizu() to register the broadcast receiver and bind the views; onStart() then runs
 * loadCachedVideos() and setListeners(), which depend on those bound views. The receiver updates
 * the summary row from "UiAction" broadcasts and, on "succeed", calls isXiaomi(). isXiaomi() posts
 * the fresh database list to ListUpdateHandler, which refills cachedVideos in place. Edit mode
 * puts the adapter into selection, and delete removes checked items from cachedVideos and the
 * database while broadcasting a cancel to the download service.
 */
package com.zenneto.yogamala.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.adapter.VideoListAdapter;
import com.zenneto.yogamala.bean.DownLoadInfo;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ViewAnimations;
import com.zenneto.yogamala.widget.RecyclerStateViews;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.litepal.crud.DataSupport;

public class LoadedVideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bundle keys and message code shared by isXiaomi() and ListUpdateHandler; both sides must use
     * these same values for the handler to find the two lists.
     */
    private static final String OLD_LIST_KEY = "oldList";
    private static final String NEW_LIST_KEY = "newList";
    private static final int MSG_UPDATE_LIST = 1;

    ImageButton backButton;
    ImageButton checkButton;
    RecyclerView recyclerView;
    TextView nameText;
    TextView cacheSizeText;
    TextView cacheStatusText;
    ProgressBar progressBar;
    private Toolbar deleteToolbar;
    ImageButton editButton;
    TextView cancelText;
    LinearLayout deleteLayout;
    TextView selectAllText;
    TextView deleteText;
    private Toolbar normalToolbar;
    LinearLayout cacheFileLayout;

    VideoListAdapter videoAdapter;
    /**
     * Wraps videoAdapter so the list can switch to an empty view: setState(2) is used wherever
     * cachedVideos is found empty, and setState(0) when it has items.
     */
    com.stateview.core.adapter.StateAdapter wrapperAdapter;

    private long lastBackPressTime = 0;
    /**
     * Created lazily on the first isXiaomi() call that finds finished records, and reused after
     * that.
     */
    ListUpdateHandler updateHandler;

    int itemCount = 0;

    /**
     * Reacts to "UiAction" broadcasts, but only to those whose "url" extra matches the first
     * in-progress record from the database.
     */
    public class MyBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The in-progress query runs again on every broadcast, so receiverVideos reflects the
            // database at this moment; index 0 is treated as the download the summary row shows.
            String action = intent.getAction();
            String currentName = intent.getStringExtra("url");
            //获取当前正在下载或暂停的视频
            receiverVideos =  DataSupport.where("isDownloadSuccess = ? or isDownloadSuccess =? or isDownloadSuccess =?",
                    "0",
                    "1",
                    "3"
            ).find(DownLoadInfo.class);
            if (action.equals("UiAction")) {
                String state = intent.getStringExtra("state");
                if (state.equals("start")) {
                    if (!ListUtil.isListEmpty(receiverVideos) && currentName.equals(receiverVideos.get(0).getUrl())) {
                        // Only the in-memory object is changed; no save() is called, and
                        // receiverVideos is replaced by the next broadcast anyway.
                        receiverVideos.get(0).setIsDownloadSuccess(0);
                    }
                } else if (state.equals("downloading")) {
                    if (!ListUtil.isListEmpty(receiverVideos) && currentName.equals(receiverVideos.get(0).getUrl())) {
                        // Progress and sizes come straight from the extras, each defaulting to 0;
                        // e.g. cacheSize 12.5 and totalSize 40.0 display as "12.5M/40.0M".
                        progressBar.setProgress(intent.getIntExtra("progress", 0));
                        cacheStatusText.setText(intent.getDoubleExtra("cacheSize", 0) + "M/" + intent.getDoubleExtra("totalSize", 0) + "M");
                    }
                }else if (state.equals("pause") && !ListUtil.isListEmpty(receiverVideos) && currentName.equals(receiverVideos.get(0).getUrl())){
                    // A first record already at status 3 is not marked 1; instead a
                    // "ServiceAction" broadcast with downloadAction "down" is sent for its URL.
                    if (receiverVideos.get(0).getIsDownloadSuccess() != 3){
                        receiverVideos.get(0).setIsDownloadSuccess(1);
                    }else {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction("ServiceAction");
                        sendIntent.putExtra("downloadAction", "down");
                        sendIntent.putExtra("url",receiverVideos.get(0).getUrl());
                        sendBroadcast(sendIntent);
                    }
                }else if (state.equals("cancle")){
                    refreshCacheStatus();
                }else if (state.equals("error")){
                    cacheStatusText.setText("下载失败");
                }else if (state.equals("succeed")) {
                    isXiaomi();
                    refreshCacheStatus();
                }
            }

            // Runs after every branch, even when no state matched, so the visible rows are always
            // redrawn.
            videoAdapter.notifyDataSetChanged();
        }
    }

    MyBroadCastReceiver receiver;
    List<DownLoadInfo> receiverVideos = new ArrayList<>();
    /**
     * The list object videoAdapter displays; ListUpdateHandler and the delete branch modify this
     * same list in place, which is what keeps the adapter in step with it.
     */
    List<DownLoadInfo> cachedVideos = new ArrayList<>();
    List<String> pathList = new ArrayList<>();

    String defaultTitle = "下载的视频";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loaded_video);

        // Must run before onStart(), whose loadCachedVideos() and setListeners() use the views
        // bound here.
        isMeizu();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the finished list is re-read and a new adapter and wrapper are
        // built each time the activity returns to the foreground.
        loadCachedVideos();
        setListeners();
    }

    /**
     * Registers the receiver (undone in onDestroy()), binds every view, and configures a vertical
     * LinearLayoutManager with the default item animator.
     */
    private void isMeizu() {
        //接收广播
        receiver = new MyBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("UiAction");
        registerReceiver(receiver, filter);

        cachedVideos = new ArrayList<>();

        //toolbar
        normalToolbar = (Toolbar) findViewById(R.id.mTbNormal);
        setSupportActionBar(normalToolbar);
        backButton = (ImageButton) findViewById(R.id.mIbtBack);
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        recyclerView.setHasFixedSize(true);
        nameText = (TextView) findViewById(R.id.mTvName);
        cacheSizeText = (TextView) findViewById(R.id.mTvCacheSize);
        progressBar = (ProgressBar) findViewById(R.id.mProgress);
        deleteToolbar = (Toolbar) findViewById(R.id.mTbDelete);
        // The second setSupportActionBar() call replaces the first, so deleteToolbar is the action
        // bar that remains.
        setSupportActionBar(deleteToolbar);
        editButton = (ImageButton) findViewById(R.id.mIbtEdit);
        checkButton = (ImageButton) findViewById(R.id.mIbtCheck);
        cancelText = (TextView) findViewById(R.id.mTvCancel);
        deleteLayout = (LinearLayout) findViewById(R.id.mLlDelete);
        selectAllText = (TextView) findViewById(R.id.mTvSelectAll);
        deleteText = (TextView) findViewById(R.id.mTvDelete);
        cacheFileLayout = (LinearLayout) findViewById(R.id.mLyCacheFile);
        // This click listener is set once here; the other views get theirs in setListeners().
        cacheFileLayout.setOnClickListener(this);
        cacheStatusText = (TextView) findViewById(R.id.mTvCache);
        final LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layout);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private void loadCachedVideos() {
        // Builds a new VideoListAdapter over exactly the list this query returns, then chooses the
        // wrapper state by emptiness; an empty result also hides the edit button.
        cachedVideos = DataSupport.where("isDownloadSuccess = ?", "2").find(DownLoadInfo.class);
        videoAdapter = new VideoListAdapter(cachedVideos, selectAllText,deleteText, this);
        RecyclerStateViews.setEmptyText("您暂未缓存视频");
        wrapperAdapter = RecyclerStateViews.createStateViews(this, recyclerView, videoAdapter, this);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.setAdapter(wrapperAdapter);
        if (ListUtil.isListEmpty(cachedVideos)){
            editButton.setVisibility(View.GONE);
            wrapperAdapter.setState(2);
        }else {
            wrapperAdapter.setState(0);
        }
        refreshCacheStatus();
    }

    /**
     * Resets the summary row to "暂无视频", "0" and "0M/0M" first, so stale values disappear when no
     * record qualifies. Otherwise it shows the count and the first record's name and progress;
     * e.g. three pending records show "3".
     */
    private void refreshCacheStatus() {
        final List<DownLoadInfo> downResult =  DataSupport.where("isDownloadSuccess = ? or isDownloadSuccess =? or isDownloadSuccess =?",
                "0",
                "1",
                "3"
        ).find(DownLoadInfo.class);
        nameText.setText("暂无视频");
        cacheSizeText.setText("0");
        progressBar.setProgress(0);
        cacheStatusText.setText("0M/0M");
        if (!ListUtil.isListEmpty(downResult)) {
            cacheFileLayout.setVisibility(View.VISIBLE);
            cacheSizeText.setText(downResult.size()+"");
            nameText.setText(downResult.get(0).getName());
            progressBar.setProgress(downResult.get(0).getDownloadPosition());
            String displayText;
            // An error code of -1 shows cached and total sizes, and any other code shows the
            // stored error message instead.
            if (downResult.get(0).getErrorCode() == -1) {
                displayText = downResult.get(0).getCacheSize() + "M/" + downResult.get(0).getTotalSize() + "M";
                cacheStatusText.setText(displayText);
            }else {
                cacheStatusText.setText(downResult.get(0).getErrorMsg());
            }
        }else {
            // The whole summary row is hidden when nothing is pending.
            cacheFileLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Re-reads the finished records. If there are any, it sends them together with the current
     * cachedVideos to ListUpdateHandler as one MSG_UPDATE_LIST message. Both size branches send
     * the same message. With no finished records, only the empty state is set and cachedVideos
     * keeps its contents.
     */
    public void isXiaomi() {
        final List<DownLoadInfo> videos = DataSupport.where("isDownloadSuccess = ?", "2").find(DownLoadInfo.class);
        if (!ListUtil.isListEmpty(videos)) {
            //有一个视频已缓存完毕，但List中无就也显示出来
            if (updateHandler == null) {
                updateHandler = new ListUpdateHandler(LoadedVideoActivity.this);
            }

            if (videos.size() == cachedVideos.size()) {
                //无新视频，判断是否有视频被删
                for (int m = 0; m < videos.size(); m++) {
                    if (!videos.get(m).getMid().equals(cachedVideos.get(m).getMid())) {
                    }
                }
                //更新List
                Message msg = new Message();
                Bundle data = new Bundle();

                data.putSerializable(OLD_LIST_KEY, (Serializable) cachedVideos);
                data.putSerializable(NEW_LIST_KEY, (Serializable) videos);
                msg.setData(data);
                msg.what = MSG_UPDATE_LIST;
                updateHandler.sendMessage(msg);
            } else {
                //更新List
                Message msg = new Message();
                Bundle data = new Bundle();

                data.putSerializable(OLD_LIST_KEY, (Serializable) cachedVideos);
                data.putSerializable(NEW_LIST_KEY, (Serializable) videos);
                msg.setData(data);
                msg.what = MSG_UPDATE_LIST;
                updateHandler.sendMessage(msg);
            }
        }else {
            wrapperAdapter.setState(2);
        }
    }

    /**
     * Enables either deleteToolbar or editButton, depending on deleteToolbar's visibility at the
     * time this runs. It then routes the remaining clicks to onClick(), which dispatches by view
     * id.
     */
    private void setListeners() {
        if (deleteToolbar.getVisibility() == View.VISIBLE) {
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
        cancelText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLyCacheFile:
                // cancelText is visible only in selection mode, so the pending-downloads screen
                // cannot open while items are being selected; on return, onActivityResult()
                // refreshes everything.
                if (cancelText.getVisibility() == View.GONE) {
                    Intent intent = new Intent();
                    intent.setClass(this,DownloadCacheActivity.class);
                    startActivityForResult(intent,0);
                }
                break;
            case R.id.mIbtEdit:
                // Enters selection mode. It swaps the back and edit buttons for the cancel text
                // and delete bar, and shows the current selection count, which is normally 0 right
                // after entering.
                if (cachedVideos.size()>0) {
                    ViewAnimations.showView(this,deleteLayout);
                    ViewAnimations.showView(this,cancelText);
                    ViewAnimations.hideView(this,backButton);
                    ViewAnimations.hideView(this,editButton);
                    videoAdapter.setSelectionMode(true);
                    deleteText.setText("删除（"+videoAdapter.getSelectedItems().size()+"）");
                    videoAdapter.notifyDataSetChanged();
                    wrapperAdapter.setState(0);
                }else {
                    Snackbar.make(recyclerView, "空空如也，去下载视频吧！", Snackbar.LENGTH_SHORT).show();
                }
                break;
            case R.id.mIbtBack:
                finish();
                break;
            case R.id.mTvCancel:
                cancelSelection();
                break;
            case R.id.mTvDelete:
                // Membership is decided by each item's isChecked() flag; selectedList is only
                // checked for emptiness and is cleared on the first removal.
                if (deleteText.getVisibility() == View.VISIBLE) {
                    List<DownLoadInfo> selectedList = videoAdapter.getSelectedItems();
                    if (ListUtil.isListEmpty(selectedList)) {
                        Toast.makeText(LoadedVideoActivity.this, getString(R.string.no_selected), Toast.LENGTH_SHORT).show();
                    } else {
                        //选中的项删除
                        ListIterator<DownLoadInfo> it = cachedVideos.listIterator();
                        while (it.hasNext()) {
                            DownLoadInfo item = it.next();
                            if (item.isChecked()) {
                                //发送广播到服务，停止该处下载任务
                                Intent intent = new Intent();
                                intent.setAction("ServiceAction");
                                intent.putExtra("downloadAction", "cancle");
                                intent.putExtra("url",item.getUrl());
                                sendBroadcast(intent);

                                it.remove();
                                int cols = item.delete();
                                System.out.println("删除了已下载视频：" + cols);
                                selectedList.clear();
                                videoAdapter.notifyDataSetChanged();
                            }
                        }
                        //选中的元素也一并删除了
                        videoAdapter.setSelectionMode(false);
                        videoAdapter.notifyDataSetChanged();
                        ViewAnimations.hideView(this,cancelText);
                        ViewAnimations.showView(this,editButton);
                        ViewAnimations.hideView(this,deleteLayout);
                        ViewAnimations.showView(this,backButton);
                    }
                    // Runs whether or not anything was deleted. An emptied list switches to the
                    // empty state and hides the edit controls; otherwise the normal state is set.
                    if (ListUtil.isListEmpty(cachedVideos)){
                        wrapperAdapter.setState(2);
                        cancelText.setVisibility(View.GONE);
                        editButton.setVisibility(View.GONE);
                        ViewAnimations.hideView(this,deleteLayout);
                        ViewAnimations.showView(this,backButton);
                    }else {
                        wrapperAdapter.setState(0);
                    }
                }
                break;
        }
    }

    /**
     * Leaves selection mode. It clears the adapter's selection list and every item's checked flag,
     * resets the select-all label, and restores the back and edit buttons. Used by both the cancel
     * text and the Back key.
     */
    private void cancelSelection() {
        List<DownLoadInfo> result = videoAdapter.getSelectedItems();
        if (result != null){
            result.clear();
        }
        for (DownLoadInfo video:cachedVideos) {
            video.setChecked(false);
        }
        videoAdapter.setSelectionMode(false);
        selectAllText.setText(getString(R.string.select_all));
        videoAdapter.notifyDataSetChanged();
        ViewAnimations.hideView(this,cancelText);
        ViewAnimations.hideView(this,deleteLayout);
        ViewAnimations.showView(this,backButton);
        ViewAnimations.showView(this,editButton);
    }

    /**
     * 数据更新Handler
     */
    private static class ListUpdateHandler extends Handler {
        /**
         * Holds the activity weakly so a queued message does not keep a destroyed activity alive;
         * handleMessage() returns early once the reference is cleared.
         */
        private WeakReference<LoadedVideoActivity> activityRef;

        public ListUpdateHandler(LoadedVideoActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LoadedVideoActivity activity = activityRef.get();

            if (activity == null || msg.getData() == null) {
                return;
            }

            switch (msg.what) {
                case MSG_UPDATE_LIST:
                    Bundle data = msg.getData();
                    List<DownLoadInfo> oldList = (List<DownLoadInfo>) data.getSerializable(OLD_LIST_KEY);
                    List<DownLoadInfo> newList = (List<DownLoadInfo>) data.getSerializable(NEW_LIST_KEY);

                    // An empty new list leaves the display unchanged. Otherwise cachedVideos is
                    // cleared and refilled in place, so the adapter holding that list sees the new
                    // rows.
                    if (!ListUtil.isListEmpty(newList)) {
                        if (! ListUtil.isListEmpty(activity.cachedVideos)) {
                            activity.cachedVideos.clear();
                        }
                        activity.cachedVideos.addAll(newList);
                        activity.videoAdapter.setCheckedPosition(activity.videoAdapter.getCheckedPosition());
                        activity.videoAdapter.notifyDataSetChanged();
                        activity.wrapperAdapter.setState(0);
                        // Outside selection mode the edit button is shown again, since the list
                        // now has items.
                        if (activity.cancelText.getVisibility() != View.VISIBLE) {
                            activity.editButton.setVisibility(View.VISIBLE);
                        }
                    }

                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first Back press leaves selection mode if it is active, and otherwise finishes the
        // activity. Repeated Back events and all other keys go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (deleteToolbar.getVisibility() == View.VISIBLE){

            }
            if (cancelText.getVisibility() == View.VISIBLE){
                cancelSelection();
            }else {
                finish();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver() call in isMeizu().
        unregisterReceiver(receiver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for any request or result code. It refreshes both the finished list and the summary
        // row, and shows the edit button again if finished items remain.
        isXiaomi();
        refreshCacheStatus();
        if (!ListUtil.isListEmpty(cachedVideos)){
            editButton.setVisibility(View.VISIBLE);
        }
    }
}
