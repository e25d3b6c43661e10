// Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException: the failure handed to
// RequestCallBack.onFailure; its message is never null.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	/** The message is the cause's toString(). */
	public HttpException(Throwable cause) {
		super(cause);
	}

	public HttpException(String message) {
		super(message);
	}
}
