/*
 * A single shared instance turns a WebBean into a Umeng web share: the bean's URL becomes the
 * shared link and its title the title, then ShareAction opens the chosen platform and the listener
 * reports back on the given activity.
 */
package com.tellelix.app;

import android.app.Activity;
import android.widget.Toast;

import com.tellelix.mvp.model.WebBean;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享网页到 QQ、微信、朋友圈、微博（友盟分享），结果以提示告诉用户。
 */
public class ShareManager {
    private static final ShareManager INSTANCE = new ShareManager();

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    /**
     * webBean must not be null, since its URL is read at once; the listener keeps the activity and
     * shows its toasts on it after the share completes.
     */
    public void share(final Activity activity, SHARE_MEDIA media, WebBean webBean) {
        UMWeb web = new UMWeb(webBean.getUrl());
        web.setTitle(webBean.getTitle());
        new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                Toast.makeText(activity, "分享失败：" + t.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // Cancelling shows no message; only success and error produce a toast.
            @Override
            public void onCancel(SHARE_MEDIA platform) {
            }
        }).share();
    }
}
