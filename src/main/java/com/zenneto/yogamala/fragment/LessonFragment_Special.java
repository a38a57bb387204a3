/*
 * Shows the recommended lesson list for one type and category pair. loadVideos first looks for a
 * cached RecommondVideo row in the LitePal database and binds its video list. When there is no
 * such row, it asks the server, and a callback object holding this fragment receives the response.
 * bindVideos turns each DataBasicInfo into a SimpleInfo in infos, the list the LessonAdapter was
 * built on. It then sorts infos by create time, writes the data to the database and switches the
 * state adapter between content and empty. reloadCachedVideos rebuilds infos from the database
 * alone and runs after every activity result.
 */
package com.zenneto.yogamala.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.adapter.LessonAdapter;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.CreateTimeComparator;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.zenneto.yogamala.bean.DataBasicInfo;
import com.zenneto.yogamala.bean.RecommondVideo;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.widget.PullToRefreshLayout;
import com.zenneto.yogamala.widget.RecyclerStateViews;
import com.recyclerview.extras.ListItemAnimator;
import com.recyclerview.extras.wrapper.HeaderWrapperAdapter;
import com.recyclerview.extras.wrapper.LoadMoreWrapperAdapter;
import com.stateview.core.adapter.StateAdapter;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

import space.sye.z.library.RefreshRecyclerView;

/**
 * 精选推荐的课程列表
 * 
 */
@SuppressLint("ValidFragment")
public class LessonFragment_Special extends Fragment implements View.OnClickListener {

	/**
	 * The framework re-creates fragments through the empty constructor; onCreate then takes type
	 * and category back from the saved instance state.
	 */
	protected Activity activity;
	/**
	 * Pull-to-refresh container; its refresh listener is a LessonRefreshListener holding this
	 * fragment.
	 */
	PullToRefreshLayout refreshLayout;
	RefreshRecyclerView refreshRecycler;
	
	private RefreshRecyclerView recyclerView;
	private View rootView;
	LessonAdapter adapter;
	/**
	 * Outermost adapter set on the list: it wraps the LessonAdapter through header and load-more
	 * wrappers and is switched between states by number.
	 */
	StateAdapter wrapperAdapter;
	/**
	 * Rows shown by the list. bindVideos only appends to it, and reloadCachedVideos clears it
	 * before rebuilding.
	 */
	public List<SimpleInfo> infos = new ArrayList<>();
	/**
	 * Database row for this type and category; when it is null, bindVideos saves only the
	 * individual beans.
	 */
	RecommondVideo video;
	/**
	 * Result of the last cache query in loadVideos; bindVideos checks it to choose between
	 * updating that row and saving a new one.
	 */
	private List<RecommondVideo> videos;
	//标记哪个分类课程
	String category;
	/**
	 * type and category are the keys for both the database query and the server request.
	 */
	private String type;
	private String token = "";

	public LessonFragment_Special() {}

	/**
	 * Sets the keys directly; after re-creation they come back only through onSaveInstanceState
	 * and onCreate.
	 */
	public LessonFragment_Special(String type, String categary) {
		this.category = categary;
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
			category = savedInstanceState.getString("category");
		}
	}

	/**
	 * Saves the keys under the names onCreate reads back.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("type", type);
		outState.putString("category", category);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflation, binding, loading and receiver registration happen only while rootView is
		// null, so the list and its data outlive view re-creation.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_lesson_special, container,
					false);
			initViews(rootView);
			loadVideos();
			// Listens for the "FragmentUpdate" broadcast; the receiver is unregistered in onDestroy().
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction("FragmentUpdate");
			activity.registerReceiver(refreshReceiver, mFilter);
		}
		// Detach the cached view from its previous parent, since a View can have only one parent
		// and adding it again would throw.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null)
			parent.removeView(rootView);
		
		return rootView;
	}

	private void initViews(View mView) {
		refreshLayout = (PullToRefreshLayout) mView.findViewById(R.id.mRefreshLayout);
		
		recyclerView = (RefreshRecyclerView) mView.findViewById(R.id.mRecycler);
		refreshLayout.setOnRefreshListener(new LessonRefreshListener(this));
		initAdapter();
	}
	
	/**
	 * Builds the chain LessonAdapter, header wrapper, load-more wrapper, then the state adapter
	 * that the RecyclerView gets. This fragment is passed as the listener, and onClick handles the
	 * retry view ids.
	 */
	public void initAdapter() {
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setItemAnimator(new ListItemAnimator());
		adapter = new LessonAdapter(infos, this, category);
		HeaderWrapperAdapter headerAdapter = new HeaderWrapperAdapter(adapter);
		LoadMoreWrapperAdapter loadMoreAdapter = new LoadMoreWrapperAdapter(headerAdapter);
		RecyclerStateViews.setEmptyText("暂无数据");
		if(wrapperAdapter==null){
			wrapperAdapter = RecyclerStateViews.createStateViews(activity, recyclerView, loadMoreAdapter, this);
		}
		recyclerView.setAdapter(wrapperAdapter);
	}
	
	/**
	 * 加载视频列表
	 */
	public void loadVideos() {

		// State 1 is shown before either source is read; bindVideos later sets 0 or 2.
		wrapperAdapter.setState(1);
	
		videos = DataSupport.where("type = ? and category = ?", type, category).find(RecommondVideo.class);
		// A cached row counts only if it exists and has a non-empty video list; otherwise the
		// server is asked.
		if (!ListUtil.isListEmpty(videos) && !ListUtil.isListEmpty(videos.get(0).getVideoList())) {
			
			// Kept so that bindVideos updates this row instead of saving a duplicate.
			video = videos.get(0);
			bindVideos(videos.get(0).getVideoList());
			
		} else {

			fetchVideos();
		}
	}

	/**
	 * 访问服务器，加载视频列表
	 */
	private void fetchVideos() {
		
		// token is reset first, so a logged-out user sends "".
		token = "";
		if (UserPrefs.isLoggedIn(activity)) {
			token = UserPrefs.getUserInfo(activity).getToken();
		}
		// Sends the token as a header and type and category as query parameters;
		// RecommendVideoCallback gets the response with a fresh RecommondVideo.
		OkHttpUtils.get()
		.url(ApiUrls.recommendUrl)
		.addHeader("token", token)
		.addParams("type", type)
		.addParams("category", category)
		.build().execute(new RecommendVideoCallback(this, new RecommondVideo()));
	}

	/**
	 * Sends the same request as fetchVideos; only the callback differs, LessonVideoCallback
	 * instead of RecommendVideoCallback.
	 */
	final void refreshVideos() {
		token = "";
		if (UserPrefs.isLoggedIn(activity)) {
			token = UserPrefs.getUserInfo(activity).getToken();
		}
		OkHttpUtils.get()
		.url(ApiUrls.recommendUrl)
		.addHeader("token", token)
		.addParams("type", type)
		.addParams("category", category)
		.build().execute(new LessonVideoCallback(this, new RecommondVideo()));
	}

	/**
	 * A null datalist adds nothing but still sorts and sets the state, so an empty infos gives
	 * state 2.
	 */
	void bindVideos(List<DataBasicInfo> datalist) {
		
		if (null != datalist) {

			int listSize = datalist.size();
			for (int i = 0; i < listSize; i++) {

				DataBasicInfo videoBean = datalist.get(i);
				// A mid of -1 is replaced by the row id, so id 42 with mid -1 gives mid 42, which
				// the SimpleInfo then carries.
				if(videoBean.getMid()==-1){
					videoBean.setMid(videoBean.getId());
				}
				
				// A missing or blank is_recommend defaults to "0".
				String isRecommend = "0";
				if(!StringUtils.isNullOrBlank(videoBean.getIs_recommend())){
					isRecommend = videoBean.getIs_recommend();
				}
				//将每一个bean转化为simpleInfo
				SimpleInfo mSimpleInfo = new SimpleInfo(ApiUrls.baseUrl + videoBean.getCover(), videoBean.getTitle(), videoBean.getContent(), videoBean.getMid(), isRecommend);
		        
				System.out.println("刷新的课程信息："+mSimpleInfo.getTitle()+","+mSimpleInfo.getImageUrl());
				mSimpleInfo.setCreate_time(videoBean.getCreate_time());
		        infos.add(mSimpleInfo);
		        // Each bean is saved to the database as it is bound.
		        videoBean.save();
			}
		} 
		// Sorts the whole list by create time, including rows bound earlier.
		Collections.sort(infos, new CreateTimeComparator());
		
		if (!ListUtil.isListEmpty(infos)) {

			if(video!=null){
				video.setType(type);
				video.setCategory(category);
				// 将精选推荐数据，保存到本地数据库
				if(!ListUtil.isListEmpty(videos) && !ListUtil.isListEmpty(videos.get(0).getVideoList())){
					video.update(video.getId());
				}else{
					video.save();
				}
			}
			// 0 shows the rows; 2 shows the empty view.
			wrapperAdapter.setState(0);
		}else{
			wrapperAdapter.setState(2);
		}

	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Runs for every request and result code and reloads from the database only.
		reloadCachedVideos();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// onCreateView registers only while rootView is null, so at most once per instance, which
		// matches this single unregister.
		activity.unregisterReceiver(refreshReceiver);
	}
	
	// 接收 FragmentUpdate 广播
	BroadcastReceiver refreshReceiver = new LessonReceiver(this);
		
		@Override
		public void onClick(View view) {
			// Any of the four retry views reruns loadVideos, which tries the cache again before
			// the server.
			switch (view.getId()) {
			case R.id.retryRoot:
				case R.id.retry_iv:
				case R.id.retry_text:
				case R.id.retry_button:
					loadVideos();
					break;
				default:
					break;
				}
		}

	
	
			// 从本地数据库重新加载课程列表
			public void reloadCachedVideos(){
				
				if (!ListUtil.isListEmpty(infos)){
					infos.clear();
					wrapperAdapter.notifyDataSetChanged();
				}
				// With no rows, infos is left empty and the state is not updated.
				List<RecommondVideo> result_video = DataSupport.where("type = ? and category = ?", type, category).find(RecommondVideo.class);
				if(result_video.size() > 0){
					
					// With two or more rows, the first is deleted from the database and the second
					// is shown: rows A and B leave only B stored and bound. The in-memory list
					// still holds both entries, so the size check below still sees two.
					if (!ListUtil.isListEmpty(result_video) && result_video.size() > 1){
						
						result_video.get(0).delete();
					}
					
					RecommondVideo result = null;
					if(result_video.size() > 1){
						
						result = result_video.get(1);
					}else{
						
						result = result_video.get(0);
					}
					
					if(result != null){
						
						// Here mid is used as stored, with no -1 replacement, and nothing is saved
						// back.
						int listSize = result.getVideoList().size();
						for(int i = 0; i < listSize; i++){
							DataBasicInfo videoBean = result.getVideoList().get(i);
							String isRecommend = "0";
							if(!StringUtils.isNullOrBlank(videoBean.getIs_recommend())){
								isRecommend = videoBean.getIs_recommend();
							}
							SimpleInfo mSimpleInfo = new SimpleInfo(ApiUrls.baseUrl + videoBean.getCover(), videoBean.getTitle(), videoBean.getContent(), videoBean.getMid(), isRecommend);
							mSimpleInfo.setCreate_time(videoBean.getCreate_time());
							System.out.println("返回回调的课程详情："+mSimpleInfo.getTitle()+","+mSimpleInfo.getImageUrl());
							infos.add(mSimpleInfo);
						}
						Collections.sort(infos, new CreateTimeComparator());
					}
					
					// State 0 is set whenever a row exists, even if its video list was empty.
					wrapperAdapter.setState(0);
					wrapperAdapter.notifyDataSetChanged();
				}
			}
}
