/*
 * Handles the reply to a full refresh of LifeFragment_Tab. On the success code the refresh
 * finishes with 0. If lifes is non-empty, the in-memory items are cleared, stored LifeInfo rows
 * whose type matches the fragment's type are deleted through LitePal, the count is logged, and the
 * new lifes are bound. A "405" code shows the message and finishes with 0, and any other code
 * shows it and finishes with 5. Failure finishes with 1 and sets the wrapper adapter to state 3.
 */
package com.zenneto.yogamala.fragment;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.bean.LifeInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ToastUtils;

import org.litepal.crud.DataSupport;

import okhttp3.Call;

class LifeSyncCallback extends JsonResultCallback {
    final LifeFragment_Tab lifeFragment;
    LifeSyncCallback(LifeFragment_Tab _lifeFragment, Object cls) {
        super(cls);
        lifeFragment = _lifeFragment;
    }

    @Override
    public void onFailure(Call call, Exception e) {
        lifeFragment. refreshLayout.refreshFinish(1);
        lifeFragment.wrapperAdapter.setState(3);
    }

    @Override
    public void onSuccess(Object response) {
        lifeFragment. info = (LifeInfo) response;
        if (lifeFragment.activity.getString(R.string.response_success).equals(lifeFragment.info.getCode())) {
            lifeFragment.refreshLayout.refreshFinish(0);
            // A successful reply with an empty list keeps both the old items and the stored rows.
            if (lifeFragment.info != null && !ListUtil.isListEmpty(lifeFragment.info.getLifes())) {
                if (!ListUtil.isListEmpty(lifeFragment.items))
                    lifeFragment.items.clear();
                int deleteCount = DataSupport.deleteAll(LifeInfo.class, "type = ?", lifeFragment. type);
                System.out.println("删除了生活：" + deleteCount);
                lifeFragment. bindItems(lifeFragment. info.getLifes());
            }
        } else if ("405".equals(lifeFragment.info. getCode())) {
            ToastUtils.showShortToast(lifeFragment. activity.getApplicationContext(), lifeFragment.info.getMsg());
            lifeFragment.refreshLayout.refreshFinish(0);
        } else {
            ToastUtils.showShortToast(lifeFragment.activity.getApplicationContext(), lifeFragment.info. getMsg());
            lifeFragment. refreshLayout.refreshFinish(5);
        }
    }
}
