/*
 * Posts the IndexFragment's back/forward list on the default EventBus when run.
 */
package com.tellelix.mvp.ui.fragment;

import com.tellelix.mvp.model.event.IWebEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 把关闭的网页留下的前进/后退记录交给卡片里现在最上面的网页
 */
class WebBackForwardTask implements Runnable {
    private final IndexFragment fragment;

    WebBackForwardTask(IndexFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // backForwardList is read when the task runs, not when it is created, so any later change
        // to the field is what gets sent.
        EventBus.getDefault().post(new IWebEvent.WebbackForwardsEvent2(fragment.backForwardList));
    }
}
