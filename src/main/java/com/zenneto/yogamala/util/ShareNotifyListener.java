/*
 * Toast-only share listener used by ShareHelper.shareLink. Success, failure and cancel each show
 * the platform's display name from toPlatformName followed by a fixed suffix for that outcome. It
 * holds the Activity it was created with so the toast can be shown when the callback arrives.
 */
package com.zenneto.yogamala.util;

import android.app.Activity;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

class ShareNotifyListener implements UMShareListener {

    final ShareHelper helper;
    final Activity activity;

    ShareNotifyListener(ShareHelper helper, Activity activity){
        this.helper = helper;
        this.activity = activity;
    }
    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtils.showShortToast(activity, helper.toPlatformName(share_media.name()) + "\u5206\u4eab\u6210\u529f");
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // The throwable is neither shown nor logged; only the platform name and the failure suffix
        // appear.
        ToastUtils.showShortToast(activity, helper.toPlatformName(share_media.name()) + "\u5206\u4eab\u5931\u8d25");
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.showShortToast(activity, helper.toPlatformName(share_media.name()) + "\u5206\u4eab\u53d6\u6d88");
    }
}
