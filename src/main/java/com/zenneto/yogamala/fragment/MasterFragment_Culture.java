/*
 * Shows a pull-to-refresh list of entries for one type string; MasterFragment creates it with "1"
 * and "2". On the first view creation it builds a chain of adapters over the shared items list,
 * then loadData looks for a cached MasterInfo of that type in LitePal. If cached entries exist,
 * they are appended directly; otherwise a request for the current page goes to mastersUrl. The
 * network callbacks and the refresh listener are given this fragment. appendItems turns
 * DataBasicInfo records into SimpleInfo rows, saves first-page records, and sets the state view
 * according to whether items is empty. Retry taps reset the page and run loadData again.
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
import com.zenneto.yogamala.adapter.MasterAdapter;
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
 * 大师文化
 */
@SuppressLint("ValidFragment")
public class MasterFragment_Culture extends Fragment implements View.OnClickListener {

    private static final int GRID_SPAN = 2;

    PullToRefreshLayout refreshLayout;

    PullStateViews headerHelper;

    protected Activity hostActivity;
    private PullableRecyclerView recyclerView;
    private MasterAdapter adapter;
    private View rootView;

    MasterInfo masterInfo;

    private List<MasterInfo> masterInfos;

    com.stateview.core.adapter.StateAdapter statusView;
    List<SimpleInfo> items = new ArrayList<>();
    int page = 1;

    private int totalCount;

    String type;

    private static final int FIRST_PAGE = 1;

    /**
     * The type is set by the one-argument constructor. If the framework recreates this fragment
     * through the empty constructor, onCreate takes it back from the saved instance state.
     */
    public MasterFragment_Culture() {
    }

    /**
     * MasterFragment uses this constructor with "1" and "2"; the value is what loadData filters
     * cached rows by and what requests send as the type parameter.
     */
    public MasterFragment_Culture(String type) {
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
        // The null check keeps a type set by the constructor; the saved state fills it only after
        // recreation through the empty constructor.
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
        // The root view is cached, so views are bound and data is loaded once per fragment
        // instance, even when the pager asks for the view again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_master_culture, container, false);
            initViews(rootView);
            loadData();
        }
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        // A reused root may still be attached to its old container, and a View cannot have two
        // parents, so it is detached before being returned.
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    private void initViews(View rootView) {
        recyclerView = (PullableRecyclerView) rootView.findViewById(R.id.mRecycler);
        refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.refresh_view);
        refreshLayout.setOnRefreshListener(new CultureRefreshListener(this));

        initRecycler();
    }

    public void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SizedDividerDecoration(getContext(), 1, R.drawable.divider_bg));
        recyclerView.setItemAnimator(new com.recyclerview.extras.ListItemAnimator());

        // The adapter is built over the items field itself, so rows that appendItems adds to items
        // are what this adapter shows.
        adapter = new MasterAdapter(items, hostActivity);

        com.recyclerview.extras.wrapper.HeaderWrapperAdapter headerAdapter = new com.recyclerview.extras.wrapper.HeaderWrapperAdapter(adapter);
        com.recyclerview.extras.wrapper.LoadMoreWrapperAdapter moreAdapter = new com.recyclerview.extras.wrapper.LoadMoreWrapperAdapter(headerAdapter);

        headerHelper = new PullStateViews();
        headerHelper.setClickListener(this);
        // The state adapter wraps the load-more wrapper, which wraps the header wrapper around
        // MasterAdapter; that outermost adapter, not MasterAdapter, is the one set on the
        // RecyclerView and switched by setState.
        statusView = PullStateViews.createStateViews(hostActivity, recyclerView, moreAdapter);
        recyclerView.setAdapter(statusView);
    }

    public void loadData() {

        // State 1 is set before either path runs; appendItems later moves it to 0 or 2.
        statusView.setState(1);

        // Only the first matching row is used. With no row, or a row whose master list is empty,
        // the page is fetched; otherwise the cached list is shown without a network call.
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
     * This sends the same GET as requestNextPage, with type and the current page as a string (page
     * 1 gives "1"); the two methods differ only in the callback class that handles the reply.
     */
    final void requestPage() {
        OkHttpUtils.get()
                .url(ApiUrls.mastersUrl)
                .addParams("type", type)
                .addParams("page", "" + page)
                .build()
                .execute(new CultureInfoCallback(this, new MasterInfo()));
    }

    final void requestNextPage() {
        OkHttpUtils.get()
                .url(ApiUrls.mastersUrl)
                .addParams("type", type)
                .addParams("page", "" + page)
                .build()
                .execute(new CultureSyncCallback(this, new MasterInfo()));
    }

    void appendItems(List<DataBasicInfo> readDatas) {
        if (readDatas != null) {
            // Records the size of this batch alone, not the running total in items.
            totalCount = readDatas.size();
            for (int i = 0; i < readDatas.size(); i++) {
                DataBasicInfo data = readDatas.get(i);
                // A mid of -1 is replaced by the record's own id, so each row still carries an
                // identifier; for example, a record with id 42 and mid -1 becomes mid 42.
                if (data.getMid() == -1) {
                    data.setMid(data.getId());
                }

                // The cover is stored as a path and prefixed with baseUrl here to form the image
                // address.
                SimpleInfo item = new SimpleInfo(ApiUrls.baseUrl
                        + data.getCover(),
                        data.getTitle(),
                        data.getContent(),
                        data.getMid());
                items.add(item);

                // Only first-page records are persisted, including cached records passed in by
                // loadData while page is 1.
                if (page <= 1) {
                    data.save();
                }
            }
        }
        // The check is on the accumulated items list, so a null or empty later batch still leaves
        // the content state if earlier rows exist.
        if (ListUtil.isListEmpty(items)) {
            statusView.setState(2);
        } else {
            // Metadata is written only when masterInfo is non-null. Its timestamp is in seconds,
            // and it is saved as a new row when no cached row exists or the cached row has no
            // masters; otherwise the row is updated by its id.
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
                // A retry restarts from the first page before reloading, so the cache lookup and
                // request both use page 1.
                page = FIRST_PAGE;
                loadData();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing cancels any pending toast so it does not stay on screen after the list leaves
        // view.
        ToastUtils.cancelToast();
    }
}
