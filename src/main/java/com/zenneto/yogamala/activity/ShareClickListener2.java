/*
 * Opens the share flow for the current item, passing the activity's share link, image, title,
 * content, type and id.
 */
package com.zenneto.yogamala.activity;

import android.view.View;

import com.zenneto.yogamala.util.StringUtils;

class ShareClickListener2 implements View.OnClickListener {
    final MasterPersonPlayDetailsWebViewActivity activity;

    ShareClickListener2(MasterPersonPlayDetailsWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A null or blank title or content is replaced by "" in the activity's fields before
        // sharing, so share2 never receives null for either.
        if (StringUtils.isNullOrBlank(activity.content)) {
            activity.content = "";
        }
        if (StringUtils.isNullOrBlank(activity.shareTitle)) {
            activity.shareTitle = "";
        }
        activity.shareHelper.share2(activity, activity.shareUrl, activity.imageUrl, activity.shareTitle, activity.content, activity.fromType, activity.itemId);
    }
}
