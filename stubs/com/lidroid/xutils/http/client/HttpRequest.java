// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils.http.client;

import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;

/** An httpclient request of any method; RequestParams give its body (ignored by GET servers). */
public class HttpRequest extends HttpEntityEnclosingRequestBase {

	private final HttpMethod method;

	public HttpRequest(HttpMethod method, String uri) {
		this.method = method;
		setURI(URI.create(escape(uri)));
	}

	/** Percent-encodes (UTF-8) the characters a URI may not hold, e.g. spaces and Chinese text; keeps the rest. */
	private static String escape(String uri) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < uri.length(); ) {
			int cp = uri.codePointAt(i);
			i += Character.charCount(cp);
			if (cp > 0x20 && cp < 0x7f && "\"<>\\^`{|}".indexOf(cp) < 0) {
				sb.append((char) cp);
			} else {
				for (byte b : new String(Character.toChars(cp)).getBytes(StandardCharsets.UTF_8)) {
					sb.append('%').append(String.format("%02X", b & 0xff));
				}
			}
		}
		return sb.toString();
	}

	@Override
	public String getMethod() {
		return method.toString();
	}

	public enum HttpMethod {
		GET("GET"), POST("POST"), PUT("PUT"), HEAD("HEAD"), DELETE("DELETE"), OPTIONS("OPTIONS"), TRACE("TRACE");

		private final String value;

		HttpMethod(String value) {
			this.value = value;
		}

		@Override
		public String toString() {
			return value;
		}
	}
}
