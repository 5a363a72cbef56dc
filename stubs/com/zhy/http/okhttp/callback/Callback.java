// Small stand-in for okhttputils (com.zhy.http.okhttp), written for this project: only what its code calls.
// The requests themselves are made by okhttp3.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The outcome of a request: parseNetworkResponse runs on okhttp's thread, onResponse or onError on
 * the main thread. id is the request's id (0 here).
 */
public abstract class Callback<T> {
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
