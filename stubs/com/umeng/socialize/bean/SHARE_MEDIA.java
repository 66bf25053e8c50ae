/** Stand-in for Umeng share's SHARE_MEDIA: the platforms the app configures. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ, QZONE
}
