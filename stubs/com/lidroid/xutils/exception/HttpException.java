// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils.exception;

/** Failure of an HttpUtils request: an I/O error or an HTTP status of 300 or more. */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(Throwable throwable) {
		super(throwable);
	}

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
	}
}
