/*
 * Handles the reply to a pull-to-refresh request for recommended videos on a BasisFragment and
 * stores the parsed result on the fragment. Each path ends the refresh through refreshFinish: 1 on
 * network failure (with adapter state 3), 0 on success or code 405, and 5 for any other code. A
 * success with videos replaces both the in-memory items and the locally cached rows of type 1
 * before binding the new list. Code 405 clears that cache, and clears the shown list too if rows
 * were removed.
 */
package com.zenneto.yogamala.fragment;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.util.ToastUtils;
import com.zenneto.yogamala.bean.RecommondVideo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.ListUtil;

import org.litepal.crud.DataSupport;

class BasisVideoRefreshCallback extends JsonResultCallback {
    final BasisFragment fragment;

    BasisVideoRefreshCallback(BasisFragment fragment, Object newBean) {
        super(newBean);
        this.fragment = fragment;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {
        fragment.refreshLayout.refreshFinish(1);
        fragment.wrapperAdapter.setState(3);
    }

    @Override
    public void onSuccess(Object o) {
        fragment.recommendVideo = (RecommondVideo) o;
        if (fragment.activity.getString(R.string.response_success).equals(fragment.recommendVideo.getCode())) {
            fragment.refreshLayout.refreshFinish(0);
            // An empty success list returns right after refreshFinish(0), keeping the current items and cached
            // rows.
            if (fragment.recommendVideo == null || ListUtil.isListEmpty(fragment.recommendVideo.getVideos())) {
                return;
            }

            if (!ListUtil.isListEmpty(fragment.items)) {
                fragment.items.clear();
            }
            // Deletes only cached RecommondVideo rows whose type column equals "1"; the returned
            // count is just printed.
            int rowsNum = DataSupport.deleteAll(RecommondVideo.class, " type=?", 1 + "");
            System.out.println("\u5220\u9664\u4e86\uff1a" + rowsNum);
            fragment.bindVideoList(fragment.recommendVideo.getVideos());


        }else if ("405".equals(fragment.recommendVideo.getCode())) {
            // The same type=1 delete runs here, but its row count decides whether the screen is
            // reset.
            int rowsNum = DataSupport.deleteAll(RecommondVideo.class, " type=?", 1 + "");
            System.out.println("\u8fd4\u56de405\uff0c\u5220\u9664\u4e86\uff1a" + rowsNum);
            // The items and adapter state are reset only when the cache actually held rows, so a
            // 405 on an empty cache leaves the current list on screen.
            if (rowsNum > 0) {
                if (!ListUtil.isListEmpty(fragment.items)) {
                    fragment.items.clear();
                }
                fragment.videoAdapter.notifyDataSetChanged();
                fragment.wrapperAdapter.setState(2);
            }
            ToastUtils.showShortToast(fragment.activity.getApplicationContext(), fragment.recommendVideo.getMsg());

            fragment.refreshLayout.refreshFinish(0);


        } else {
            ToastUtils.showShortToast(fragment.activity.getApplicationContext(), fragment.recommendVideo.getMsg());

            // For codes other than success and 405, the server's message is toasted and the
            // refresh ends with 5 instead of 0.
            fragment.refreshLayout.refreshFinish(5);

        }


    }
}
