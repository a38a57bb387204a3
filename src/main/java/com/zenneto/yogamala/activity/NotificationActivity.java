/*
 * Shows the signed-in user's notification list from the server and lets the user select and delete
 * entries. onCreate looks up the views, wires the listeners and wraps NotificationAdapter in a
 * StateAdapter. loadNotifications then fetches the list with the stored token, and
 * NotificationLoadCallback passes the parsed result to handleListResponse. The wrapper's state
 * code decides what the list area shows. Edit mode swaps the back and edit buttons for a cancel
 * label and a delete bar. msgList is shared with the adapter, so list changes appear only after
 * notifyDataSetChanged.
 */
package com.zenneto.yogamala.activity;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.adapter.NotificationAdapter;
import com.zenneto.yogamala.bean.NotificationInfo;
import com.zenneto.yogamala.bean.ResponseBasicInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.zenneto.yogamala.util.ViewAnimations;
import com.zenneto.yogamala.widget.OrientedDividerDecoration;
import com.zenneto.yogamala.widget.RecyclerStateViews;
import com.google.gson.Gson;
import com.stateview.core.adapter.StateAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseActivity implements View.OnClickListener {
	
    //加载状态：0 显示内容，1 加载中，2 空数据，3 加载失败
    StateAdapter wrapperAdapter;
    LinearLayout deleteLayout;
    TextView deleteView, cancelView,selectAllView;
    /**
     * Handed to NotificationAdapter as the same list object. handleListResponse appends to it, and
     * the delete case checks it to choose between the empty state and content.
     */
    List<NotificationInfo.MsglistBean> msgList = new ArrayList<>();
    RecyclerView recyclerView;
    Toolbar toolbar;
    NotificationAdapter msgAdapter;
    ImageButton backButton, editButton;
    TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // The order matters. isXiaomi looks up the views, isMeizu uses them and creates
        // wrapperAdapter, and loadNotifications calls wrapperAdapter.setState at once, so it
        // must come last.
        isXiaomi();
        isMeizu();
        loadNotifications();
    }

    //初始化Views
    private void isXiaomi() {
        // Looks up the views and sets up the RecyclerView with a vertical LinearLayoutManager, the
        // default item animator and a divider decoration.
        recyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new OrientedDividerDecoration(this, 1));
        toolbar = (Toolbar) findViewById(R.id.mTbNormal);
        setSupportActionBar(toolbar);
        backButton = (ImageButton) findViewById(R.id.mIbtBack);
        editButton = (ImageButton) findViewById(R.id.mIbtEdit);
        cancelView = (TextView) findViewById(R.id.mTvCancel);
        titleView = (TextView) findViewById(R.id.mTvTitle);
        deleteLayout = (LinearLayout) findViewById(R.id.mLlDelete);
        selectAllView = (TextView) findViewById(R.id.mTvSelectAll);
        deleteView = (TextView) findViewById(R.id.mTvDelete);
    }

    //绑定监听器
    private void isMeizu() {
        backButton.setOnClickListener(this);
        titleView.setText("消息通知");
        editButton.setOnClickListener(this);
        cancelView.setText(getResources().getString(R.string.cancel));
        cancelView.setOnClickListener(this);
        deleteView.setOnClickListener(this);
        // The adapter receives the select-all and delete labels along with the list. onClick and
        // exitEditMode read its selection back through getSelectedItems.
        msgAdapter = new NotificationAdapter(msgList, selectAllView, deleteView);
        RecyclerStateViews.setEmptyText("暂无消息通知");
        // This activity is passed in as the click listener, and onClick's retry cases handle the
        // retry view ids.
        wrapperAdapter = RecyclerStateViews.createStateViews(this, recyclerView, msgAdapter, this);
        recyclerView.setAdapter(wrapperAdapter);
        msgAdapter.setOnItemClickListener(new NotificationItemClickListener(this));//设置item监听器
    }

    /**
     * Serializes the ids with Gson into a JSON array for the "id" form field, so ids 3 and 7 are
     * sent as "[3,7]", together with the action type and the token header. When isListEmpty
     * reports the list empty, no request is made.
     */
    void submitMessageIds(List<Integer> messageIds, String type, final boolean isRefreshing) {
        if (!ListUtil.isListEmpty(messageIds)) {
            String token = UserPrefs.getUserInfo(this).getToken();
            Gson gson = new Gson();
            String json = gson.toJson(messageIds);
            System.out.println("转化的id：" + json);
            OkHttpUtils.post().url(ApiUrls.changeMsgUrl)
                    .addHeader("token", token)
                    .addParams("id", json)
                    .addParams("type", type)
                    .build()
                    .execute(new NotificationDeleteCallback(this,new ResponseBasicInfo(),isRefreshing));
        }
    }

    @Override
    public void onClick(View v) {
        // The selection is read once, before the switch. The edit case and the delete case both
        // use the adapter's selection as it is at the moment of the click.
        List<NotificationInfo.MsglistBean> selectedList = msgAdapter.getSelectedItems();
        switch (v.getId()) {
            case R.id.mIbtBack:
                finish();
                break;
            case R.id.retry_text:
            case R.id.retry_button:
            case R.id.retryRoot:
            case R.id.retry_iv:
                loadNotifications();
                wrapperAdapter.setState(1);
                break;
            case R.id.mIbtEdit:
                // Entering edit mode sets editable true and items disabled. exitEditMode and a
                // finished delete set both flags back the other way.
                msgAdapter.setEditable(true);
                msgAdapter.setItemEnabled(false);
                msgAdapter.notifyDataSetChanged();
                ViewAnimations.hideView(NotificationActivity.this, backButton);
                ViewAnimations.hideView(NotificationActivity.this, editButton);
                ViewAnimations.showView(NotificationActivity.this, cancelView);
                ViewAnimations.showView(NotificationActivity.this, deleteLayout);
                // The label shows how many items are already selected, so two selected items give
                // "删除（2）".
                deleteView.setText("删除（" + selectedList.size() + "）");
                wrapperAdapter.setState(0);
                break;
            case R.id.mTvCancel:
                exitEditMode(cancelView);
                wrapperAdapter.setState(0);
                break;
            case R.id.mTvDelete:
                //删除已选中的item并且更新ui
                if (ListUtil.isListEmpty(selectedList)) {
                    // With nothing selected, the delete case only shows a toast and stays in edit
                    // mode. The back button is still shown after the if/else.
                    ToastUtils.showShortToast(getApplicationContext(), getString(R.string.no_selected));
                } else {
                    // The delete request is sent first, and edit mode ends whatever the server
                    // later answers. The branch below picks the empty state (2) or content (0)
                    // from msgList as it stands right after the request is sent.
                    deleteSelected(selectedList);
                    msgAdapter.setEditable(false);
                    msgAdapter.setItemEnabled(true);
                    msgAdapter.notifyDataSetChanged();
                    ViewAnimations.hideView(this, deleteLayout);
                    if (ListUtil.isListEmpty(msgList)) {
                        cancelView.setVisibility(View.GONE);
                        editButton.setVisibility(View.GONE);
                        wrapperAdapter.setState(2);
                    } else {
                        ViewAnimations.hideView(this, cancelView);
                        ViewAnimations.showView(this, editButton);
                        wrapperAdapter.setState(0);
                    }
                }
                // Runs after both branches of the delete case, so the back button comes back even
                // when nothing was deleted.
                ViewAnimations.showView(this, backButton);
                break;
        }
    }

    /**
     * Collects the id of each selected bean in selection order and submits the ids with type "2"
     * and isRefreshing false.
     */
    private void deleteSelected(List<NotificationInfo.MsglistBean> selectedList){
        if (!ListUtil.isListEmpty(selectedList)) {
            List<Integer> selectedIds = new ArrayList<>();
            for (int i = 0; i < selectedList.size(); i++) {
                selectedIds.add(selectedList.get(i).getId());
            }
            if (!ListUtil.isListEmpty(selectedIds)) {
                Gson gson = new Gson();
                String ids = gson.toJson(selectedIds);
                String token = UserPrefs.getUserInfo(this).getToken();
                submitMessageIds(selectedIds, "2", false);
            }
        }
    }

    /**
     * Unchecks every item in msgList and clears the list that getSelectedItems returned. It then
     * resets the select-all text, turns off edit mode and restores the normal toolbar buttons.
     */
    private void exitEditMode(View view) {
        List<NotificationInfo.MsglistBean> selectedList = msgAdapter.getSelectedItems();
        for (int i = 0; i < msgList.size(); i++) {
            msgList.get(i).setChecked(false);
        }
        if (!ListUtil.isListEmpty(selectedList)) {
            selectedList.clear();
        }
        selectAllView.setText(getString(R.string.select_all));
        msgAdapter.setEditable(false);
        msgAdapter.setItemEnabled(true);
        msgAdapter.notifyDataSetChanged();
        ViewAnimations.showView(NotificationActivity.this, backButton);
        ViewAnimations.hideView(NotificationActivity.this, cancelView);
        ViewAnimations.hideView(NotificationActivity.this, deleteLayout);
        ViewAnimations.showView(NotificationActivity.this, editButton);
    }

    //加载消息列表
    private void loadNotifications() {
        // Sends a GET with the stored token as a header. The response goes to
        // NotificationLoadCallback, which holds this activity and an empty NotificationInfo.
        wrapperAdapter.setState(1);
        String token = UserPrefs.getUserInfo(getApplicationContext()).getToken();
        OkHttpUtils.get().url(ApiUrls.msgUrl)
                .addHeader("token", token)
                .build()
                .execute(new NotificationLoadCallback(this, new NotificationInfo()));
    }

    //消息列表加载回调
    void handleListResponse(NotificationInfo object) {
        // The code "200" is compared ignoring case. A non-empty list is appended to msgList after
        // any earlier entries and shown. An empty list shows the empty state and hides the edit
        // and cancel controls.
        if (object.getCode().equalsIgnoreCase("200")) {
            if (!ListUtil.isListEmpty(object.getMsglist())) {
                editButton.setVisibility(View.VISIBLE);
                for (int i = 0; i < object.getMsglist().size(); i++) {
                    NotificationInfo.MsglistBean bean = object.getMsglist().get(i);
                    msgList.add(bean);
                }
                msgAdapter.notifyDataSetChanged();
                wrapperAdapter.setState(0);
                editButton.setVisibility(View.VISIBLE);
            }else {
                editButton.setVisibility(View.GONE);
                cancelView.setVisibility(View.GONE);
                wrapperAdapter.setState(2);
            }
        } else{
            // For any other code the server message is shown as a toast. A message equal to the
            // data_is_null string counts as empty (2); any other message counts as a failure (3).
            // The edit button is hidden in both cases.
            ToastUtils.showShortToast(getApplicationContext(),object.getMsg());
            if (getString(R.string.data_is_null).equalsIgnoreCase(object.getMsg())){
                wrapperAdapter.setState(2);
                editButton.setVisibility(View.GONE);
            }else {
                wrapperAdapter.setState(3);
                editButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press while the cancel label is visible leaves edit mode instead of closing
        // the screen. Repeated key events and presses outside edit mode go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && cancelView.getVisibility() == View.VISIBLE) {
            exitEditMode(cancelView);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
