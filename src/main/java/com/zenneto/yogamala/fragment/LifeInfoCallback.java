/*
 * Handles a paged load-more reply for LifeFragment_Tab. A success code with a non-empty lifes list
 * is passed to bindItems. From page 2 onward the load-more finishes with 0, and an empty page
 * shows a no-more-data toast and steps page back. Failure shows wrapper state 3 only when no items
 * are loaded, finishes load-more with 1, and rolls page back unless it is 1.
 */
package com.zenneto.yogamala.fragment;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.LifeInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ToastUtils;

import okhttp3.Call;

class LifeInfoCallback extends JsonResultCallback {
    final LifeFragment_Tab lifeFragment;
    LifeInfoCallback(LifeFragment_Tab _lifeFragment, Object cls) {
        super(cls);
        lifeFragment = _lifeFragment;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        if (ListUtil.isListEmpty(lifeFragment.items)){
            lifeFragment.wrapperAdapter.setState(3);
        }
        lifeFragment.refreshLayout.loadMoreFinish(1);
        if (lifeFragment.page != 1) {
            --lifeFragment.page;
        }
    }

    @Override
    public void onSuccess(Object response) {
        lifeFragment. info = (LifeInfo) response;
        if (lifeFragment.getString(R.string.response_success).equals(lifeFragment.info.getCode())
                && !ListUtil.isListEmpty(lifeFragment.info.getLifes())) {
            lifeFragment.bindItems(lifeFragment.info.getLifes());
        }
        if (lifeFragment.page > 1) {
            lifeFragment.refreshLayout.loadMoreFinish(0);
            // Example: if page 2 comes back empty, page returns to 1, so the next pull-up asks for
            // page 2 again.
            if (ListUtil.isListEmpty(lifeFragment.info.getLifes())) {
                ToastUtils.showShortToast(lifeFragment.activity, "没有更多的数据");
                --lifeFragment.page;
            }
        }
    }
}
