// Small stand-in for okhttputils (com.zhy.http.okhttp), written for this project: only what its code calls.
// The requests themselves are made by okhttp3.
package com.zhy.http.okhttp;

import com.zhy.http.okhttp.builder.OkHttpRequestBuilder;

import okhttp3.OkHttpClient;

/** Holds the OkHttpClient that every request goes through; get() and post() start a request. */
public class OkHttpUtils {
    private static OkHttpUtils instance;
    private final OkHttpClient client;

    private OkHttpUtils(OkHttpClient client) {
        this.client = client;
    }

    public static OkHttpUtils initClient(OkHttpClient client) {
        instance = new OkHttpUtils(client);
        return instance;
    }

    public static OkHttpUtils getInstance() {
        if (instance == null) {
            initClient(new OkHttpClient());
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return client;
    }

    /** A GET request; its params go into the URL's query. */
    public static OkHttpRequestBuilder get() {
        return new OkHttpRequestBuilder(false);
    }

    /** A POST request; its params go into a form body. */
    public static OkHttpRequestBuilder post() {
        return new OkHttpRequestBuilder(true);
    }
}
