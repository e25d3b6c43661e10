// Stand-in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack: HttpUtils calls it on
// the main thread once the request has finished.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	public RequestCallBack() {
	}

	/** Called once, just before onSuccess, with the body's length in bytes as total and current. */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	/** Status below 300; responseInfo.result holds the body. */
	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	/** Status 300 or more, or an I/O error; msg is error.getMessage() and never null. */
	public abstract void onFailure(HttpException error, String msg);
}
