/*
 * Retry button handler: each click asks the WebsiteFragment's presenter to load its data again.
 */
package com.tellelix.mvp.ui.fragment;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    private final WebsiteFragment fragment;

    RetryClickListener(WebsiteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getPresenter().loadData();
    }
}
