/*
 * Shows the teacher's red packets in a WebView. initData asks the server for a red-packet code and
 * count, and on a successful reply initWebViewData configures the WebView and loads a fixed page
 * with those two values as query parameters. initView sets the content view and binds the views
 * that setListener and the request callbacks use, so onCreate must call it before both. A failed
 * request swaps the WebView for the no-network layout. refresh, reached from the retry text or a
 * long press on an image, checks connectivity and sends the request again.
 */
package com.valdarel.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.RedPacketInfoEntity;
import com.valdarel.teacher.model.AppModel;
import com.valdarel.teacher.utils.XFLog;
import com.valdarel.teacher.webview.MyWebViewClient;

import java.util.ArrayList;

@SuppressLint("SetJavaScriptEnabled")
public class MyWalletRedpacketActivity extends BaseActivity implements View.OnClickListener {
	
	private String mLinkUrl;
	
	private String mUserId;
	private Dialog mDialog;
	
	private WebView mWebView;
	private TextView mNonetRefresh;
	private LinearLayout mLlWapNonet;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initParam();
		initTitle();
		initView();
		initData();
		setListener();
	}
	
	/**
	 * 左上角返回键点击事件监听
	 */
	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			MyWalletRedpacketActivity.this.finish();
		}
	};
	
	private void initTitle(){
		setHeadViewVisibility(View.VISIBLE);
		setCenterText(R.string.me_wallet_redpacket);
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	private void initParam() {
		mUserId = XFApplication.getInstance().getCurrentUserId();
		// The loading dialog is only built here, not shown; it is handed to MyWebViewClient when
		// the page is loaded.
		mDialog = DialogFactory.lodingDialogWithoutShow(this, R.string.more);
	}
	
	private void initView() {
		setContentView(R.layout.activity_detailweb);
		mWebView = (WebView)findViewById(R.id.webview);
		mNonetRefresh = (TextView)findViewById(R.id.nonet_shuaxin);
		mLlWapNonet = (LinearLayout)findViewById(R.id.wap_nonet_ll);
	}
	
	private void setListener() {	
		mNonetRefresh.setOnClickListener(this);
		mWebView.setOnLongClickListener(new View.OnLongClickListener() {			
			@Override
			public boolean onLongClick(View v) {				
				// Only a long press on a plain, anchored or src-anchored image triggers refresh,
				// and every long press returns true, so it is consumed either way.
				WebView.HitTestResult hitTestResult = ((WebView) v).getHitTestResult();
				if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE
						|| hitTestResult.getType() == WebView.HitTestResult.IMAGE_ANCHOR_TYPE
						|| hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {					
					refresh();                
                }
				return true;
			}
		});
	}
	
	private void initData() {		 
		// A plain GET with teacherID added to Constant.GetLuckyMoney as a query parameter; nothing
		// is sent in a body.
		String url = Constant.GetLuckyMoney+"&teacherID="+mUserId;
		mHttpUtils.send(HttpRequest.HttpMethod.GET,url,new RequestCallBack<String>() {			
			@Override
			public void onFailure(HttpException arg0,String arg1) {			
				// On transport failure the no-network layout takes the WebView's place, which
				// exposes the retry text wired in setListener.
				mLlWapNonet.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.GONE);
				XFLog.e("获取红包失败信息》》》》》》", arg1);
			}
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				RedPacketInfoEntity redPacketInfoEntity = JSON.parseObject(response.result, RedPacketInfoEntity.class);
				int sign = redPacketInfoEntity.getSign();
				// A sign other than 1, or a missing or empty list, leaves the screen as it is:
				// nothing is loaded and no error is shown.
				if(1 == sign){
					ArrayList<RedPacketInfoEntity.RedPacketInfo> mListRedPacketInfo = redPacketInfoEntity.getValue();
					if(mListRedPacketInfo != null && mListRedPacketInfo.size() > 0){
						// Only the first entry's code and count are used, and both go into the
						// page address as the server returned them.
						String reCode  = mListRedPacketInfo.get(0).getReCode();
						String reCounts  = mListRedPacketInfo.get(0).getReCounts();
						XFLog.e("获取红包信息》》》》》》", reCode+"---"+reCounts);
						initWebViewData(reCode, reCounts);
					}					
				}
			}		
		});		
	}
	
	private void initWebViewData(String reCode,String reCounts){
		// A new client is set on each load, always with the one dialog instance built in
		// initParam.
		mWebView.setWebViewClient(new MyWebViewClient(mDialog));
		//可以放大的web内容
		WebSettings webSettings = mWebView.getSettings();
		// Wide viewport with overview mode makes the page open zoomed out to fit the screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);		
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		// The two values are concatenated straight into the query string, so they reach the page
		// exactly as received.
		mWebView.loadUrl("http://m.tutor-app.example/welfare.html?LuckyMoney="+reCode+"&ReCounts="+reCounts);
		XFLog.e("initWebViewData", "initWebViewData");
	}
	
	/* 按返回键关闭当前页面，其余按键一律消费掉 */
	 public boolean onKeyDown(int keyCode, KeyEvent event) { 
         if (keyCode == KeyEvent.KEYCODE_BACK) {
                 finish();  
                 
             return true;  
         } 
 		return true;
	 }

	@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.nonet_shuaxin:
				refresh();			
				break;
			default:
				break;
			}
		}
		
		/**
		 * Visibility is switched at once: with a connection the WebView is shown again and
		 * initData is reissued, and that request's failure callback can switch back to the
		 * no-network layout.
		 */
		private void refresh() {
			if (AppModel.isConnected(MyWalletRedpacketActivity.this) == false) {
				mLlWapNonet.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.GONE);
				showLongToast(R.string.connect_failuer_toast);
			} else {
				mLlWapNonet.setVisibility(View.GONE);
				mWebView.setVisibility(View.VISIBLE);
				initData();
			}		
		}
}
