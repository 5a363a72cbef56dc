// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * HTTP requests through one httpclient DefaultHttpClient per instance (its cookie store and
 * parameters, e.g. a proxy, are shared by the instance's requests). send/download run on a small
 * background pool and report to the RequestCallBack on the main thread; sendSync runs on the
 * caller's thread. A status of 300 or more is a failure. Text bodies are read as UTF-8 unless the
 * response names a charset. No response cache is kept (configHttpCacheSize only records the size).
 */
public class HttpUtils {

	private static final int DEFAULT_TIMEOUT = 15 * 1000;
	/** Least time between two onLoading calls, in ms (the last one always comes). */
	private static final long LOADING_RATE = 200;

	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
		private int count;

		@Override
		public synchronized Thread newThread(Runnable r) {
			Thread t = new Thread(r, "xUtils-http-" + (++count));
			t.setDaemon(true);
			return t;
		}
	});

	private final DefaultHttpClient httpClient;
	private int httpCacheSize;

	public HttpUtils() {
		HttpParams params = new BasicHttpParams();
		ConnManagerParams.setTimeout(params, DEFAULT_TIMEOUT);
		ConnManagerParams.setMaxTotalConnections(params, 10);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(10));
		HttpConnectionParams.setConnectionTimeout(params, DEFAULT_TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, DEFAULT_TIMEOUT);
		HttpProtocolParams.setContentCharset(params, "UTF-8");
		SchemeRegistry schemes = new SchemeRegistry();
		schemes.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemes.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		// No gzip is asked for and none is unpacked, unlike xUtils, which sends Accept-Encoding
		// gzip and decompresses the body.
		httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemes), params);
	}

	public HttpClient getHttpClient() {
		return httpClient;
	}

	/** Connection (and connection-pool wait) time-out in ms. */
	public HttpUtils configTimeout(int timeout) {
		HttpParams params = httpClient.getParams();
		ConnManagerParams.setTimeout(params, timeout);
		HttpConnectionParams.setConnectionTimeout(params, timeout);
		return this;
	}

	/** Read (socket) time-out in ms. */
	public HttpUtils configSoTimeout(int timeout) {
		HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeout);
		return this;
	}

	public HttpUtils configHttpCacheSize(int httpCacheSize) {
		this.httpCacheSize = httpCacheSize;
		return this;
	}

	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
		return send(method, url, null, callBack);
	}

	/** Asynchronous request; the callback gets the body as a String. */
	public <T> HttpHandler<T> send(HttpRequest.HttpMethod method, String url, RequestParams params,
			RequestCallBack<T> callBack) {
		return start(method, url, params, null, callBack);
	}

	/** Asynchronous GET saved to the file target (its folders are made); the callback gets the File. */
	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
		return start(HttpRequest.HttpMethod.GET, url, null, new File(target), callBack);
	}

	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url) throws HttpException {
		return sendSync(method, url, null);
	}

	/** Synchronous request on the calling thread. */
	public ResponseStream sendSync(HttpRequest.HttpMethod method, String url, RequestParams params)
			throws HttpException {
		try {
			return new ResponseStream(execute(newRequest(method, url, params)));
		} catch (HttpException e) {
			throw e;
		} catch (Exception e) {
			throw new HttpException(e);
		}
	}

	private static HttpRequest newRequest(HttpRequest.HttpMethod method, String url, RequestParams params) {
		HttpRequest request = new HttpRequest(method, url);
		if (params != null && params.getEntity() != null) {
			request.setEntity(params.getEntity());
		}
		return request;
	}

	/** Executes the request; a status of 300 or more throws (the body is dropped). */
	private HttpResponse execute(HttpRequest request) throws IOException, HttpException {
		HttpResponse response = httpClient.execute(request);
		int status = response.getStatusLine().getStatusCode();
		if (status >= 300) {
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
			throw new HttpException(status, response.getStatusLine().getReasonPhrase());
		}
		return response;
	}

	private <T> HttpHandler<T> start(HttpRequest.HttpMethod method, String url, RequestParams params,
			final File target, final RequestCallBack<T> callBack) {
		final Handler ui = new Handler(Looper.getMainLooper());
		HttpRequest built;
		try {
			built = newRequest(method, url, params);
		} catch (final RuntimeException e) {
			// a URL that cannot be parsed fails like a request that could not connect
			ui.post(new Runnable() {
				@Override
				public void run() {
					HttpException error = new HttpException(e);
					callBack.onFailure(error, error.getMessage());
				}
			});
			return new HttpHandler<T>(null);
		}
		final HttpRequest request = built;
		final HttpHandler<T> handler = new HttpHandler<T>(request);
		ui.post(new Runnable() {
			@Override
			public void run() {
				if (!handler.isCancelled()) {
					callBack.onStart();
				}
			}
		});
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Object result = null;
				int status = 0;
				HttpException failure = null;
				try {
					if (handler.isCancelled()) {
						throw new InterruptedIOException("cancelled");
					}
					// A request is tried once. xUtils retries a failed request, three times by
					// default.
					HttpResponse response = execute(request);
					status = response.getStatusLine().getStatusCode();
					result = readBody(response.getEntity(), target, handler, ui, callBack);
				} catch (HttpException e) {
					failure = e;
				} catch (Throwable e) {
					failure = new HttpException(e);
				}
				final Object res = result;
				final int code = status;
				final HttpException error = failure;
				ui.post(new Runnable() {
					@SuppressWarnings("unchecked")
					@Override
					public void run() {
						if (handler.isCancelled()) {
							callBack.onCancelled();
						} else if (error != null) {
							callBack.onFailure(error, error.getMessage());
						} else {
							callBack.onSuccess(new ResponseInfo<T>((T) res, code));
						}
					}
				});
			}
		});
		return handler;
	}

	/** Reads the body into a String (target null) or into the file target, reporting onLoading. */
	private static <T> Object readBody(HttpEntity entity, File target, HttpHandler<T> handler, Handler ui,
			final RequestCallBack<T> callBack) throws IOException {
		if (target != null && target.getParentFile() != null) {
			target.getParentFile().mkdirs();
		}
		OutputStream out = target == null ? new ByteArrayOutputStream() : new FileOutputStream(target);
		final long total = entity == null ? 0 : entity.getContentLength();
		try {
			if (entity != null) {
				InputStream in = entity.getContent();
				try {
					byte[] buf = new byte[8192];
					long current = 0;
					long lastReport = 0;
					long reported = -1;
					int n;
					while ((n = in.read(buf)) != -1) {
						if (handler.isCancelled()) {
							throw new InterruptedIOException("cancelled");
						}
						out.write(buf, 0, n);
						current += n;
						long now = System.currentTimeMillis();
						if (now - lastReport >= LOADING_RATE) {
							lastReport = now;
							reported = current;
							postLoading(ui, callBack, total, current);
						}
					}
					if (reported != current) {
						postLoading(ui, callBack, total, current);
					}
				} finally {
					in.close();
				}
			}
		} finally {
			out.close();
		}
		if (target != null) {
			return target;
		}
		String charset = entity == null ? null : EntityUtils.getContentCharSet(entity);
		return ((ByteArrayOutputStream) out).toString(charset == null ? "UTF-8" : charset);
	}

	private static void postLoading(Handler ui, final RequestCallBack<?> callBack, final long total,
			final long current) {
		ui.post(new Runnable() {
			@Override
			public void run() {
				callBack.onLoading(total, current, false);
			}
		});
	}
}
