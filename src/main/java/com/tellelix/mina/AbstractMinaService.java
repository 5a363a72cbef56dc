/*
 * Android service that keeps a MINA socket connection on a background HandlerThread instead of the
 * main thread. onCreate registers with EventBus and starts the thread, and the thread's looper
 * callback retries connect() until it succeeds or is stopped. onDestroy stops the connection,
 * quits the thread and unregisters. Session open and close events arrive on the main thread: an
 * open event stores the formatted peer address in the static remoteAddress, and a close event
 * calls onSessionClosed. Subclasses supply the connector config, the address format and the
 * connection callbacks.
 */
package com.tellelix.mina;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.support.annotation.Nullable;

import org.apache.mina.core.session.IoSession;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：mina连接服务
 */

public abstract class AbstractMinaService extends Service {

    /**
     * Set to null in onDestroy; isConnected checks for null before reading it.
     */
    private MinaThread thread;
    /**
     * Static, so it is shared with every user of this class. It is written on the main thread each
     * time a session opens.
     */
    public static String remoteAddress;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registered before the thread starts, so the open event of a fast first connect is not missed.
        EventBus.getDefault()
                .register(this);
        // Set before the thread starts, so the first connect attempt already logs with the chosen
        // debug setting.
        MinaLog.setDebug(isDebug());
        thread = new MinaThread("mina");
        thread.start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it kills it for memory, which
        // runs onCreate and a new connect loop.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        MinaLog.log("服务被杀死了");
        super.onDestroy();
        // The order matters: stopConnection sets stopped and closes the session first, and
        // interrupt then wakes a pending 3-second sleep. The InterruptedException is caught, the
        // loop sees stopped and ends.
        thread.stopConnection();
        thread.quit();
        thread.interrupt();
        thread = null;

        EventBus.getDefault()
                .unregister(this);
    }

    protected boolean isDebug() {
        return false;
    }

    class MinaThread extends HandlerThread {
        MinaConnector connector;
        boolean connected;
        /**
         * volatile because stopConnection writes it from the main thread while the retry loop
         * reads it on the handler thread.
         */
        volatile boolean stopped;

        MinaThread(String name) {
            super(name);

            // Built on the thread that creates the service, from the subclass's createConnector,
            // before the looper starts.
            connector = new MinaConnector(createConnector());
        }

        @Override
        protected void onLooperPrepared() {
            // Retries every 3 seconds until one connect succeeds or the connection is stopped, then
            // leaves the loop; this runs on the handler thread, not the main thread.
            while (!stopped) {
                connected = connector.connect();
                if (connected) {
                    MinaLog.log("连接成功!");
                    onConnectionChanged(true);
                    connected = true;
                    break;
                } else {
                    // Called on the handler thread after each failed attempt. For example, two
                    // failures and then a success give onConnectionChanged(false), (false), then
                    // (true).
                    onConnectionChanged(false);
                    connected = false;
                }
                // The sleep is reached only after a failure, since a success breaks out first, so
                // attempts are at least 3000 ms apart.
                try {
                    Thread.sleep(3000);
                    MinaLog.log("重试中...");
                } catch (Exception e) {
                    // keep retrying
                }
            }
        }

        public void stopConnection() {
            stopped = true;
            if (connector != null) {
                MinaSessionManager.getInstance().closeSession();
                connector.disconnect();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionOpenEvent(SessionEvents.SessionOpenEvent event) {
        // The session is read when the event is handled, and the subclass turns it into the string
        // kept in remoteAddress.
        remoteAddress = formatAddress(MinaSessionManager.getInstance().getSession());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSessionCloseEvent(SessionEvents.SessionCloseEvent event) {
        onSessionClosed();
    }

    public boolean isConnected() {
        // false once onDestroy has cleared the thread; otherwise the flag from the last connect
        // attempt.
        return thread != null ? thread.connected : false;
    }

    /**
     * Called from the MinaThread constructor during onCreate, so it must not depend on the
     * connection already existing.
     */
    protected abstract MinaConfig createConnector();

    protected abstract String formatAddress(IoSession session);

    protected abstract void onConnectionChanged(boolean connected);

    protected abstract void onSessionClosed();
}
