/*
 * Opens social sharing through the UMeng social SDK's ShareAction in three forms: a panel for a
 * content item, a direct image share, and a direct link share. Each form installs its listener in
 * shareListener, which toasts the outcome using toPlatformName. The panel form's listener also
 * records the share with the server. For the panel, the item image is also fetched through Fresco,
 * and ShareImageSubscriber writes the bitmap into shareImage.
 */
package com.zenneto.yogamala.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.zenneto.yogamala.R;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 把各种分享方法在此处实现
 */

public class ShareHelper {

    /**
     * Replaced by each share call, so only the most recent call's listener is passed to
     * ShareAction.
     */
    private UMShareListener shareListener;
    /**
     * Kept between calls. It is set to the app icon only while null and overwritten whenever
     * ShareImageSubscriber gets a bitmap. share2 points it at the current item's image before
     * opening the panel.
     */
    UMImage shareImage;

    /**
     * 打开分享面板
     * @param imageUrl 不带"http"时拼接服务器地址
     */
    public void share2(Context activity, final String shareLink, String imageUrl, String title,
                                      String content, String type, String itemId) {
        // A blank imageUrl makes share2 do nothing, so no panel opens for an item without an
        // image.
        if (!StringUtils.isBlank(imageUrl)) {
            // Blank title and content are replaced by a single space rather than passed on blank.
            if (StringUtils.isBlank(content)) {
                content = " ";
            }
            if (StringUtils.isBlank(title)) {
                title = " ";
            }
            // Relative paths are joined to ApiUrls.baseUrl, so "img/a.jpg" becomes the base
            // address followed by "img/a.jpg"; any value starting with "http" is used as is.
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(
                    imageUrl.startsWith("http")?imageUrl:ApiUrls.baseUrl+imageUrl)).setProgressiveRenderingEnabled(true).build();
            // The fetch is tied to the passed context as its caller context; its result is handled
            // by ShareImageSubscriber.
            DataSource dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, activity);
            // Set from the resolved URL before subscribing, so the panel has an image even if no
            // bitmap has arrived yet.
            shareImage = new UMImage(activity, imageRequest.getSourceUri().toString());
            // CallerThreadExecutor runs the subscriber on whichever thread delivers the result,
            // and the subscriber then overwrites shareImage.
            dataSource.subscribe(new ShareImageSubscriber(this,activity),
                    CallerThreadExecutor.getInstance());
            //监听初始化
            if (activity != null) {
                // With a null activity, the listener from an earlier call is kept.
                shareListener = new CollectShareListener(this, activity, itemId, type);
            }
            // Only these five platforms are offered in the panel, in this order.
            final SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]{
                    SHARE_MEDIA.WEIXIN,
                    SHARE_MEDIA.WEIXIN_CIRCLE,
                    SHARE_MEDIA.SINA,
                    SHARE_MEDIA.QQ,
                    SHARE_MEDIA.QZONE,};

            if (shareImage==null) {
                shareImage = new UMImage(activity, BitmapFactory
                        .decodeResource(activity.getResources(),
                                R.drawable.icon));
            }
            // The context must be an Activity, because the cast throws otherwise. shareLink
            // becomes the target URL of the shared card.
            new ShareAction((Activity) activity).setDisplayList(displaylist).
                    withTitle(title).
                    withText(content).
                    withMedia(shareImage).
                    withTargetUrl(shareLink).
                    setCallback(shareListener).
                    open();
        }
    }

    /**
     * Maps a platform name, matched case-insensitively, to the fixed display string used in
     * toasts; unknown names are returned trimmed. Null or blank input comes back unchanged. For
     * example, "weixin" maps to its fixed string and "FACEBOOK " becomes "FACEBOOK".
     */
    final String toPlatformName(String name) {
        if (!StringUtils.isBlank(name)) {
            if ("WEIXIN".equalsIgnoreCase(name)) {
                name = "\u5fae\u4fe1";
            } else if ("WEIXIN_CIRCLE".equalsIgnoreCase(name)) {
                name = "\u5fae\u4fe1\u670b\u53cb\u5708";
            } else if ("QQ".equalsIgnoreCase(name)) {
                name = "QQ";
            } else if ("SINA".equalsIgnoreCase(name)) {
                name = "\u5fae\u535a";
            } else {
                name = name.toString().trim();
            }
        }
        return name;
    }

    /**
     * 我的练习记录分享方法
     * @param activity 宿主Activity
     * @param image 分享图片
     * @param platform 要分享的媒体平台
     */
    public void shareWithImage(Activity activity, UMImage image, SHARE_MEDIA platform) {
        //监听初始化
        if (activity != null) {
            // ShareToastListener only toasts, so image shares are not reported to the server.
            shareListener = new ShareToastListener(this, activity);
        }

        // Sina also gets a fixed title and text; other platforms receive the image alone.
        if (platform==SHARE_MEDIA.SINA) {
            new ShareAction(activity).setPlatform(platform)
                    .setCallback(shareListener)
                    .withMedia(image)
                    .withTitle("\u6211\u7684\u7ec3\u4e60\u8bb0\u5f55")
                    .withText("\u6211\u7684\u7ec3\u4e60\u8bb0\u5f55")
                    .share();
        }else {
            new ShareAction(activity).setPlatform(platform)
                    .setCallback(shareListener)
                    .withMedia(image)
                    .share();
        }
    }

    /**
     * 分享网页链接
     * @param activity 宿主Activity
     * @param title 分享标题
     * @param description 分享描述
     * @param link 目标链接
     * @param platform 要分享的媒体平台
     */
    public void shareLink(Activity activity, String title, String description, String link, SHARE_MEDIA platform) {
        // A null activity makes this method do nothing. Otherwise the app_icon drawable is always
        // the thumbnail.
        if (activity != null) {
            UMImage image = new UMImage(activity,
                    BitmapFactory.decodeResource(activity.getResources(),
                    R.drawable.app_icon));
            // ShareNotifyListener only toasts, so link shares are not reported to the server.
            shareListener = new ShareNotifyListener(this, activity);
            // Both branches build the same action, so Sina and other platforms are shared the same
            // way here.
            if (platform==SHARE_MEDIA.SINA) {
                new ShareAction(activity).setPlatform(platform)
                        .setCallback(shareListener)
                        .withMedia(image)
                        .withTitle(title)
                        .withText(description)
                        .withTargetUrl(link)
                        .share();
            } else{
                new ShareAction(activity).setPlatform(platform)
                        .setCallback(shareListener)
                        .withMedia(image)
                        .withTitle(title)
                        .withText(description)
                        .withTargetUrl(link)
                        .share();
            }
        }
    }
}
