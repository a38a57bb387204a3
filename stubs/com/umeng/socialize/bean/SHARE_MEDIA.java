package com.umeng.socialize.bean;

/** Stand-in for the share SDK's platform list. */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
