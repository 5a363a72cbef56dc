/*
 * Process-wide holder of the current push session, set on open and cleared on close by the
 * connector's handler, through which callers write lines to the server or close the connection.
 */
package com.tellelix.mina;

import org.apache.mina.core.session.IoSession;

/**
 * 功能描述：保存当前连接,向服务器写数据
 */

public class MinaSessionManager {

    private static final MinaSessionManager INSTANCE = new MinaSessionManager();

    private volatile IoSession session;

    public static MinaSessionManager getInstance() {
        return INSTANCE;
    }

    public IoSession getSession() {
        return session;
    }

    void setSession(IoSession session) {
        this.session = session;
    }

    /**
     * 把一行数据(如上线的用户实体)发给服务器
     */
    public void save(String message) {
        // Read into a local once, so a close between the null check and the write cannot turn it
        // null.
        IoSession s = session;
        if (s != null) {
            s.write(message);
        }
    }

    public void closeSession() {
        IoSession s = session;
        if (s != null) {
            s.closeNow();
        }
    }
}
