/*
 * Ties an optional loading dialog to page loads: it is shown when a page starts and dismissed when
 * the page finishes or an error is reported. The isShowing checks stop repeated callbacks from
 * showing or dismissing it twice. Every link is loaded into the same WebView.
 */
package com.valdarel.teacher.webview;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网页加载时显示加载框，链接都在当前 WebView 里打开
 */
public class MyWebViewClient extends WebViewClient {

	private Dialog mDialog;

	public MyWebViewClient(Dialog dialog) {
		this.mDialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells the WebView the URL is handled here, after loadUrl has started it.
		return true;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		if (mDialog != null && !mDialog.isShowing()) {
			mDialog.show();
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		dismissDialog();
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		super.onReceivedError(view, errorCode, description, failingUrl);
		dismissDialog();
	}

	private void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
