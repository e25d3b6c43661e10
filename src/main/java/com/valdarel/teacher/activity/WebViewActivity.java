/*
 * Shows one of several web pages in a WebView, choosing the page, the title and whether a share
 * button appears from the "skip_flag" string in the launching intent. onCreate reads that flag and
 * the current user id, then builds the layout and listeners. onStart checks connectivity and
 * either shows the no-network panel or loads content. For the red-packet page, initRedData first
 * fetches a code and a count from the server, and initData builds the page address from them only
 * after that request succeeds. refresh repeats the onStart path; it is triggered by the retry text
 * or, on the red-packet page, by a long press on an image.
 */
package com.valdarel.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebView.HitTestResult;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.RedPacketInfoEntity;
import com.valdarel.teacher.entity.RedPacketInfoEntity.RedPacketInfo;
import com.valdarel.teacher.model.AppModel;
import com.valdarel.teacher.utils.XFLog;
import com.valdarel.teacher.webview.MyWebViewClient;

import java.util.ArrayList;

/**
 * 展示webView:活动、头条、帮助、关于、红包、头条详情、注册规则
 * @ClassName: WebViewActivity
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebViewActivity extends BaseActivity implements OnClickListener {

	private WebView mWebView;
	private TextView mNonetRefresh;
	private LinearLayout mLlWapNonet;
	private String mLinkUrl;
	/**
	 * Loading dialog created without being shown; it is handed to each new MyWebViewClient and
	 * dismissed here whenever the device is found offline.
	 */
	private Dialog mDialog;
	/** 跳转来源标记 */
	private String mFromValue;
	/** 用户id */
	private String mUserId;
	/** 头条详情的PKID */
	private int pKID=0;
	/** 随机红包口令 */
	private String reCode;
	/** 随机红包人数 */
	private String reCounts;
	
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The user id is used both in the share referral link and in the red-packet request.
		mUserId = XFApplication.getInstance().getCurrentUserId();	
		mFromValue = getIntent().getExtras().getString("skip_flag");
		mDialog = DialogFactory.lodingDialogWithoutShow(this, R.string.more);
		// The flag must be read before initTitle and setListener, because both branch on it;
		// setListener must follow initView because it attaches to views found there.
		initTitle();
		initView();
		setListener();
	}

	private void initTitle() {
		setHeadViewVisibility(View.VISIBLE);
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
		// Only the activity page gets a share button; a flag matching no branch leaves the centre
		// title unset.
		if (mFromValue.equals("from_active")) {
			setRightLayoutVisibility(View.VISIBLE);
			setRightLayoutButton(R.drawable.ic_share);
			setCenterText(R.string.active);
			setRightLayoutOnClickListener(mRightLayoutOnClickListener);
		}else if (mFromValue.equals("from_headline")) {
			setCenterText(R.string.headline);
		}else if (mFromValue.equals("from_help")) {
			setCenterText(R.string.help);
		}else if (mFromValue.equals("from_about")) {
			setCenterText(R.string.about);
		}else if (mFromValue.equals("from_redpacket")) {
			setCenterText(R.string.redpacket);
		}else if (mFromValue.equals("from_headline_title")) {
			setCenterText(R.string.headlinetitle);
		}else if (mFromValue.equals("from_register")) {
			setCenterText(R.string.service);
		}
	}

	private OnClickListener mLeftLayoutOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	
	private OnClickListener mRightLayoutOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			share();
		}
	};
	
	@Override
	protected void onStart() {
		super.onStart();
		// This runs every time the activity becomes visible, so returning from the background
		// reloads the page or shows the retry panel again.
		if (!AppModel.isConnected(this)) {
			mDialog.dismiss();
			mLlWapNonet.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			setRightLayoutVisibility(View.GONE);
			showLongToast(R.string.connect_failuer_toast);
		}else {
			// The red-packet page cannot be built until its code and count arrive from the server.
			if (mFromValue.equals("from_redpacket")) {
				initRedData();
			} else {
				initData();
			}
		}
		
	}

	private void initView() {
		setContentView(R.layout.activity_detailweb);
		mWebView = (WebView) findViewById(R.id.webview);
		mNonetRefresh = (TextView) findViewById(R.id.nonet_shuaxin);
		mLlWapNonet = (LinearLayout) findViewById(R.id.wap_nonet_ll);
	}

	private void setListener() {
		mNonetRefresh.setOnClickListener(this);
		// The long-press handler is attached only on the red-packet page; it returns true for
		// every hit type, so the press is always consumed, but only image hits reload.
		if (mFromValue.equals("from_redpacket")) {
			mWebView.setOnLongClickListener(new OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					HitTestResult hitTestResult = ((WebView)v).getHitTestResult();
					if (hitTestResult.getType()  == HitTestResult.IMAGE_ANCHOR_TYPE
							|| hitTestResult.getType()  == HitTestResult.SRC_IMAGE_ANCHOR_TYPE
							|| hitTestResult.getType()  == HitTestResult.IMAGE_TYPE) {
						refresh();
					}
					return true;
				}
			});
		}
	}

	private void initData() {
		// A new client is installed and the settings are reapplied on every load, because both
		// onStart and refresh come through here.
		mWebView.setWebViewClient(new MyWebViewClient(mDialog));
		WebSettings webSettings = mWebView.getSettings();
		// A wide viewport together with overview mode scales the page to fit the screen width.
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true); 
		webSettings.setSupportZoom(true);  

		if (mFromValue.equals("from_active")) {
			// The share button is shown again here because the offline path hides it.
			setRightLayoutVisibility(View.VISIBLE);
			mWebView.loadUrl("http://m.tutorsite.example/activity/Share.html");
		}else if (mFromValue.equals("from_headline")) {
			mWebView.loadUrl("http://m.tutorsite.example/news/news_list.html?isHide=yes");
		}else if (mFromValue.equals("from_help")) {
			mWebView.loadUrl("http://m.tutorsite.example/help/help_list.html?isHide=ok");
		}else if (mFromValue.equals("from_about")) {
			mWebView.loadUrl("http://m.tutorsite.example/Help/aboutus.html?isHide=yes");
		}else if (mFromValue.equals("from_redpacket")) {
			mWebView.loadUrl("http://m.tutorsite.example/welfare.html?LuckyMoney="+reCode+"&ReCounts="+reCounts);
		}else if (mFromValue.equals("from_headline_title")) {
			pKID = getIntent().getExtras().getInt("PKID");
			mWebView.loadUrl("http://m.tutorsite.example/news/newsdetails.html?isHide=yes&newsID=" + pKID);
		}else if (mFromValue.equals("from_register")) {
			mWebView.loadUrl("http://m.tutorsite.example/Modular/RegRules.html?isHide=ok");
		}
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
	 * Unlike onStart, the online branch also hides the retry panel and shows the WebView again,
	 * undoing an earlier offline state.
	 */
	private void refresh() {
		if (!AppModel.isConnected(this)) {
			mDialog.dismiss();
			mLlWapNonet.setVisibility(View.VISIBLE);
			mWebView.setVisibility(View.GONE);
			setRightLayoutVisibility(View.GONE);
			showLongToast(R.string.connect_failuer_toast);
		}else {
			mLlWapNonet.setVisibility(View.GONE);
			mWebView.setVisibility(View.VISIBLE);
			if (mFromValue.equals("from_redpacket")) {
				initRedData();
			} else {
				initData();
			}
		}
		
	}
	
	/** 点击分享 */
	private void share() {
		String mIconUrl = "http://m.tutorsite.example/activity/img/Share_t.png";
		String mXuefUrl = "http://m.tutorsite.example/";
		// 初始化ShareSDK
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();

		/** 设置图标 */
		oks.setImageUrl(mIconUrl);
		
		/** 分享的网络路径 */
		String teacherUrl = "http://m.tutorsite.example/activity/Register.html?referee=AC:" + mUserId;
		
		// 关闭sso授权
		oks.disableSSOWhenAuthorize();
		/** 设置标题 */
		oks.setTitle("找上门1对1家教老师请上优教网，我为优教网代言。");
		/** 分享链接 */
		// titleUrl是标题的链接，仅在人人网和QQ空间使用
		oks.setTitleUrl(teacherUrl);
		
		/** 分享信息描述 */
		oks.setText("中外名师1对1上门辅导，0元试课，老师100%真实认证。新用户赠送100元学习券。" + "\n" + teacherUrl);
		/** 分享链接 */
		oks.setUrl(teacherUrl);
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl(mXuefUrl);
		// 启动分享GUI
		oks.show(this);
	}
	
	/**
	 * 初始化随机红包的数据
	 */
	private void initRedData(){
		// The teacher id is appended to the lucky-money endpoint as an extra query parameter.
		String url = Constant.GetLuckyMoney + "&teacherID=" + mUserId;
		mHttpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException exception, String message) {
				// On a network failure the retry panel replaces the WebView, and the message is
				// logged.
				mLlWapNonet.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.GONE);
				XFLog.e("获取红包失败信息》》》》》》", message);
			}
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				RedPacketInfoEntity redPacketInfoEntity = JSON.parseObject(responseInfo.result, RedPacketInfoEntity.class);
				int sign = redPacketInfoEntity.getSign();
				// Only a sign of 1 is acted on; any other sign leaves the view as it is. A null or
				// empty list shows the retry panel, and otherwise only the first entry's code and
				// count are used.
				if(1 == sign){
					ArrayList<RedPacketInfo> mListRedPacketInfo = redPacketInfoEntity.getValue();
					if (mListRedPacketInfo != null && mListRedPacketInfo.size() > 0) {
						reCode = mListRedPacketInfo.get(0).getReCode();
						reCounts = mListRedPacketInfo.get(0).getReCounts();
						XFLog.e("获取红包信息》》》》》》", reCode+"---"+reCounts);
						initData();
					}else{
						mLlWapNonet.setVisibility(View.VISIBLE);
						mWebView.setVisibility(View.GONE);
					}
				}
			}
		});
	}
}
