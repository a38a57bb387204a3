/*
 * Handles a paged load-more reply for MasterFragment_Culture. A success code with a non-empty
 * masters list is appended to the fragment's items. From page 2 onward the load-more finishes with
 * 0, and an empty page shows a no-more-data toast and steps page back by one. Failure also rolls
 * page back, so the next load-more asks for the same page number again.
 */
package com.zenneto.yogamala.fragment;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.MasterInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ToastUtils;

import okhttp3.Call;

class CultureInfoCallback extends JsonResultCallback {
    final MasterFragment_Culture cultureFragment;
    CultureInfoCallback(MasterFragment_Culture masterFragment, Object cls) {
        super(cls);
        cultureFragment = masterFragment;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        // State 3 is shown only when nothing is loaded yet, so items already on screen stay
        // visible after a failed page.
        if (ListUtil.isListEmpty(cultureFragment.items)){
            cultureFragment.statusView.setState(3);
        }
        cultureFragment.refreshLayout.loadMoreFinish(1);
        // Example: a failed request for page 3 sets page to 2, and the next pull-up raises it to 3
        // again. Page 1 is never lowered.
        if (cultureFragment.page != 1) {
            --cultureFragment.page;
        }
    }

    @Override
    public void onSuccess(Object response) {
        cultureFragment. masterInfo = (MasterInfo) response;
        if (cultureFragment. getString(R.string.response_success).equals(cultureFragment.masterInfo.getCode())
                && !ListUtil.isListEmpty(cultureFragment.masterInfo.getMasters())) {
            cultureFragment.appendItems(cultureFragment.masterInfo.getMasters());
        }
        if (cultureFragment.page > 1) {
            cultureFragment.refreshLayout.loadMoreFinish(0);
            if (ListUtil.isListEmpty(cultureFragment.masterInfo.getMasters())) {
                ToastUtils.showShortToast(cultureFragment.hostActivity, "没有更多的数据");
                --cultureFragment.page;
            }
        }
    }
}
