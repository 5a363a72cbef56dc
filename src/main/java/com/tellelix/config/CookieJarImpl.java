/*
 * Keeps cookies from OkHttp responses in one static map keyed by host, shared by every instance,
 * and returns them for later requests to that host. Each access to the map synchronizes on it,
 * because requests can run on several threads. reset copies every stored cookie into the WebView
 * CookieManager, so pages in the WebView see the same cookies as the API calls.
 */
package com.tellelix.config;

import android.webkit.CookieManager;

import com.tellelix.interceptor.WebInterceptor;
import com.tellelix.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * 按主机保存在内存里的 Cookie（所有实例共用）：OkHttp 请求时取用，WebView 加载网址前交给 CookieManager，
 * 这样网页和接口用同一个登录状态。
 */
public class CookieJarImpl implements CookieJar, WebInterceptor {
    /**
     * Held only in memory and starts empty in each process; each host maps to the list last merged
     * for it.
     */
    private static final Map<String, List<Cookie>> COOKIES = new HashMap<String, List<Cookie>>();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        synchronized (COOKIES) {
            // A new cookie replaces an old one with the same name and path, and the other old
            // cookies are kept; e.g. stored a=/ and b=/ plus a response setting a=/ gives b, then
            // the new a.
            List<Cookie> kept = new ArrayList<Cookie>();
            List<Cookie> old = COOKIES.get(url.host());
            if (old != null) {
                for (Cookie cookie : old) {
                    if (!replaced(cookie, cookies)) {
                        kept.add(cookie);
                    }
                }
            }
            kept.addAll(cookies);
            COOKIES.put(url.host(), kept);
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<Cookie>();
        synchronized (COOKIES) {
            List<Cookie> cookies = COOKIES.get(url.host());
            if (cookies != null) {
                for (Cookie cookie : cookies) {
                    // Expired cookies stay in the map but are filtered out here; matches also
                    // checks the domain, path and secure flag against the request URL.
                    if (cookie.expiresAt() > System.currentTimeMillis() && cookie.matches(url)) {
                        result.add(cookie);
                    }
                }
            }
        }
        return result;
    }

    private static boolean replaced(Cookie cookie, List<Cookie> cookies) {
        for (Cookie c : cookies) {
            if (c.name().equals(cookie.name()) && c.path().equals(cookie.path())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String userAgent() {
        return " meapp4/" + AppUtils.getVersionName();
    }

    @Override
    public String getUserAgent() {
        return userAgent();
    }

    @Override
    public void clearCache() {
        reset();
    }

    @Override
    public void reset() {
        CookieManager manager = CookieManager.getInstance();
        synchronized (COOKIES) {
            for (Map.Entry<String, List<Cookie>> entry : COOKIES.entrySet()) {
                for (Cookie cookie : entry.getValue()) {
                    manager.setCookie((cookie.secure() ? "https://" : "http://") + entry.getKey() + cookie.path(),
                            cookie.toString());
                }
            }
        }
    }
}
