// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils.http;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * Handle of a request started by HttpUtils.send/download; cancel() aborts it (onCancelled follows).
 * The request is null when the URL could not be parsed.
 */
public class HttpHandler<T> {

	private final HttpUriRequest request;
	private volatile boolean cancelled;

	public HttpHandler(HttpUriRequest request) {
		this.request = request;
	}

	public void cancel() {
		cancelled = true;
		if (request != null) {
			request.abort();
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
