/*
 * Holds an OpenWebViewEvent and, when run, opens its web bean through IndexFragment.openWebPage,
 * so the opening can be queued and done later.
 */
package com.tellelix.mvp.ui.fragment;

import com.tellelix.mvp.model.event.IWebEvent;

class OpenWebViewTask implements Runnable {
    private final IndexFragment fragment;
    private final IWebEvent.OpenWebViewEvent event;

    OpenWebViewTask(IndexFragment fragment, IWebEvent.OpenWebViewEvent event) {
        this.fragment = fragment;
        this.event = event;
    }

    @Override
    public void run() {
        fragment.openWebPage(event.webBean);
    }
}
