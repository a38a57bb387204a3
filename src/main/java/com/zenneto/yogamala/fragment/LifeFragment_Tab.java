/*
 * Shows one type's list of life items, with a database cache, paging and favorite updates.
 * loadItems binds the first LifeInfo row stored for the type, or asks the server for the current
 * page when no row with items exists. bindItems turns each LifeBasicInfo into a SimpleInfo
 * appended to items, the list the LifeAdapter shows. It also saves first-page beans and the info
 * row, then sets the state adapter to content or empty. onActivityResult patches one row's
 * favorite data from the returned intent, and the retry views restart from page 1.
 */
package com.zenneto.yogamala.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.adapter.LifeAdapter;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.IntentKeys;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.zenneto.yogamala.bean.LifeBasicInfo;
import com.zenneto.yogamala.bean.LifeInfo;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.widget.PullStateViews;
import com.zenneto.yogamala.widget.PullToRefreshLayout;
import com.zenneto.yogamala.widget.PullableRecyclerView;
import com.recyclerview.extras.ListItemAnimator;
import com.recyclerview.extras.wrapper.HeaderWrapperAdapter;
import com.recyclerview.extras.wrapper.LoadMoreWrapperAdapter;
import com.stateview.core.adapter.StateAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 生活的四个tab的列表
 * 
 */
@SuppressLint("ValidFragment")
public class LifeFragment_Tab extends Fragment implements View.OnClickListener {

	protected Activity activity;
	PullToRefreshLayout refreshLayout;
	PullStateViews loadHelper;
	
	private PullableRecyclerView recyclerView;
	private View rootView;
	private LifeAdapter adapter;
	StateAdapter wrapperAdapter;
	/**
	 * Result of the last cache query; bindItems checks it to update the info row rather than save
	 * a duplicate.
	 */
	private List<LifeInfo> infos;
	/**
	 * Row that bindItems saves with type and time; when it is null, only the beans are saved.
	 */
	LifeInfo info;
	/**
	 * Rows behind the LifeAdapter; bindItems only appends, and onActivityResult replaces entries
	 * by index.
	 */
	List<SimpleInfo> items = new ArrayList<>();
	//标记哪个大类
	String type;
	//加载页面的类型
    private final int statusLoading = 1;
    private final int statusEmpty = 2;
    /**
     * Page number sent to the server, starting at 1; beans are written to the database only when
     * it is 1 or lower.
     */
    int page = 1;
    /**
     * Size of the last list passed to bindItems, not a total across pages.
     */
    private int totalCount;
	private String token = "";

	public LifeFragment_Tab() {}

	/**
	 * The type survives re-creation through onSaveInstanceState and onCreate.
	 */
	public LifeFragment_Tab(String type) {
		this.type = type;
	}
	

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (Activity)context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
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
		// Inflation, binding and the first load happen once; later calls return the cached view
		// detached from its old parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_master_culture, container,
					false);
			initViews(rootView);
			loadItems();
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);
		return rootView;
	}

	private void initViews(View mView) {
		recyclerView = (PullableRecyclerView) mView.findViewById(R.id.mRecycler);
		refreshLayout = (PullToRefreshLayout) mView.findViewById(R.id.refresh_view);
		refreshLayout.setOnRefreshListener(new LifeRefreshListener(this));
		
		initAdapter();
	}
	
	public void initAdapter() {
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setItemAnimator(new ListItemAnimator());
		// The adapter gets the list URL along with items.
		adapter = new LifeAdapter(items, this, ApiUrls.lifesUrl);
		HeaderWrapperAdapter headerAdapter = new HeaderWrapperAdapter(adapter);
		LoadMoreWrapperAdapter loadMoreAdapter = new LoadMoreWrapperAdapter(headerAdapter);
		loadHelper = new PullStateViews();
        loadHelper.setClickListener(this);
		wrapperAdapter = PullStateViews.createStateViews(activity, recyclerView, loadMoreAdapter);
		recyclerView.setAdapter(wrapperAdapter);
	}
	

	/**
	 * 加载列表
	 */
	public void loadItems() {

		// State 1 is shown before the cache or the server is read.
		wrapperAdapter.setState(1);

		infos = DataSupport.where("type = ?", type).find(LifeInfo.class);;
		// A cached row counts only when its life list is non-empty.
		if (!ListUtil.isListEmpty(infos) && !ListUtil.isListEmpty(infos.get(0).getLifeList())) {

			bindItems(infos.get(0).getLifeList());
		} else {

			fetchPage();
		}
	}

	
	/**
	 * 访问服务器，加载列表
	 */
	final void fetchPage() {
		token = "";
		if (UserPrefs.isLoggedIn(activity)) {
			token = UserPrefs.getUserInfo(activity).getToken();
		}
		// Sends the current page number unchanged, with the token as a header; LifeInfoCallback
		// gets the response.
		OkHttpUtils.get()
		.url(ApiUrls.lifesUrl)
		.addHeader("token", token)
		.addParams("type", type)
		.addParams("page", ""+page) 
		.build().execute(new LifeInfoCallback(this, new LifeInfo()));
	}
	
	final void fetchNextPage() {
		token = "";
		if (UserPrefs.isLoggedIn(activity)) {
			token = UserPrefs.getUserInfo(activity).getToken();
		}
		// Same request as fetchPage, but LifeSyncCallback handles the response.
		OkHttpUtils.get()
		.url(ApiUrls.lifesUrl)
		.addHeader("token", token)
		.addParams("type", type)
		.addParams("page", ""+page)
		.build().execute(new LifeSyncCallback(this, new LifeInfo()));
	}

	/**
	 * A null list leaves totalCount unchanged and adds nothing; the state is then set from the
	 * items already present.
	 */
	void bindItems(List<LifeBasicInfo> datalist) {
		
		if (null != datalist) {
			totalCount = datalist.size();
		}
		if (null != datalist) {

			int listSize = datalist.size();
			for (int i = 0; i < listSize; i++) {

				LifeBasicInfo itemsBean = datalist.get(i);
				// A mid of -1 takes the row id, so id 7 gives mid 7.
				if(itemsBean.getMid()==-1){
					itemsBean.setMid(itemsBean.getId());
				}
				
				itemsBean.getIs_favorited();
				
				//将每一个bean转化为simpleInfo
				SimpleInfo mSimpleInfo = new SimpleInfo(ApiUrls.baseUrl + itemsBean.getCover(), itemsBean.getTitle(), itemsBean.getContent(), 
						                                itemsBean.getMid(),itemsBean.getIs_favorited() , itemsBean.getFavorite_count(),itemsBean.getView_count());
				
				
		        items.add(mSimpleInfo);
		        // Only beans bound while page is 1 or lower are saved, so the cache holds the
		        // first page.
		        if(page<=1){
		        	itemsBean.save();
		        }

			}
		}
		
		if (!ListUtil.isListEmpty(items)){

			if(info!=null){
				info.setType(type);
				// Update time is in seconds: 12,345 ms since the epoch gives 12.
				info.setUpdatatime(System.currentTimeMillis()/1000);
				
				// Update the cached row when loadItems found one with items; otherwise save a new
				// row.
				if(!ListUtil.isListEmpty(infos) && !ListUtil.isListEmpty(infos.get(0).getLifeList())){
					info.update(info.getId());
				}else{
					info.save();
				}
			}
			wrapperAdapter.setState(0);
		}else {
			wrapperAdapter.setState(2);
		}
		
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 返回值为取消了收藏或添加了收藏，以及该数据在列表中的位置
		if (data != null) {
			// Only request code 0 with RESULT_OK is handled; every other result is ignored.
			if (requestCode == 0 && resultCode == android.app.Activity.RESULT_OK) {
				
				String id = data.getStringExtra(IntentKeys.idKey);
				// A missing clickIndex defaults to -1, which skips the update; a missing
				// favorite_count defaults to 0.
				Integer clickIndex = data.getIntExtra("clickIndex", -1);
				boolean isAddToCollect = data.getBooleanExtra("is_add_2_collect", false);
				
				Integer favoriteCount = data.getIntExtra("favorite_count", 0);
				
				System.out.println("id："+id+"，index："+clickIndex+"，收藏："+isAddToCollect);
				// 传递值有效时
				if (!StringUtils.isBlank(id) && -1 != clickIndex) {

					//设置is_favorited
					
					SimpleInfo info = items.get(clickIndex);
					// The boolean maps to 1 or 0 and goes to both is_favorited and number. Index
					// 3, added, count 12 gives item 3 favorite_count 12, is_favorited 1 and number
					// 1. clickIndex must be a valid position in items.
					int isFavorited = 0;
					if(isAddToCollect){
						isFavorited = 1;
					}
					info.setFavorite_count(favoriteCount);
					info.setIs_favorited(isFavorited);
					info.setNumber(isFavorited);
						
					items.set(clickIndex, info);
					// The inner adapter is told about the one row, then the wrapper refreshes
					// everything and shows content.
					adapter.notifyItemChanged(clickIndex);
					wrapperAdapter.notifyDataSetChanged();
					wrapperAdapter.setState(0);
					
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels any toast still showing when the fragment leaves the foreground.
		ToastUtils.cancelToast();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.retryRoot:
		case R.id.retry_iv:
		case R.id.retry_text:
		case R.id.retry_button:
			// Resets paging before loadItems, which tries the cache first; items is not cleared
			// here.
			page = 1;
			loadItems();
			break;
		default:
			break;
		}
	}
}
