/*
 * Lists person entries for one type string; MasterFragment creates it with type "3" as the first
 * pager page. On the first view creation, initViews wires the refresh listener and builds the
 * adapter chain, then loadData checks LitePal for a cached MasterInfo of that type. It shows the
 * cached list if there is one and otherwise requests the current page from mastersUrl. Requests
 * are handled by the Person callback classes, which receive this fragment, and appendItems
 * converts the records into SimpleInfo rows in the shared items list. The state view moves from 1
 * at load start to 0 or 2 depending on whether items is empty.
 */
package com.zenneto.yogamala.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.adapter.MasterPersonAdapter;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.bean.DataBasicInfo;
import com.zenneto.yogamala.bean.MasterInfo;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.widget.PullStateViews;
import com.zenneto.yogamala.widget.PullToRefreshLayout;
import com.zenneto.yogamala.widget.PullableRecyclerView;
import com.zenneto.yogamala.widget.SizedDividerDecoration;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 大师
 */
@SuppressLint("ValidFragment")
public class MasterFragment_Person extends Fragment implements View.OnClickListener {

    PullToRefreshLayout refreshLayout;

    PullStateViews headerHelper;

    protected Activity hostActivity;
    private PullableRecyclerView recyclerView;
    private MasterPersonAdapter adapter;
    private View rootView;

    private LinearLayoutManager layoutManager;

    MasterInfo masterInfo;

    private List<MasterInfo> masterInfos;

    com.stateview.core.adapter.StateAdapter statusView;
    List<SimpleInfo> items = new ArrayList<>();
    int page = 1;

    private int scrollOffset;

    boolean loaded = false;

    String type;

    private static final int FIRST_PAGE = 1;

    private static final int ITEM_LIMIT = 2;

    public MasterFragment_Person() {
    }

    /**
     * The type is set here. A framework recreation through the empty constructor takes it back
     * from the saved instance state in onCreate.
     */
    public MasterFragment_Person(String type) {
        // MasterFragment passes "3"; the value both filters cached rows and is sent as the type
        // request parameter.
        this.type = type;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A type already set by the constructor is kept; the saved bundle is consulted only when
        // it is still null after recreation.
        if (type == null && savedInstanceState != null) {
            type = savedInstanceState.getString("type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("type", type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Caching the root means views are bound and data is loaded once, while later calls reuse
        // the existing view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_master_culture, container, false);
            initViews(rootView);
            loadData();
        }
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        // The cached root may still belong to its previous container, and adding a View that
        // already has a parent throws, so it is detached first.
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    private void initViews(View rootView) {
        recyclerView = (PullableRecyclerView) rootView.findViewById(R.id.mRecycler);
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new PersonRefreshListener(this));

        initRecycler();
    }

    public void initRecycler() {

        layoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SizedDividerDecoration(getContext(), 1, R.drawable.divider_bg));
        recyclerView.setItemAnimator(new com.recyclerview.extras.ListItemAnimator());

        // The adapter shares the items list, so rows appended there by appendItems are the ones
        // MasterPersonAdapter shows.
        adapter = new MasterPersonAdapter(items, hostActivity);

        com.recyclerview.extras.wrapper.HeaderWrapperAdapter headerAdapter = new com.recyclerview.extras.wrapper.HeaderWrapperAdapter(adapter);
        com.recyclerview.extras.wrapper.LoadMoreWrapperAdapter moreAdapter = new com.recyclerview.extras.wrapper.LoadMoreWrapperAdapter(headerAdapter);

        headerHelper = new PullStateViews();
        headerHelper.setClickListener(this);
        // The StateAdapter wraps the load-more and header wrappers around MasterPersonAdapter; it
        // is the adapter set on the RecyclerView and the one whose state loadData and appendItems
        // change.
        statusView = PullStateViews.createStateViews(hostActivity, recyclerView, moreAdapter);
        recyclerView.setAdapter(statusView);
    }

    public void loadData() {

        statusView.setState(1);

        // Only the first matching cached row counts. A missing row or an empty master list
        // triggers a network fetch, and a non-empty list is appended straight away.
        masterInfos = DataSupport.where("type = ? ", type).find(MasterInfo.class);
        if (ListUtil.isListEmpty(masterInfos)) {
            requestPage();
        } else {
            if (ListUtil.isListEmpty(masterInfos.get(0).getMasterList())) {
                requestPage();
            } else {
                appendItems(masterInfos.get(0).getMasterList());
            }
        }
    }

    /**
     * Builds a GET with type and page as strings, for example type "3" and page "1".
     * requestNextPage sends the identical request and differs only in using PersonSyncCallback.
     */
    final void requestPage() {
        OkHttpUtils.get()
                .url(ApiUrls.mastersUrl)
                .addParams("type", type)
                .addParams("page", "" + page)
                .build()
                .execute(new PersonInfoCallback(this, new MasterInfo()));
    }

    final void requestNextPage() {
        OkHttpUtils.get()
                .url(ApiUrls.mastersUrl)
                .addParams("type", type)
                .addParams("page", "" + page)
                .build()
                .execute(new PersonSyncCallback(this, new MasterInfo()));
    }

    void appendItems(List<DataBasicInfo> readDatas) {
        if (readDatas != null) {
            for (int i = 0; i < readDatas.size(); i++) {
                DataBasicInfo data = readDatas.get(i);
                // Records with mid -1 take their id as mid, so a record with id 7 and mid -1 is
                // shown with mid 7.
                if (data.getMid() == -1) {
                    data.setMid(data.getId());
                }

                // The cover path is joined to baseUrl to give the row's image address.
                SimpleInfo item = new SimpleInfo(ApiUrls.baseUrl
                        + data.getCover(),
                        data.getTitle(),
                        data.getContent(),
                        data.getMid());
                items.add(item);

                // Saving happens only while page is at most 1, so cached rows replayed by loadData
                // on page 1 are saved again, and later pages are not persisted.
                if (page <= 1) {
                    data.save();
                }
            }
        }
        // The state depends on the accumulated items list rather than this batch, so an empty
        // batch after earlier rows still gives state 0.
        if (ListUtil.isListEmpty(items)) {
            statusView.setState(2);
        } else {
            // With a non-null masterInfo, the type and a seconds timestamp are set. It is inserted
            // when there is no cached row or the cached row has no masters, and updated by its id
            // otherwise.
            if (masterInfo != null) {
                masterInfo.setType(type);
                masterInfo.setUpdatatime(System.currentTimeMillis() / 1000);
                if (ListUtil.isListEmpty(masterInfos)) {
                    masterInfo.save();
                } else {
                    if (ListUtil.isListEmpty(masterInfos.get(0).getMasters())) {
                        masterInfo.save();
                    } else {
                        masterInfo.update(masterInfo.getId());
                    }
                }
            }

            statusView.setState(0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retry_text:
            case R.id.retry_button:
            case R.id.retryRoot:
            case R.id.retry_iv:
                // A retry goes back to the first page and reruns the cache lookup before any
                // network request.
                page = FIRST_PAGE;
                loadData();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels any pending toast when the fragment pauses.
        ToastUtils.cancelToast();
    }


}
