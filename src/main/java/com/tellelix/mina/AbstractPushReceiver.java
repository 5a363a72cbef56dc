/*
 * Routes two broadcasts to subclass hooks: a push message hands its JSON string to
 * onMessageReceived, boot completion calls startPushService, and every other action is ignored.
 */
package com.tellelix.mina;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 功能描述：推送广播接收者。收到推送消息(ACTION_MESSAGE)时交给onMessageReceived,开机时启动推送服务
 */

public abstract class AbstractPushReceiver extends BroadcastReceiver {

    /**
     * MinaConnector broadcasts this action, limited to the app package, with the received line in
     * EXTRA_MESSAGE.
     */
    public static final String ACTION_MESSAGE = "com.tellelix.mina.MESSAGE";
    public static final String EXTRA_MESSAGE = "message";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_MESSAGE.equals(intent.getAction())) {
            onMessageReceived(context, intent.getStringExtra(EXTRA_MESSAGE));
        } else if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            startPushService(context);
        }
    }

    protected abstract void onMessageReceived(Context context, String messageJson);

    protected abstract void startPushService(Context context);
}
