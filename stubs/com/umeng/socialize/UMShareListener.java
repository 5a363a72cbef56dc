// Small stand-in for Umeng share (com.umeng.socialize), written for this project: only what its code calls.
// There is no share service here, so every share reports an error to its listener.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

/** Receives the outcome of a share. */
public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
