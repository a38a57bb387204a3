/*
 * Handles a paged load-more reply for MasterFragment_Person. A success code with a non-empty
 * masters list is appended to the fragment's items. From page 2 onward the load-more finishes with
 * 0, and an empty page shows a no-more-data toast and steps page back by one. Failure shows status
 * state 3 only when no items exist, finishes load-more with 1, and rolls page back unless it is 1.
 */
package com.zenneto.yogamala.fragment;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.MasterInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ToastUtils;

import okhttp3.Call;

class PersonInfoCallback extends JsonResultCallback {
    final MasterFragment_Person personFragment;
    PersonInfoCallback(MasterFragment_Person masterFragment, Object cls) {
        super(cls);
        personFragment = masterFragment;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        if (ListUtil.isListEmpty(personFragment.items)){
            personFragment.statusView.setState(3);
        }
        personFragment.refreshLayout.loadMoreFinish(1);
        // Example: a failed page 4 leaves page at 3, so the next pull-up requests page 4 again.
        if (personFragment.page != 1) {
            --personFragment.page;
        }
    }

    @Override
    public void onSuccess(Object response) {
        personFragment. masterInfo = (MasterInfo) response;
        if (personFragment.getString(R.string.response_success).equals(personFragment. masterInfo.getCode())
                && !ListUtil.isListEmpty(personFragment.masterInfo.getMasters())) {
            personFragment.appendItems(personFragment.masterInfo.getMasters());
        }
        if (personFragment.page > 1) {
            personFragment.refreshLayout.loadMoreFinish(0);
            if (ListUtil.isListEmpty(personFragment.masterInfo.getMasters())) {
                ToastUtils.showShortToast(personFragment.hostActivity, "没有更多的数据");
                --personFragment.page;
            }
        }
    }
}
