/*
 * Handles taps on the share dialog's targets. It captures a cropped bitmap of the dialog through
 * TestMyFragment.captureScreen and wraps it in a UMImage. It passes that image to
 * ShareHelper.shareWithImage with the SHARE_MEDIA constant matching the tapped view id, then
 * dismisses the dialog.
 */
package com.zenneto.yogamala.fragment;

import android.view.View;

import com.zenneto.yogamala.R;
import com.zenneto.yogamala.widget.ShareDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

class ShareItemClickListener implements ShareDialog.ShareClickListener {
    final TestMyFragment fragment;

    ShareItemClickListener(TestMyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick5(View v) {
        // The capture happens before the switch, while the dialog is still showing, and it runs
        // for every id, including ones the default branch ignores.
        UMImage umImage = new UMImage(fragment.activity, fragment.captureScreen());
        switch (v.getId()) {
            case R.id.mIvWeChat:
                fragment.shareHelper.shareWithImage(fragment.activity, umImage, SHARE_MEDIA.WEIXIN);
                break;
            case R.id.mIvFriend:
                fragment.shareHelper.shareWithImage(fragment.activity, umImage, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.mIvQQ:
                fragment.shareHelper.shareWithImage(fragment.activity, umImage, SHARE_MEDIA.QQ);
                break;
            case R.id.mIvWeibo:
                fragment.shareHelper.shareWithImage(fragment.activity, umImage, SHARE_MEDIA.SINA);

                break;
            default:
                break;
        }
        // Dismissal follows every click, including clicks on views the switch does not match.
        fragment.shareDialog.dismiss();

    }
}
