// Small stand-in for Umeng share (com.umeng.socialize), written for this project: only what its code calls.
// There is no share service here, so every share reports an error to its listener.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * One share: new ShareAction(activity).setPlatform(..).withMedia(..).setCallback(..).share(). Sharing
 * needs the platform's service, which is not available here: the listener hears onError with the
 * reason, never a success.
 */
public class ShareAction {
    private SHARE_MEDIA platform;
    private UMWeb media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onError(platform, new Throwable("sharing \"" + media.getTitle() + "\" (" + media.getUrl() + ") to " + platform
                    + " is not available: no share service in this build"));
        }
    }
}
