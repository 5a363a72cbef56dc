/*
 * Turns a push message JSON string into a system notification that opens HomeActivity with the
 * message link, and starts MinaServiceCompat when asked to start the push service. Messages are
 * parsed with Gson into TPushMessage. Only links beginning with "http" produce a notification.
 */
package com.tellelix.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.tellelix.R;
import com.tellelix.utils.Logger;
import com.tellelix.utils.UrlUtils;
import com.tellelix.mina.AbstractPushReceiver;
import com.tellelix.mvp.ui.activity.HomeActivity;

public class TPushReceiver extends AbstractPushReceiver {

    private NotificationManager notificationManager;

    @Override
    protected void onMessageReceived(Context context, String messageJson) {
        Logger.info("devtag","收到推送：" + messageJson);

        // Any exception in here, such as unparsable JSON or a null result from Gson, is caught and
        // nothing is shown.
        try{
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Gson gson = new Gson();
            TPushMessage pushMessage = gson.fromJson(messageJson, TPushMessage.class);

            if (isNotificationEnabled()) {
                String messageLink = pushMessage.getMessageLink();
                // "https" links pass too, since they also start with "http".
                if (!TextUtils.isEmpty(messageLink) && messageLink.startsWith("http")) {

                    Intent notificationIntent = new Intent(context, HomeActivity.class);
                    notificationIntent.putExtra("pushUrl", UrlUtils.encodeUrl(messageLink));

                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                    // replaces its extras, so an older notification tapped later opens the newest
                    // link.
                    PendingIntent pIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                    builder.setDefaults(Notification.DEFAULT_LIGHTS);
                    builder.setSmallIcon(R.mipmap.logo);
                    builder.setContentTitle(pushMessage.getMessageTitle());
                    builder.setContentText(pushMessage.getMessageContent());
                    builder.setTicker(pushMessage.getMessageContent());
                    builder.setAutoCancel(true);
                    builder.setContentIntent(pIntent);

                    Notification notification = builder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL;

                    // The fixed id 1 means each new notification replaces the one before.
                    notificationManager.notify(1, notification);

                    Logger.info("devtag","通知：" + messageLink);
                }
            }
        }catch (Exception ex){
        }
    }

    @Override
    protected void startPushService(Context context) {
        Intent intent = new Intent(context,MinaServiceCompat.class);
        context.startService(intent);
    }

    /**
     * Always true here, so every parsed message with an http link is shown.
     */
    public boolean isNotificationEnabled() {
        return true;
    }
}
