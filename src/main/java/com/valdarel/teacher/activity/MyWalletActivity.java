/*
 * Shows the teacher's wallet screen. The balance text comes from application-wide state, and the
 * red-packet count is fetched from the server by a POST each time the screen resumes. onCreate
 * sets the layout, reads the current user id and wires the title bar and four entry rows. onResume
 * then relies on the text views that initView binds. Taps on the four rows open the cash-out, bank
 * card, trade record and red-packet screens through one shared click handler.
 */
package com.valdarel.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.entity.WalletInfoEntity;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.XFLog;

import java.util.ArrayList;

public class MyWalletActivity extends BaseActivity implements View.OnClickListener {
	private Bundle mBundle;
	private String mUserId;
	private TextView mBalance;
	private TextView mRedpacket;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet);		
		// Read once at creation, and every request made by initData sends this id.
		mUserId = XFApplication.getInstance().getCurrentUserId();
		mBundle = new Bundle();
		initTitle();
		initView();
	}

	/**
	 * 初始化标题
	 */
	private void initTitle(){
		setHeadViewVisibility(View.VISIBLE);
		setCenterText(R.string.me_wallet);
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
	}
	
	/**
	 * 左上角返回键点击事件监听
	 */
	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			MyWalletActivity.this.finish();
		}
	};
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		findViewById(R.id.layout_wallet_cash).setOnClickListener(this);
		findViewById(R.id.layout_wallet_bankcard).setOnClickListener(this);
		findViewById(R.id.layout_wallet_trade).setOnClickListener(this);
		findViewById(R.id.layout_redpacket).setOnClickListener(this);
		mBalance = (TextView) findViewById(R.id.text_balance);
		mRedpacket = (TextView) findViewById(R.id.text_redpacket);
	}
	
	/**
	 * 重写生命周期的onResume方法，在返回到当前页面时执行
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this screen, so the balance shows whatever the application
		// object holds at that moment, with no server call for it here.
		mBalance.setText(XFApplication.getInstance().getBalance());
		initData();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData() {
		// logUrl only renders the request as a query string for the log; the real POST goes to the
		// bare url with teacherID and type=20 as body parameters.
		String logUrl = Constant.GETUSERDETAIL+"&teacherID="+mUserId+"&type=20";		
		String url = Constant.GETUSERDETAIL;		
		RequestParams params = new RequestParams();
		params.addBodyParameter("teacherID", mUserId);
		params.addBodyParameter("type", "20");
		XFLog.e("获取红包个数url===", logUrl);
		mHttpUtils.send(HttpRequest.HttpMethod.POST,url,params,new RequestCallBack<String>() {			
			@Override
			public void onFailure(HttpException arg0,String arg1) {
				showLongCenterToast(R.string.Network_error);
			}			
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				XFLog.e("获取红包数据===", response.result);
				WalletInfoEntity mWalletInfoEntity = JSON.parseObject(response.result, WalletInfoEntity.class);
				int sign = mWalletInfoEntity.getSign();
				if(1 == sign){
					ArrayList<WalletInfoEntity.WalletInfo> mListWalletInfo = mWalletInfoEntity.getValue();
					// A successful sign with no value list is handled like an empty list, so the
					// count falls back to "0" instead of throwing.
					if(null == mListWalletInfo){
						mListWalletInfo = new ArrayList<WalletInfoEntity.WalletInfo>();
					}
					if(0 == mListWalletInfo.size()){
						mRedpacket.setText("0");
					}else{
						// Only the first entry is read; for example, an entry whose
						// getLuckyMoneyCount() returns 3 shows "3".
						int luckyMoneyCount = mListWalletInfo.get(0).getLuckyMoneyCount();
						mRedpacket.setText(luckyMoneyCount+"");
					}
				}else{
					// Any sign other than 1 resets the count to "0" and reports it with the same
					// toast used for transport failures.
					mRedpacket.setText("0");
					showLongCenterToast(R.string.Network_error);
				}
			}
		});
	}

	/**
	 * Dispatches by view id; the four rows registered in initView are the views that route here.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_wallet_cash:// 提现			
			SkipActivityUtil.startIntent(MyWalletActivity.this,BalanceCashActivity.class);
			break;
		case R.id.layout_wallet_bankcard:// 银行卡			
			SkipActivityUtil.startIntent(MyWalletActivity.this,MyBankCardActivity.class);
			break;
		case R.id.layout_wallet_trade:// 交易记录			
			SkipActivityUtil.startIntent(MyWalletActivity.this,MyTradeActivity.class);
			break;
		case R.id.layout_redpacket:// 我的红包				
			SkipActivityUtil.startIntent(MyWalletActivity.this,MyWalletRedpacketActivity.class);
			break;
		default:
			break;
		}
	}
}
