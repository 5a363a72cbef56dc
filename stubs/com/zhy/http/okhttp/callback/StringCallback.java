// Small stand-in for okhttputils (com.zhy.http.okhttp), written for this project: only what its code calls.
// The requests themselves are made by okhttp3.
package com.zhy.http.okhttp.callback;

import okhttp3.Response;

/** Hands the response body to onResponse as a String. */
public abstract class StringCallback extends Callback<String> {
    @Override
    public String parseNetworkResponse(Response response, int id) throws Exception {
        return response.body().string();
    }
}
