/*
 * Sends a debounced tap on the website screen's search control to its searchWebsite method,
 * passing along the tapped view.
 */
package com.tellelix.mvp.ui.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SearchClickListener extends DebouncingOnClickListener {
    private final WebsiteActivity target;

    SearchClickListener(WebsiteActivity_ViewBinding<?> binding, WebsiteActivity target) {
        this.target = target;
    }

    @Override
    public void doClick(View v) {
        target.searchWebsite(v);
    }
}
