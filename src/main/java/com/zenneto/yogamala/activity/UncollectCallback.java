/*
 * Applies the result of removing the current item from favorites on the play screen. A "200" code
 * lowers the favorite count by one, clears isFavorited and updates the label. For fromType "4"
 * with clickIndex below 5, the local LifeBasicInfo row for itemId is updated as well.
 */
package com.zenneto.yogamala.activity;

import android.content.ContentValues;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.LifeBasicInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.CountFormatter;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ToastUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Handles the remove-from-favorites result. It mirrors MasterPersonCollectCallback, but decrements the count
 * and clears is_favorited.
 */
class UncollectCallback extends JsonResultCallback {
    final MasterPersonPlayDetailsWebViewActivity activity;

    UncollectCallback(MasterPersonPlayDetailsWebViewActivity activity, Object referenceResponse) {
        super(referenceResponse);
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {
        // A failed call clears both flags without a toast, unlike a failed add.
        activity.shouldReturnResult = false;
        activity.addedToCollection = false;
    }

    @Override
    public void onSuccess(Object result) {
        activity.collectResult = (CollectSuccess) result;
        if (activity.collectResult.getCode().equals("200")) {
            ToastUtils.showShortToast(activity, "取消收藏");
            activity.cancelCollectionIdText = "取消收藏";
            // The local count is adjusted without asking the server again: 12 becomes 11.
            activity.favoriteCount = activity.favoriteCount - 1;
            activity.isFavorited = 0;
            activity.likeCountView.setText(new CountFormatter().formatCount(activity.favoriteCount));
            if (activity.fromType.equals("4")) {
                if (activity.clickIndex < 5) {
                    // The first row whose Mid equals itemId is the one updated; without a match
                    // nothing is written.
                    List<LifeBasicInfo> lifeInfos = DataSupport.where("Mid =?", activity.itemId).find(LifeBasicInfo.class);
                    activity.updateValues = new ContentValues();
                    activity.updateValues.put("favorite_count", activity.favoriteCount);
                    activity.updateValues.put("is_favorited", 0);
                    if (!ListUtil.isListEmpty(lifeInfos)) {
                        DataSupport.update(LifeBasicInfo.class, activity.updateValues, lifeInfos.get(0).getId());
                    }
                }
                // addedToCollection ends false on every path here; shouldReturnResult is true only
                // for type "4".
                activity.shouldReturnResult = true;
                activity.addedToCollection = false;
            }
        } else {
            // Any code other than "200" clears both flags and shows the server's own message.
            activity.shouldReturnResult = false;
            activity.addedToCollection = false;
            ToastUtils.showShortToast(activity, activity.collectResult.getMsg());
        }
    }
}
