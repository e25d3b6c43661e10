/*
 * Shows the current user's bound bank accounts in a list and lets them unbind one. Each time the
 * screen resumes, getData posts teacherID to GETMYBANKBYUSERID and copies the parsed value list
 * into mBankList, the same list object that BankListViewAdapter displays. Tapping a row's image
 * goes through the adapter's listener, which stores that row's PKID and asks for confirmation.
 * Confirming sends a GET to UNBINDBANKCARD, and a sign of "1" removes the row locally. The loading
 * dialog mDialog is shown before each request and dismissed in both success and failure callbacks.
 */
package com.valdarel.teacher.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.adapter.BankListViewAdapter;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.Action_entity;
import com.valdarel.teacher.entity.UserBindBankInfo;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.XFLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @remark 银行账号设置
 * 
 */

public class MyBankCardActivity extends BaseActivity {

	private String mUserId;

	private ListView mlistViewBank;
	private RelativeLayout mRlBindBank;
	private Dialog mDialog;
	/**
	 * Starts at -1 and holds the PKID of the most recently tapped row; removeBankID reads this
	 * field, not a parameter, when it builds the unbind URL.
	 */
	private int PKID = -1;
	private BankListViewAdapter mBankListViewAdapter;
	private Dialog mAlertDialog;

	/**
	 * The adapter holds this exact list, so it is cleared and refilled in place rather than
	 * reassigned.
	 */
	private List<UserBindBankInfo.UserHasBindBank> mBankList = new ArrayList<UserBindBankInfo.UserHasBindBank>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_bank_card);

		initParams();
		initTitle();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so the list is fetched again whenever the user returns from
		// another screen.
		getData();
	}

	/**
	 * @remark 初始化普通参数
	 */
	private void initParams() {

		mUserId = XFApplication.getInstance().getCurrentUserId();
		// Created hidden; each request shows it and each callback dismisses it.
		mDialog = DialogFactory.lodingDialogWithoutShow(this, 0);
	}

	private void initTitle() {
		setHeadViewVisibility(View.VISIBLE);
		setCenterText(R.string.me_wallet_bank);
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
	}

	private void initView() {
		mRlBindBank = (RelativeLayout) findViewById(R.id.rl_bind_bank);
		mlistViewBank = (ListView) findViewById(R.id.listView_bank);
		// The adapter shows whatever mBankList holds after notifyDataSetChanged, because both
		// share the same list reference.
		mBankListViewAdapter = new BankListViewAdapter(MyBankCardActivity.this, mBankList,
				mAdCycleViewListener);
		mlistViewBank.setAdapter(mBankListViewAdapter);

	}

	private void getData() {

		mDialog.show();
		String url = Constant.GETMYBANKBYUSERID;
		RequestParams params = new RequestParams();
		params.addBodyParameter("teacherID", mUserId);

		XFLog.d("绑定银行卡url===", "" + Constant.GETMYBANKBYUSERID + "&teacherID=" + mUserId);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mDialog.dismiss();

						String jsonString = responseInfo.result;
						UserBindBankInfo mUserBindBankInfo = JSON.parseObject(jsonString, UserBindBankInfo.class);

						List<UserBindBankInfo.UserHasBindBank> mUserHasBindBankList= mUserBindBankInfo.value;
						XFLog.d("请求我的银行卡信息==", "" + mUserHasBindBankList);

						// A non-null, non-empty result shows both the list and the bind row. A
						// null or empty result hides only the list and keeps the bind row visible.
						if (mUserHasBindBankList != null
								&& mUserHasBindBankList.size() != 0) {

							mlistViewBank.setVisibility(View.VISIBLE);
							mRlBindBank.setVisibility(View.VISIBLE);
							// clear then addAll keeps the adapter's list reference valid while
							// replacing its rows.
							mBankList.clear();
							mBankList.addAll(mUserHasBindBankList);
							mBankListViewAdapter.setmBanksList(mBankList);
						} else {
							mlistViewBank.setVisibility(View.GONE);
							mRlBindBank.setVisibility(View.VISIBLE);

							// mBankList is not cleared here, so any earlier rows stay in the
							// adapter while the ListView is hidden.
							mBankListViewAdapter.notifyDataSetChanged();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mDialog.dismiss();

						showLongToast(R.string.Network_error);
					}
				});

	}
	public void bindBank(View view){

		// Passes "from_mybank_card" as the extra value for the started BindBankPhoneCheckActivity.
		SkipActivityUtil.startIntent(this, BindBankPhoneCheckActivity.class,
				"from_mybank_card");
	}
	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * @remark 图片点击接口实现方法
	 */
	private BankListViewAdapter.ImageCycleViewListener mAdCycleViewListener = new BankListViewAdapter.ImageCycleViewListener() {
		@Override
				public void onImageClick(int position, View imageView) {


			// Stores the row's PKID before the dialog opens, because the later unbind request
			// reads it from the field.
			PKID = mBankList.get(position).PKID;

			//弹出是否删除
			confirmRemoveBank(position,imageView);
				}
	};
	private void confirmRemoveBank(final int position, final View imageView) {
		DialogFactory.showMessageDialogChoose(MyBankCardActivity.this, "是否确定解绑该账号", Gravity.CENTER,
				new SweetAlertDialog.OnSweetClickListener() {

					@Override
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();
					}
				}, new SweetAlertDialog.OnSweetClickListener() {
					// Only this second listener goes on to unbind; the first one only dismisses
					// the dialog.
					public void onClick(SweetAlertDialog sDialog) {
						sDialog.dismiss();

						removeBankID(position,imageView);
					}
				}, View.GONE, View.VISIBLE, "取消", "确定",
				18.0F, "提示");
	}
	/**
	 * @remark 解除绑定银行卡
	 */
	private void removeBankID(final int position,View imageView) {
		mDialog.show();
		// Query parameters are appended to the constant; for example, user id 12 and PKID 5 add
		// "&teacherID=12&PKID=5".
		String url = Constant.UNBINDBANKCARD + "&teacherID=" + mUserId + "&PKID=" + PKID;

		XFLog.d("解除绑定账号url", url);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						mDialog.dismiss();

						String jsonString = responseInfo.result;
						XFLog.d("解除绑定账号url", jsonString);
						Action_entity mActionEntity = JSON.parseObject(jsonString, Action_entity.class);

						// A sign of "1" counts as success. The row at the tapped position is then
						// removed locally without reloading from the server.
						if (mActionEntity.getSign().equals("1")) {
							mBankList.remove(position);
							mBankListViewAdapter.notifyDataSetChanged();
							showLongToast("解除绑定账号成功");
						} else {
							showLongToast("解除绑定账号失败");
						}

					}

					@Override
					public void onFailure(HttpException error, String msg) {
						XFLog.d("解除绑定账号url", msg);
						mDialog.dismiss();
						showLongToast(R.string.Network_error);

					}
				});

	}
	/**
	 * @remark 监听返回按钮点击
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On the first back press (repeat count 0) the activity finishes, and super.onKeyDown is
		// still called afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
