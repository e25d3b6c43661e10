// Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo: carries the response body.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

	/** The response body, decoded as UTF-8 text. */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
