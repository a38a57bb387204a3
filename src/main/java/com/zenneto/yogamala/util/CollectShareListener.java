/*
 * Share listener that reports each outcome as a short toast: the display name from
 * ShareHelper.toPlatformName plus a fixed suffix for that outcome. On success only, it also posts
 * the shared item's id and category to the share endpoint with the stored user token. The response
 * goes to a CollectCallback.
 */
package com.zenneto.yogamala.util;

import android.content.Context;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.OkHttpUtils;

class CollectShareListener implements UMShareListener{

    final ShareHelper helper;
    final Context context;
    final String itemId;
    final String category;

    CollectShareListener(ShareHelper helper, Context context, String itemId, String category){
        this.helper = helper;
        this.context = context;
        this.itemId = itemId;
        this.category = category;
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtils.showShortToast(context, helper.toPlatformName(share_media.toString()) + "\u5206\u4eab\u6210\u529f");
        postCollect();
    }

    private void postCollect() {
        // The token is read from the locally saved user info when the success callback fires, not
        // when the panel was opened.
        String token = UserPrefs.getUserInfo(context).getToken();
        OkHttpUtils
                .post()
                .url(ApiUrls.shareUrl)
                .addHeader("token", token)
                .addParams("id", itemId)
                .addParams("category", category)
                .build()
                .execute(new CollectCallback(this, new CollectSuccess()));
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        ToastUtils.showShortToast(context, helper.toPlatformName(share_media.toString()) + "\u5206\u4eab\u5931\u8d25");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.showShortToast(context, helper.toPlatformName(share_media.toString()) + "\u5206\u4eab\u53d6\u6d88");
    }
}
