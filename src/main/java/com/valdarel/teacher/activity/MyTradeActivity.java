/*
 * Shows the current teacher's account transactions in a list and reloads them on every onResume.
 * Each load sends a POST to GetMyAccount with teacherID, PageSize 100 and PageIndex 1, so only the
 * first page of up to 100 records is fetched. The list view takes turns with a no-data image and
 * text. initData first makes the list visible. A failure, a sign other than 1, or an empty result
 * hides the list again and shows the placeholder with a message for that case.
 */
package com.valdarel.teacher.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.adapter.TradeAdapter;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.TradeInfoEntity;

import java.util.ArrayList;
import java.util.List;

 public class MyTradeActivity extends BaseActivity {
	private ListView mListviewTrade;
	// 交易明细的adapter
	private TradeAdapter mTradeAdapter;
	/**
	 * Starts empty and is handed to the adapter at creation; a successful load replaces it with
	 * the server's list.
	 */
	private List<TradeInfoEntity.TradeInfo> mListTradeInfo = new ArrayList<TradeInfoEntity.TradeInfo>();
	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	private String mUserId;
	private Dialog mDialog;
	private ImageView mImageNoData;
	private TextView mTextNoDataShow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trade);
		// Read once in onCreate and sent as teacherID on every reload.
		mUserId = XFApplication.getInstance().getCurrentUserId();
		mDialog = DialogFactory.lodingDialogWithoutShow(this, R.string.more);
		initTitle();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	private void initTitle() {
		setHeadViewVisibility(View.VISIBLE);
		setCenterText(R.string.me_wallet_trade);
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
	}

	private void initView() {
		mImageNoData = (ImageView) findViewById(R.id.imv_nodata);
		mTextNoDataShow = (TextView) findViewById(R.id.tv_nodata_show);
		mListviewTrade = (ListView) findViewById(R.id.listview_trade);
		// The adapter starts with the empty list, and setmListTradeInfo in onSuccess fills it
		// later.
		mTradeAdapter = new TradeAdapter(this, mListTradeInfo);
		mListviewTrade.setAdapter(mTradeAdapter);
	}

	private void initData() {
		// 一进来先隐藏无数据提示
		mListviewTrade.setVisibility(View.VISIBLE);
		mImageNoData.setVisibility(View.GONE);
		mTextNoDataShow.setVisibility(View.GONE);
		mDialog.show();
		String url = Constant.GetMyAccount;
		RequestParams params = new RequestParams();
		params.addBodyParameter("teacherID", mUserId);
		// A fixed page size of 100 with page 1 and no further paging means any records beyond the
		// first 100 are never requested.
		params.addBodyParameter("PageSize", "100");
		params.addBodyParameter("PageIndex", "1");
		// Prints the same values as a query string to standard output, but the request itself
		// sends them in the POST body.
		System.out.println("明细："+ Constant.GetMyAccount+"&teacherID="+mUserId+"&PageSize=100&PageIndex=1");
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						mDialog.dismiss();
						mListviewTrade.setVisibility(View.GONE);
						mImageNoData.setVisibility(View.VISIBLE);
						// Failure sets its own message; the empty-data branch below sets its own.
						mTextNoDataShow.setText(R.string.network_isnot_available);
						mTextNoDataShow.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						mDialog.dismiss();
						TradeInfoEntity tradeInfoEntity = JSON.parseObject(arg0.result, TradeInfoEntity.class);
						int sign = tradeInfoEntity.getSign();
						if (1 == sign) {
							// Replaced even when the server returns null, which the check below
							// treats as no data.
							mListTradeInfo = tradeInfoEntity.getValue();
							// A null or empty list only switches to the placeholder with its no-data
							// text; the adapter is not given the empty list.
							if (mListTradeInfo == null || mListTradeInfo.size() == 0) {
								mListviewTrade.setVisibility(View.GONE);
								mImageNoData.setVisibility(View.VISIBLE);
								mTextNoDataShow.setText("暂无交易记录");
								mTextNoDataShow.setVisibility(View.VISIBLE);
							} else {
								mTradeAdapter.setmListTradeInfo(mListTradeInfo);	
							}
						} else {
							// A sign other than 1 shows the placeholder with the network error
							// text and also raises a toast, unlike the empty-data case.
							mListviewTrade.setVisibility(View.GONE);
							mImageNoData.setVisibility(View.VISIBLE);
							mTextNoDataShow.setText(R.string.Network_error);
							mTextNoDataShow.setVisibility(View.VISIBLE);
							showLongCenterToast(R.string.Network_error);
						}
					}
				});
	}
}
