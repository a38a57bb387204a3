/*
 * Shows the recommended video list (type "1") in a pull-to-refresh recycler, reading the
 * LitePal-cached RecommondVideo rows first and sending a GET to the recommend endpoint only when
 * there is no cached row or its video list is empty. The response is handed to BasisVideoCallback
 * or BasisVideoRefreshCallback together with this fragment, and bindVideoList turns DataBasicInfo
 * records into SimpleInfo rows, sorts them by create time, saves them and switches the state
 * adapter. After the search screen returns, onActivityResult rebuilds the list from the database
 * alone. The items list and wrapperAdapter are created in initRecyclerView, so every loading path
 * depends on bindViews having run first.
 */
package com.zenneto.yogamala.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.activity.MainActivity;
import com.zenneto.yogamala.activity.SearchActivity;
import com.zenneto.yogamala.adapter.InfoListAdapter;
import com.zenneto.yogamala.bean.DataBasicInfo;
import com.zenneto.yogamala.bean.RecommondVideo;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.CreateTimeComparator;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.zenneto.yogamala.widget.PullToRefreshLayout;
import com.zenneto.yogamala.widget.RecyclerStateViews;
import space.sye.z.library.RefreshRecyclerView;
import com.recyclerview.extras.ListItemAnimator;
import com.recyclerview.extras.wrapper.HeaderWrapperAdapter;
import com.recyclerview.extras.wrapper.LoadMoreWrapperAdapter;
import com.stateview.core.adapter.StateAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class BasisFragment extends Fragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

	protected Activity activity;
	private String type = "1";//推荐栏目基础视频的类型是1
	private TextView titleView;
	private RelativeLayout searchLayout;
	private Button searchButton;
	/**
	 * The same list instance is passed to InfoListAdapter, so adding to or clearing it changes
	 * what the adapter shows; it is created only in initRecyclerView.
	 */
	List<SimpleInfo> items;
	InfoListAdapter videoAdapter;
	private View emptyView;
	private RefreshRecyclerView recyclerView;
	private View rootView;
	/**
	 * Outermost adapter in the chain; as used here, state 1 is set while a load is pending, 0 when
	 * items exist and 2 when the list is empty.
	 */
	StateAdapter wrapperAdapter;
	/**
	 * Rows read by loadVideos; bindVideoList checks them again to choose between saving a new
	 * RecommondVideo and updating the existing one.
	 */
	private List<RecommondVideo> recommendVideos;
	private String token = "";
	PullToRefreshLayout refreshLayout;
	/**
	 * When non-null, bindVideoList gives it this fragment's type and saves or updates it once
	 * items exist.
	 */
	RecommondVideo recommendVideo;

	public static String[] bannerUrls = new String[]{
			"http://img2.imgtn.bdimg.com/it/u=1023930876,2577057362&fm=11&gp=0.jpg",
			"http://cdn.duitang.com/uploads/item/201505/29/20150529200613_T2cKW.jpeg",
			"http://www.popoho.com/d/file/wmmm/20160221/16_132419_8.jpg",
			"http://img3.redocn.com/20101213/20101211_0e830c2124ac3d92718fXrUdsYf49nDl.jpg",
			"http://img02.tooopen.com/images/20160216/tooopen_sy_156324542564.jpg",
			"http://pic13.nipic.com/20110415/1369025_121513630398_2.jpg",
			"http://img.taopic.com/uploads/allimg/140729/240450-140HZP45790.jpg",
			"http://pic36.nipic.com/20131217/6704106_233034463381_2.jpg",
			"http://p2.qqyou.com/pifu/UploadPic/2014-10/25/2014102522382619897.jpeg"};

	/**
	 * bindViews reads the "title" argument without a null check, so the fragment must be built
	 * through this method, which sets the arguments.
	 */
	public static BasisFragment newInstance(String title) {
		BasisFragment fragment = new BasisFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (Activity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept on the fragment, so views are bound and videos are loaded only the
		// first time a view is requested.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_basis, container, false);
			bindViews(rootView);
			loadVideos();
		}
		// A reused root may still be attached to its previous container, and returning a view that
		// has a parent makes the host's addView throw, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rebuilds the list from the database only, with no network call; the query uses the
		// literal "1", which matches the default value of type.
		if (!ListUtil.isListEmpty(items)) {
			items.clear();
		}
		List<RecommondVideo> recommondVideos = DataSupport.where("type = ?", "1").find(RecommondVideo.class);
		if (!ListUtil.isListEmpty(recommondVideos)) {
			RecommondVideo video = null;
			// With more than one cached row, the first row is deleted from the database and the
			// second is shown; for example, rows [A, B] delete A and show B. A single row is shown
			// and kept. The local list still holds both rows, so the same size check picks the
			// index.
			if (recommondVideos.size() > 1) {
				((RecommondVideo) recommondVideos.get(0)).delete();
			}
			if (recommondVideos.size() > 1) {
				video = (RecommondVideo) recommondVideos.get(1);
			} else {
				video = (RecommondVideo) recommondVideos.get(0);
			}

			if (video != null) {
				// Unlike bindVideoList, the mid and is_recommend values are copied as stored, with
				// no -1 or blank-flag handling, and nothing is saved.
				for (int i = 0; i < video.getVideoList().size(); i++) {
					DataBasicInfo info = (DataBasicInfo) video.getVideoList().get(i);
					int id = info.getMid();
					String flag = info.getIs_recommend();
					SimpleInfo item = new SimpleInfo(ApiUrls.baseUrl + info.getCover(),
							info.getTitle(), info.getContent(), id, flag);
					item.setCreate_time(info.getCreate_time());
					items.add(item);
				}
				Collections.sort(items, new CreateTimeComparator());
			}
		}
		// The content state is set even when no rows were found and items is left empty.
		wrapperAdapter.setState(0);
	}

	/**
	 * Must run before loadVideos, because initRecyclerView at its end creates items and
	 * wrapperAdapter, and loadVideos uses both.
	 */
	public void bindViews(View v) {
		searchLayout = (RelativeLayout) v.findViewById(R.id.mBtnSearchRLayout);
		searchButton = (Button) v.findViewById(R.id.mBtnSearch);
		refreshLayout = (PullToRefreshLayout) v.findViewById(R.id.mRefreshView);
		recyclerView = (RefreshRecyclerView) v.findViewById(R.id.mRecycler);
		titleView = (TextView) v.findViewById(R.id.mTvTitle);
		searchLayout.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		Bundle bundle = getArguments();
		String title = bundle.getString("title");
		titleView.setText(title);
		MainActivity.fromNotification = true;
		refreshLayout.setOnRefreshListener(this);
		initRecyclerView();//初始化列表
	}

	/**
	 * Adapter chain: InfoListAdapter inside a header wrapper, inside a load-more wrapper, inside
	 * the state adapter. The fragment is passed as the click listener for the state views, and
	 * onClick handles their retry ids.
	 */
	public void initRecyclerView() {
		items = new ArrayList<>();
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		recyclerView.setItemAnimator(new ListItemAnimator());
		videoAdapter = new InfoListAdapter(items, this);
		HeaderWrapperAdapter headerAdapter = new HeaderWrapperAdapter(videoAdapter);
		LoadMoreWrapperAdapter loadMoreAdapter = new LoadMoreWrapperAdapter(headerAdapter);
		RecyclerStateViews.setEmptyText("暂无数据");
		wrapperAdapter = RecyclerStateViews.createStateViews(
				activity,
				recyclerView,
				loadMoreAdapter, BasisFragment.this);
		recyclerView.setAdapter(wrapperAdapter);
	}

	/**
	 * The loading state is set before the cache check, so it shows while the network request is
	 * pending.
	 */
	public void loadVideos() {
		wrapperAdapter.setState(1);
		recommendVideos = DataSupport.where("type = ?", type).find(RecommondVideo.class);
		if (ListUtil.isListEmpty(recommendVideos) ||
				ListUtil.isListEmpty(((RecommondVideo) recommendVideos.get(0)).getVideoList())
				) {
			fetchVideos();
		} else {
			bindVideoList(((RecommondVideo) recommendVideos.get(0)).getVideoList());
		}
	}

	private void fetchVideos() {
		// token is a field. When the user is not logged in, an empty token is sent.
		token = "";
		if (UserPrefs.isLoggedIn(activity)) {
			token = UserPrefs.getUserInfo(activity).getToken();
		}
		com.zhy.http.okhttp.OkHttpUtils.get()
				.url(ApiUrls.recommendUrl)
				.addHeader("token", token)
				.addParams("type", type)
				.build()
				.execute(new BasisVideoCallback(this, new RecommondVideo()));
	}

	/**
	 * Sends the same request as fetchVideos; only the callback class differs, so a refresh result
	 * can be told apart from a first load.
	 */
	private void refreshVideos() {
		token = "";
		if (UserPrefs.isLoggedIn(activity)) {
			token = UserPrefs.getUserInfo(activity).getToken();
		}
		com.zhy.http.okhttp.OkHttpUtils.get()
				.url(ApiUrls.recommendUrl)
				.addHeader("token", token)
				.addParams("type", type)
				.build()
				.execute(new BasisVideoRefreshCallback(this, new RecommondVideo()));
	}

	/**
	 * Appends to items without clearing them first. A mid of -1 is replaced by the record's id,
	 * and a blank is_recommend becomes "0". Every record is saved through LitePal before the sort.
	 */
	void bindVideoList(List<DataBasicInfo> videoList) {
		if (!ListUtil.isListEmpty(videoList)) {
			for (int i = 0; i < videoList.size(); i++) {
				DataBasicInfo info = videoList.get(i);
				if (info.getMid() == -1) {
					info.setMid(info.getId());
				}
				String flag;
				if (!StringUtils.isNullOrBlank(info.getIs_recommend())) {
					flag = info.getIs_recommend();
				} else {
					flag = "0";
				}
				SimpleInfo item = new SimpleInfo(ApiUrls.baseUrl + info.getCover(),
						info.getTitle(), info.getContent(), info.getMid(), flag);
				item.setCreate_time(info.getCreate_time());
				items.add(item);
				info.save();
			}
			Collections.sort(items, new CreateTimeComparator());
		}
		if (!ListUtil.isListEmpty(items)) {
			// The save-or-update choice repeats the condition loadVideos used: with no cached row
			// or an empty cached list the object is saved as new, otherwise it is updated by its
			// own id.
			if (recommendVideo != null) {
				recommendVideo.setType(type);
				if (ListUtil.isListEmpty(recommendVideos) ||
						ListUtil.isListEmpty(((RecommondVideo) recommendVideos.get(0)).getVideoList())) {
					recommendVideo.save();
				} else {
					recommendVideo.update(recommendVideo.getId());
				}
			}
			wrapperAdapter.setState(0);
		} else {
			wrapperAdapter.setState(2);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mBtnSearch:
			case R.id.mBtnSearchRLayout:
				Intent i = new Intent(activity, SearchActivity.class);
				i.putExtra("tabIndex", -1);
                // The search screen is started for a result, so when it returns onActivityResult
                // reloads the list from the database.
                startActivityForResult(i, 0);
				break;
			// The retry ids come from the state views that initRecyclerView wired to this
			// fragment.
			case R.id.retry_button:
			case R.id.retryRoot:
			case R.id.retry_iv:
			case R.id.retry_text:
				loadVideos();
				break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		refreshVideos();
	}

	/**
	 * Load-more is accepted from the refresh layout but does nothing; only page-less reloads
	 * exist.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

	}
}
