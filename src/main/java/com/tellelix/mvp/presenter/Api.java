package com.tellelix.mvp.presenter;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tellelix.config.AppConfig;

/**
 * The servers of the card browser and the shape of the sign-in server's answers ({"vcret":"1" when done,"vcmsg":..}).
 */
public final class Api {
    public static final String APP_KEY = "" + AppConfig.APP_KEY;
    /** Content: the home grid and banners, the search page, the website directory. */
    public static final String CONTENT = "http://app.example/";
    /** Sign-in server: accounts, points and sign-in, favourites, avatar. */
    public static final String SSO = "https://sso.app.example/sso/";
    /** Update check: the newest release of the app named at the end. */
    public static final String UPDATE = "http://v4.app.media.example/docheckUpdate_checkupdate2_" + APP_KEY + "_";
    public static final String NET_ERROR = "网络连接失败，请稍后重试";

    private Api() {
    }

    public static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    public static boolean done(JsonObject answer) {
        return "1".equals(str(answer, "vcret"));
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
