/*
 * Fills SearchMasterActivity's hot-search list from the server reply. Each keyword gets a 1-based
 * rank from its position, and a new HotSearchAdapter is set on hotSearchRecycler with the activity
 * taking item clicks. A null or empty keyword list shows the server message instead, and a failed
 * request shows an error toast.
 */
package com.zenneto.yogamala.activity;

import com.zenneto.yogamala.adapter.HotSearchAdapter;
import com.zenneto.yogamala.bean.HotSearchInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ToastUtils;

import java.util.List;

import okhttp3.Call;

class HotSearchCallback extends JsonResultCallback {

	final SearchMasterActivity activity;

	HotSearchCallback(SearchMasterActivity activity, Object bean) {
		super(bean);
		this.activity = activity;
	}

	@Override
	public void onFailure(Call call, Exception e) {
		ToastUtils.showShortToast(this.activity.getApplicationContext(),
				"获取热门搜索出错了！");
	}

	@Override
	public void onSuccess(Object object) {
		HotSearchInfo hotSearchInfo = (HotSearchInfo) object;
		List<HotSearchInfo.SearchKeyword> searchKeywordList = hotSearchInfo.getKeyword_list();
		if (!ListUtil.isListEmpty(searchKeywordList)) {
			 // 设置排名
			for(int i = 0;i<searchKeywordList.size();i++) {
				// Rank follows server order, e.g. the third keyword gets rank 3.
				searchKeywordList.get(i).setRank(i+1);
			}
			activity.hotSearchAdapter = new HotSearchAdapter(
					searchKeywordList);
			activity.hotSearchRecycler.setAdapter(activity.hotSearchAdapter);
			// The click listener goes on the new adapter, which has replaced any earlier one in
			// the activity field.
			activity.hotSearchAdapter.setOnItemClickListener(this.activity);
		} else {
			ToastUtils.showShortToast(this.activity.getApplicationContext(),
					hotSearchInfo.getMsg());
		}
	}
}
