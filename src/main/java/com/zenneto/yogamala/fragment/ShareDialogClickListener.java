/*
 * Shares a screenshot of MyFragment when a share-target icon in its share dialog is tapped. The
 * tapped view's id picks the share platform, and the image goes through
 * progressHelper.shareWithImage. The dialog is dismissed after every tap, including taps on ids
 * that match no platform.
 */
package com.zenneto.yogamala.fragment;

import android.view.View;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.widget.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

 class ShareDialogClickListener implements ShareDialog.ShareClickListener {
    final MyFragment myFragment;

    ShareDialogClickListener(MyFragment _myFragment) {
        myFragment = _myFragment;
    }

    @Override
    public void onClick5(View v) {
        // The screen is captured twice, once for the image and once for its thumbnail, before the
        // switch runs, so capturing happens even for unmatched ids.
        UMImage image = new UMImage(myFragment.activity, myFragment. captureScreen());
        image.setThumb(new UMImage(myFragment. activity, myFragment.captureScreen()));  //缩略图
        switch (v.getId()) {
            case R.id.mIvWeChat:
                myFragment.progressHelper.shareWithImage(myFragment.activity, image, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.mIvFriend:
                myFragment.progressHelper.shareWithImage(myFragment.activity, image, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.mIvQQ:
                myFragment.progressHelper.shareWithImage(myFragment.activity, image, SHARE_MEDIA.QQ);
                break;
            case R.id.mIvWeibo:
                myFragment.progressHelper.shareWithImage(myFragment.activity, image, SHARE_MEDIA.SINA);
                break;
            default:
                break;
        }
        myFragment. shareDialog.dismiss();
    }
}
