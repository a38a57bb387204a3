/*
 * Handles the add-to-favorites response for the play details screen. A code of "200" raises the
 * favorite count, marks the item favorited and refreshes the count label. For fromType "4" with
 * clickIndex below 5, it also writes the new count and flag into the local LifeBasicInfo row.
 * shouldReturnResult and addedToCollection record the outcome for the activity, and a failed call
 * or any other code clears both and shows a toast.
 */
package com.zenneto.yogamala.activity;

import android.content.ContentValues;
import android.util.Log;

import com.zenneto.yogamala.bean.CollectSuccess;
import com.zenneto.yogamala.bean.LifeBasicInfo;
import com.zenneto.yogamala.other.JsonResultCallback;
import com.zenneto.yogamala.util.CountFormatter;
import com.zenneto.yogamala.util.ListUtil;
import com.zenneto.yogamala.util.ToastUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

class MasterPersonCollectCallback extends JsonResultCallback {
    final MasterPersonPlayDetailsWebViewActivity activity;

    MasterPersonCollectCallback(MasterPersonPlayDetailsWebViewActivity activity, Object referenceResponse) {
        super(referenceResponse);
        this.activity = activity;
    }

    @Override
    public void onFailure(okhttp3.Call call, Exception e) {
        // Both flags are cleared here, the same as for a non-200 response.
        ToastUtils.showShortToast(activity, "收藏失败");
        Log.v("s", e + "");
        activity.shouldReturnResult = false;
        activity.addedToCollection = false;
    }

    @Override
    public void onSuccess(Object result) {
        activity.collectResult = (CollectSuccess) result;
        // The code is compared as a string, so it must be exactly "200".
        if (activity.collectResult.getCode().equals("200")) {
            ToastUtils.showShortToast(activity, "收藏成功");
            activity.cancelCollectionIdText = "收藏成功";
            // The count is adjusted locally rather than read again from the server: 7 becomes 7 +
            // 1 = 8, and the label shows that value formatted.
            activity.favoriteCount = activity.favoriteCount + 1;
            activity.isFavorited = 1;
            activity.likeCountView.setText(new CountFormatter().formatCount(activity.favoriteCount));
            if (activity.fromType.equals("4")) {
                if (activity.clickIndex < 5) {
                    // Only the first row whose Mid equals itemId is updated; with no match the
                    // local table stays as it is.
                    List<LifeBasicInfo> lifeInfos = DataSupport.where("Mid =?", activity.itemId).find(LifeBasicInfo.class);
                    activity.updateValues = new ContentValues();
                    activity.updateValues.put("favorite_count", activity.favoriteCount);
                    activity.updateValues.put("is_favorited", 1);
                    if (!ListUtil.isListEmpty(lifeInfos)) {
                        DataSupport.update(LifeBasicInfo.class, activity.updateValues, lifeInfos.get(0).getId());
                    }
                }
                // Only type "4" sets the flags; for other types a successful call leaves them with
                // their earlier values.
                activity.shouldReturnResult = true;
                activity.addedToCollection = true;
            }
        } else {
            activity.shouldReturnResult = false;
            activity.addedToCollection = false;
            ToastUtils.showShortToast(activity, activity.collectResult.getMsg());
        }
    }
}
