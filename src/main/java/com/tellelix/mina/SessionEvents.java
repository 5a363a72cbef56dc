/*
 * Empty marker events posted on EventBus when the push session opens or closes.
 */
package com.tellelix.mina;

/**
 * 功能描述：连接打开、关闭的EventBus事件
 */

public class SessionEvents {

    public static class SessionOpenEvent {
    }

    public static class SessionCloseEvent {
    }
}
