/*
 * Configures the push connection service, taking host and port from the mina.properties asset.
 * Each session is labelled with a JSON description of this device, which is also saved in the
 * session manager. The session-closed and connection-change callbacks do nothing.
 */
package com.tellelix.push;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.tellelix.config.AppConfig;
import com.tellelix.utils.AppUtils;
import com.tellelix.mina.AbstractMinaService;
import com.tellelix.mina.MinaConfig;
import com.tellelix.mina.MinaSessionManager;

import java.util.Properties;

import org.apache.mina.core.session.IoSession;

public class MinaServiceCompat extends AbstractMinaService {

    @Override
    protected MinaConfig createConnector() {
        Properties properties = loadProperties(this);
        String host = properties.getProperty("minaHost");
        // A missing port falls back to 0 and a missing host stays null; a port that is not a
        // number makes parseInt throw.
        int port = Integer.parseInt(properties.getProperty("minaPort", "0"));
        return new MinaConfig.MinaConfigBuilder(this.getApplicationContext())
                .host(host)
                .port(port)
                .build();
    }

    @Override
    protected String formatAddress(IoSession session) {
        TPushUser tPushUser = buildPushUser(this);
        Gson gson = new Gson();
        String userJson = gson.toJson(tPushUser);
        MinaSessionManager.getInstance().save(userJson);
        return userJson;
    }

    @Override
    protected boolean isDebug() {
        return false;
    }

    @Override
    protected void onSessionClosed() {

    }

    @Override
    protected void onConnectionChanged(boolean isConnected) {

    }

    public static TPushUser buildPushUser(Context context) {
        TPushUser tPushUser = new TPushUser();
        // Concatenating with "" turns the key into a String; phone info joins model and release,
        // so model X1 on 7.0 gives "X1&7.0".
        tPushUser.setAppkey("" + AppConfig.APP_KEY);
        tPushUser.setPhoneImei(AppUtils.getImei(context));
        tPushUser.setPhoneInfo(Build.MODEL + "&" + Build.VERSION.RELEASE);

        return tPushUser;
    }

    private static Properties loadProperties(Context context) {
        Properties properties = new Properties();
        try {
            properties.load(context.getAssets().open("mina.properties"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return properties;
    }
}
