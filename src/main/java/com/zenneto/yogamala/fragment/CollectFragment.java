/*
 * Shows one tab of the user's favorites for the category given as the second argument, fetching
 * page 1 with the stored user token and handing the response to CollectVideoCallback with this
 * fragment. bindCollects turns each CollectInfo into a SimpleInfo row in items, the list that
 * CollectAdapter also holds, and sets the state adapter. Edit mode shows a select toggle and a
 * delete label; deleteSelected posts the checked ids to the unlike endpoint through
 * CancelCollectCallback. onActivityResult drops a row when another screen reports that its
 * favorite was cancelled.
 */
package com.zenneto.yogamala.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.activity.CollectActivity;
import com.zenneto.yogamala.adapter.CollectAdapter;
import com.zenneto.yogamala.bean.CollectInfo;
import com.zenneto.yogamala.bean.CollectVideo;
import com.zenneto.yogamala.bean.DataBasicInfo;
import com.zenneto.yogamala.bean.ResponseBasicInfo;
import com.zenneto.yogamala.bean.SimpleInfo;
import com.zenneto.yogamala.util.ApiUrls;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.StringUtils;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.util.UserPrefs;
import com.zenneto.yogamala.util.ViewAnimations;
import com.zenneto.yogamala.widget.RecyclerStateViews;
import com.stateview.core.adapter.StateAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏列表的子tab
 */
public class CollectFragment extends Fragment implements View.OnClickListener {
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";

	/**
	 * As used here, state 1 is set while a request is pending, 0 when items holds rows and 2 when
	 * it is empty.
	 */
	StateAdapter loadingAdapter;
	//用于recycleview
	List<SimpleInfo> items = new ArrayList<>();
	/**
	 * Reused for every delete request and cleared before it is filled.
	 */
	List<Integer> selectedIds = new ArrayList<>();

	CollectAdapter collectAdapter;
	protected Activity activity;
	View rootView;
	List<DataBasicInfo> collectedInfos;
	List<String> tags = new ArrayList<>();

	private String param1Value;
	/**
	 * Read from the second argument; it is sent as the "category" parameter on both fetch and
	 * delete, and is given to CollectAdapter.
	 */
	private String category;

	public ViewGroup deleteRoot;
	public ToggleButton selectToggle;
	public TextView deleteSelectView;
	RecyclerView recyclerView;
	CollectVideo collectVideo;
	String collectLabel = "收藏";

	public static CollectFragment newInstance(String param1, String param2) {
		CollectFragment fragment = new CollectFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		args.putString(ARG_PARAM2, param2);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			param1Value = getArguments().getString(ARG_PARAM1);
			category = getArguments().getString(ARG_PARAM2);
		}
	}

	/**
	 * Always asks for page 1; the token is read without a login check.
	 */
	private void fetchCollects() {
		loadingAdapter.setState(1);
		String token = UserPrefs.getUserInfo(activity).getToken();
		com.zhy.http.okhttp.OkHttpUtils.get()
				.url(ApiUrls.favoritesUrl)
				.addHeader("token", token)
				.addParams("category", category)
				.addParams("page", "1")
				.build()
				.execute(new CollectVideoCallback(CollectFragment.this, new CollectVideo()));
	}

	/**
	 * Entries that are null or lack a title or cover are skipped. Rows are appended without
	 * clearing, and the state follows items, not the incoming list, so an empty response leaves
	 * earlier rows shown with state 0.
	 */
	void bindCollects(List<CollectInfo> list) {

		if (!ListUtil.isListEmpty(list)) {
			for (int i = 0; i < list.size(); i++) {
				CollectInfo collect = list.get(i);
				if (collect == null || collect.getTitle() == null || collect.getCover() == null) {
					continue;
				}
				SimpleInfo item = new SimpleInfo(
						ApiUrls.baseUrl + collect.getCover(), collect.getTitle(),
						collect.getId(), collect.getCategory(), collect.getContent());
				items.add(item);
			}
		}
		if (!ListUtil.isListEmpty(items)) {
			loadingAdapter.setState(0);
		} else {
			loadingAdapter.setState(2);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		if (rootView == null) {
			// Runs once per view lifetime; onDestroyView clears rootView, so a recreated view
			// inflates again and fetches again.
			rootView = inflater.inflate(R.layout.fragment_collect, container, false);
			recyclerView = (RecyclerView) rootView.findViewById(R.id.mRecyclerView);
			// Must come before the adapter is built, because CollectAdapter receives selectToggle
			// and deleteSelectView.
			bindViews();
			LinearLayoutManager mgr = new LinearLayoutManager(getContext());
			mgr.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(mgr);
			recyclerView.setItemAnimator(new DefaultItemAnimator());
			collectAdapter = new CollectAdapter(
					items,
					category,
					CollectFragment.this,
					selectToggle, deleteSelectView);
			RecyclerStateViews.setEmptyText("暂无收藏");
			loadingAdapter = RecyclerStateViews.createStateViews(
					activity,
					recyclerView,
					collectAdapter, CollectFragment.this);
			recyclerView.setAdapter(loadingAdapter);
			// Called only after loadingAdapter exists, since fetchCollects sets its state first.
			fetchCollects();
			deleteSelectView.setOnClickListener(this);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private void bindViews() {
		deleteRoot = (ViewGroup) rootView.findViewById(R.id.mDeleteRoot);
		deleteSelectView = (TextView) rootView.findViewById(R.id.mTvDeleteSelect);
		selectToggle = (ToggleButton) rootView.findViewById(R.id.mSelectToggle);
	}

	/**
	 * Requires the host to be a CollectActivity. With an empty list it only calls isXiaomi and
	 * shows a toast; otherwise it shows the delete controls, checks the toggle and labels the
	 * delete button with the selected count, for example "删除（0）" when nothing is selected yet.
	 */
	public void enterEditMode() {
		CollectActivity collectActivity = (CollectActivity) activity;
		if (ListUtil.isListEmpty(items)) {
			collectActivity.isXiaomi();
			ToastUtils.showShortToast(getActivity(), "无数据");
		} else {

			ViewAnimations.showView(activity, deleteRoot);
			ViewAnimations.showView(activity, selectToggle);
			ViewAnimations.showView(activity, deleteSelectView);
			selectToggle.setChecked(true);
			collectAdapter.setEditMode(true);
			collectAdapter.notifyDataSetChanged();
			List<SimpleInfo> selected = collectAdapter.getSelectedItems();
			deleteSelectView.setText("删除（" + selected.size() + "）");
		}
	}

	/**
	 * Does nothing until all views and the adapter exist, and onDestroyView nulls the adapter, so
	 * a call after that is ignored. Only visible controls are hidden, every row is unchecked, and
	 * the list that getSelectedItems returns is cleared.
	 */
	public void exitEditMode() {
		if (selectToggle != null && deleteSelectView != null && deleteRoot != null && collectAdapter != null) {
			if (selectToggle.getVisibility() == View.VISIBLE) {
				ViewAnimations.hideView(activity, selectToggle);
			}
			if (deleteSelectView.getVisibility() == View.VISIBLE) {
				ViewAnimations.hideView(activity, deleteSelectView);
			}
			if (deleteRoot.getVisibility() == View.VISIBLE) {
				ViewAnimations.hideView(activity, deleteRoot);
			}
			for (int i = 0; i < items.size(); i++) {
				SimpleInfo item = items.get(i);
				item.setChecked(false);
			}

			List<SimpleInfo> selected = collectAdapter.getSelectedItems();
			if (!ListUtil.isListEmpty(selected)) {
				selected.clear();
			}
			collectAdapter.setEditMode(false);
			collectAdapter.notifyDataSetChanged();
		}
	}


	@Override
	public void onViewCreated(View view, @android.support.annotation.Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (Activity) context;
	}


	/**
	 * Clears items so the next view starts empty; the next onCreateView then refetches.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		collectAdapter = null;
		items.clear();
		rootView = null;
		recyclerView = null;
	}

	/**
	 * Needs both the "cancelCollection" and "id" extras. The id is parsed with Integer.parseInt,
	 * so a non-numeric value throws NumberFormatException. The state is reset afterwards: 2 when
	 * no rows remain, otherwise 0.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			String cancelColktxt = data.getStringExtra("cancelCollection");
			String id = data.getStringExtra("id");
			if (!StringUtils.isBlank(cancelColktxt) && !StringUtils.isBlank(id)) {
				if (cancelColktxt.equals("取消收藏")) {
					for (int i = 0; i < items.size(); i++) {
						if (items.get(i).getId() == Integer.parseInt(id)) {
							collectAdapter.removeAt(i);
						}
					}
					if (ListUtil.isListEmpty(items)) {
						loadingAdapter.setState(2);
					} else {
						loadingAdapter.setState(0);
					}
				}
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.mTvDeleteSelect:
				// The toast shows only when nothing is selected, and the delete runs only when
				// something is. Both also need isAdded() to be true.
				if (ListUtil.isListEmpty(collectAdapter.getSelectedItems()) && isAdded()) {
					ToastUtils.showShortToast(activity, activity.getString(R.string.no_selected));
				} else {
					if (isAdded()) {
						deleteSelected();
					}
				}
				break;
			case R.id.retry_button:
				// A retry refetches page 1, and bindCollects appends to whatever items holds.
				fetchCollects();
				break;
		}
	}

	/**
	 * Only items that are still checked are sent, and the ids go as List.toString text; for
	 * example, ids 3 and 7 are sent as "[3, 7]". Nothing is sent when the selection is empty.
	 */
	private void deleteSelected() {
		String token = UserPrefs.getUserInfo(activity).getToken();
		List<SimpleInfo> selected = collectAdapter.getSelectedItems();
		if (!ListUtil.isListEmpty(selected)) {
			selectedIds.clear();
			for (int i = 0; i < selected.size(); i++) {
				SimpleInfo item = selected.get(i);
				if (item.isChecked()) {
					int id = item.getId();
					selectedIds.add(id);
				}
			}
			System.out.println("选中的项：" + selectedIds.toString());
			com.zhy.http.okhttp.OkHttpUtils.post()
					.url(ApiUrls.unlikeUrl)
					.addHeader("token", token)
					.addParams("id", selectedIds.toString())
					.addParams("category", category)
					.build()
					.execute(new CancelCollectCallback(CollectFragment.this, new ResponseBasicInfo()));
		}
	}
}
