package com.tellelix.interceptor;

/**
 * 网页的 User-Agent 后缀和 Cookie 交接（两代命名并存：userAgent/getUserAgent，clearCache/reset）
 */
public interface WebInterceptor {

    /** 追加到 WebView User-Agent 后面的内容 */
    String userAgent();

    String getUserAgent();

    /** 加载网址前把登录 Cookie 交给 WebView */
    void clearCache();

    /**
     * This is the newer name paired with clearCache.
     */
    void reset();
}
