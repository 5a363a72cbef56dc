/*
 * Watches the global layout of the activity's decor view to judge whether the soft keyboard is
 * open, and tells the WebView2 listener only when that state changes. release unregisters the
 * observer and drops the listener.
 */
package com.tellelix.view.helper;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起的观察者：弹出时回调 scrollToBanner(键盘高度)，收起时回调 scrollToTop()。
 */
public class WebPresenter implements ViewTreeObserver.OnGlobalLayoutListener {
    private final View rootView;
    private WebView2 callback;
    private boolean keyboardShown;

    public WebPresenter(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void setListener(WebView2 listener) {
        callback = listener;
    }

    /**
     * Sets the same field as setListener.
     */
    public void setCallback(WebView2 callback) {
        this.callback = callback;
    }

    public void release() {
        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        callback = null;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        // The keyboard height is the part of the decor view below the visible frame. Example: a
        // 1920-pixel view with its visible bottom at 1100 gives 820, which is above 480 (a quarter
        // of the height), so scrollToBanner(820) is called.
        int keyboardHeight = rootView.getHeight() - visible.bottom;
        boolean shown = keyboardHeight > rootView.getHeight() / 4;
        // Without a listener the stored state is not updated, so the first check after a listener
        // is set can still fire.
        if (callback == null || shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        if (shown) {
            callback.scrollToBanner(keyboardHeight);
        } else {
            callback.scrollToTop();
        }
    }

    public interface WebView2 {
        void scrollToBanner(int position);

        void scrollToTop();
    }
}
