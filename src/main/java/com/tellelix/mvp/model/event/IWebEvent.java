/*
 * Payload classes for browser events on the event bus: navigation commands with no data, enable
 * flags for the back and forward controls, back-forward history snapshots, requests to open a page
 * and received page titles. Each nested class is a distinct event type.
 */
package com.tellelix.mvp.model.event;

import android.webkit.WebBackForwardList;

import com.tellelix.mvp.model.WebBean;

public interface IWebEvent {
    public static class BackEvent {
    }

    public static class ForwardEvent {
    }

    public static class HomeEvent {
    }

    public static class RefreshEvent {
    }

    /**
     * enable carries the new state, so one class covers both turning the control on and turning it
     * off.
     */
    public static class BackEnableEvent {
        public boolean enable;

        public BackEnableEvent(boolean enable) {
            this.enable = enable;
        }
    }

    public static class ForwardEnableEvent {
        public boolean enable;

        public ForwardEnableEvent(boolean enable) {
            this.enable = enable;
        }
    }

    public static class WebbackForwardsEvent {
        public WebBackForwardList webBackForwardList;

        public WebbackForwardsEvent(WebBackForwardList webBackForwardList) {
            this.webBackForwardList = webBackForwardList;
        }
    }

    /**
     * It has the same shape as WebbackForwardsEvent but is a separate class, so the bus delivers
     * it only to subscribers of this type.
     */
    public static class WebbackForwardsEvent2 {
        public WebBackForwardList webBackForwardList;

        public WebbackForwardsEvent2(WebBackForwardList webBackForwardList) {
            this.webBackForwardList = webBackForwardList;
        }
    }

    public static class OpenWebViewEvent {
        public WebBean webBean;

        public OpenWebViewEvent(WebBean webBean) {
            this.webBean = webBean;
        }
    }

    public static class ReceivedWebTitleEvent {
        public String tag;
        public String title;

        public ReceivedWebTitleEvent(String tag, String title) {
            this.tag = tag;
            this.title = title;
        }
    }
}
