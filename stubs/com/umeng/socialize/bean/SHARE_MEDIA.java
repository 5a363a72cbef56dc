// Small stand-in for Umeng share (com.umeng.socialize), written for this project: only what its code calls.
// There is no share service here, so every share reports an error to its listener.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, WEIXIN, WEIXIN_CIRCLE, SINA
}
