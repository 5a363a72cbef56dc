// Small stand-in for xUtils 2 (com.lidroid.xutils), written for this project: only what its code calls.
package com.lidroid.xutils.exception;

/** Thrown by DbUtils when a database operation fails. */
public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException() {
	}

	public DbException(String detailMessage) {
		super(detailMessage);
	}

	public DbException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public DbException(Throwable throwable) {
		super(throwable);
	}
}
