/*
 * Opens a TCP connection to the push server described by a MinaConfig and keeps it alive. Each
 * UTF-8 line received is broadcast inside the app package as a push message. The handler stores
 * the current session in MinaSessionManager and posts open and close events on EventBus. When a
 * session closes, a separate thread retries every three seconds until a connect succeeds or the
 * connector is being disposed.
 */
package com.tellelix.mina;

import android.content.Context;
import android.content.Intent;

import org.apache.mina.core.filterchain.IoFilterAdapter;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.textline.TextLineCodecFactory;
import org.apache.mina.transport.socket.nio.NioSocketConnector;
import org.greenrobot.eventbus.EventBus;

import java.net.InetSocketAddress;
import java.nio.charset.Charset;

/**
 * 功能描述：mina客户端连接。每行一个UTF-8的JSON;连接断开后每3秒重连一次,直到连上或disconnect
 */

class MinaConnector {

    private final MinaConfig config;
    private final NioSocketConnector connector;

    MinaConnector(MinaConfig config) {
        this.config = config;
        connector = new NioSocketConnector();
        TextLineCodecFactory codec = new TextLineCodecFactory(Charset.forName("UTF-8"));
        // 1024 * 10 = 10240 is the longest line the codec accepts in each direction.
        codec.setDecoderMaxLineLength(1024 * 10);
        codec.setEncoderMaxLineLength(1024 * 10);
        // A close caused by disconnect also arrives here; the reconnect loop then stops at once
        // because the connector is disposing.
        connector.getFilterChain().addLast("reconnection", new IoFilterAdapter() {
            @Override
            public void sessionClosed(NextFilter nextFilter, IoSession session) throws Exception {
                super.sessionClosed(nextFilter, session);
                // 不在I/O线程里重连:新连接要由I/O线程打开
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        reconnect();
                    }
                }, "mina-reconnect").start();
            }
        });
        connector.getFilterChain().addLast("codec", new ProtocolCodecFilter(codec));
        connector.setHandler(new PushHandler(config.getContext()));
    }

    /**
     * Blocks until the attempt ends; returns false on failure or on any exception thrown while
     * connecting.
     */
    boolean connect() {
        try {
            ConnectFuture future = connector.connect(new InetSocketAddress(config.getHost(), config.getPort()));
            future.awaitUninterruptibly();
            return future.isConnected();
        } catch (Exception e) {
            MinaLog.log("连接失败:" + e);
            return false;
        }
    }

    void disconnect() {
        connector.dispose();
    }

    private void reconnect() {
        // The sleep comes before each try, so the first retry is three seconds after the close; an
        // interrupt ends the loop with no retry.
        while (!connector.isDisposing()) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                return;
            }
            if (connect()) {
                MinaLog.log("重连成功!");
                return;
            }
        }
    }

    private static class PushHandler extends IoHandlerAdapter {
        private final Context context;

        PushHandler(Context context) {
            this.context = context;
        }

        @Override
        public void sessionOpened(IoSession session) {
            // The manager writes through the session stored here, and sessionClosed clears it
            // again.
            MinaSessionManager.getInstance().setSession(session);
            EventBus.getDefault().post(new SessionEvents.SessionOpenEvent());
        }

        @Override
        public void sessionClosed(IoSession session) {
            MinaSessionManager.getInstance().setSession(null);
            EventBus.getDefault().post(new SessionEvents.SessionCloseEvent());
        }

        @Override
        public void messageReceived(IoSession session, Object message) {
            Intent intent = new Intent(AbstractPushReceiver.ACTION_MESSAGE);
            // setPackage keeps the broadcast inside this app; the codec hands each decoded line
            // over as a String, hence the cast.
            intent.setPackage(context.getPackageName());
            intent.putExtra(AbstractPushReceiver.EXTRA_MESSAGE, (String) message);
            context.sendBroadcast(intent);
        }

        @Override
        public void exceptionCaught(IoSession session, Throwable cause) {
            MinaLog.log("连接异常:" + cause);
            // Closing the session fires sessionClosed, which starts the reconnect loop.
            session.closeNow();
        }
    }
}
