package com.tellelix.mvp.ui.fragment;

/**
 * Loads the presenter's current URL when run. It is read at run time, not when the task is
 * created.
 */
class LoadUrlRunnable implements Runnable {
    private final WebViewFragment fragment;

    LoadUrlRunnable(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // the fragment may be gone by the time this runs
        if (fragment.mWebView != null) {
            fragment.mWebView.loadUrl(fragment.getPresenter().getUrl());
        }
    }
}
