/*
 * Collects a card holder's name, ID number, bank, card number and branch, posts them to the
 * bind-card endpoint, then either closes or goes back to the balance withdrawal screen with the
 * new card. onCreate starts getBankType, which fills mBankList in the background. Tapping the bank
 * row lists those banks in a dialog that sets mBankID, and bindBankCard will not submit while
 * mBankID is still -1. After a successful bind, mFromValue decides the exit: "from_balance_cash"
 * goes through backToBalanceCash, which fetches the user's cards again to find the new card's PKID
 * and hands it to startBalanceCash; any other value just finishes.
 */
package com.valdarel.teacher.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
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
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.Action_entity;
import com.valdarel.teacher.entity.Banks;
import com.valdarel.teacher.entity.UserBindBankInfo;
import com.valdarel.teacher.model.AppModel;
import com.valdarel.teacher.utils.StringUtil;
import com.valdarel.teacher.utils.XFLog;
import com.valdarel.teacher.view.IButtonView;

import java.util.ArrayList;
import java.util.List;

/**
 * @remark 添加银行卡（短信验证之后进入）
 * skip_flag 为 "from_mybank_card" 时绑定成功后直接返回；
 * 为 "from_balance_cash" 时带着新卡的 PKID、BankName、BankNO 回到余额提现界面。
 */
public class AddBankCardActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Form inputs read by bindBankCard; each one is trimmed and must be non-empty before the
	 * request is sent.
	 */
	private EditText mEditUserName;
	private EditText mEditIdentityNO;
	private EditText mEditBankNO;
	private EditText mEditSubbranch;
	private TextView mTextBankType;
	private IButtonView mIButtonViewSave;
	/**
	 * Progress dialog built once in initParams and shown only around the bind POST; the success
	 * and failure callbacks both dismiss it.
	 */
	private Dialog mDialog;

	/**
	 * The skip_flag extra; only "from_balance_cash" changes what happens after a successful bind,
	 * and any other value, including null, just finishes.
	 */
	private String mFromValue;
	private String mUserId;
	/**
	 * GetBankType 返回的可选银行
	 */
	private List<Banks.Bank> mBankList = new ArrayList<Banks.Bank>();
	/**
	 * 选中的银行（Bank 的 PKID），-1 为未选
	 */
	private int mBankID = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me_wallet_add_bank);
		// 跳转的值
		mFromValue = getIntent().getExtras().getString("skip_flag");

		// initParams must run before the user can tap save, because bindBankCard uses mUserId and
		// mDialog; getBankType starts here so the bank list is usually ready by the time the bank
		// row is tapped.
		initParams();
		initTitle();
		initView();
		getBankType();
	}

	/**
	 * @remark 初始化普通参数
	 */
	private void initParams() {
		mUserId = XFApplication.getInstance().getCurrentUserId();
		mDialog = DialogFactory.lodingDialogWithoutShow(this, R.string.commit);
	}

	private void initTitle() {
		setHeadViewVisibility(View.VISIBLE);
		setCenterText(R.string.me_wallet_add_bank);
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
	}

	private void initView() {
		mEditUserName = (EditText) findViewById(R.id.edit_add_bank_username);
		mEditIdentityNO = (EditText) findViewById(R.id.edit_add_bank_identityNO);
		mEditBankNO = (EditText) findViewById(R.id.edit_add_bank_NO);
		mEditSubbranch = (EditText) findViewById(R.id.edit_add_bank_subbranch);
		mTextBankType = (TextView) findViewById(R.id.text_add_bank_type);
		findViewById(R.id.layout_add_bank_type).setOnClickListener(this);

		mIButtonViewSave = (IButtonView) findViewById(R.id.ibv_save);
		mIButtonViewSave.setButtonName("确定绑定");
		mIButtonViewSave.setButtonOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				bindBankCard();
			}
		});
	}

	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.layout_add_bank_type: // 选择银行
				// An empty list means the first fetch has not returned yet or has failed, so the
				// fetch is retried instead of showing an empty chooser.
				if (mBankList.size() == 0) {
					showShortToast("正在获取银行列表，请稍后");
					getBankType();
				} else {
					showBankTypeDialog();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * @remark 获取可绑定的银行
	 */
	private void getBankType() {
		String url = Constant.GetBankType;
		XFLog.d("获取银行类型url===", url);
		mHttpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						XFLog.d("获取银行类型===", responseInfo.result);
						Banks banks = JSON.parseObject(responseInfo.result, Banks.class);
						// The list is replaced only when sign is "1" and value is non-null;
						// clearing first keeps a repeated fetch from adding the same banks twice,
						// and any other response leaves the previous list as it was.
						if ("1".equals(banks.sign) && banks.value != null) {
							mBankList.clear();
							for (Banks.Bank bank : banks.value) {
								// Banks flagged as deleted are left out, so dialog positions map
								// only to banks that can be chosen.
								if (!bank.isIsdelete()) {
									mBankList.add(bank);
								}
							}
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						showLongToast(R.string.Network_error);
					}
				});
	}

	/**
	 * @remark 选择银行的对话框
	 */
	private void showBankTypeDialog() {
		// The names are built in mBankList order, so the which index passed to the click callback
		// points at the same bank.
		String[] names = new String[mBankList.size()];
		for (int i = 0; i < mBankList.size(); i++) {
			names[i] = mBankList.get(i).getBankName();
		}
		new AlertDialog.Builder(this).setTitle("请选择银行")
				.setItems(names, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Banks.Bank bank = mBankList.get(which);
						// The bank's PKID is stored, not its list index, so the choice stays valid
						// if mBankList is refilled later.
						mBankID = bank.getPKID();
						mTextBankType.setText(bank.getBankName());
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * @remark 提交绑定
	 */
	private void bindBankCard() {
		String userName = mEditUserName.getText().toString().trim();
		String identityNO = mEditIdentityNO.getText().toString().trim();
		final String bankNO = mEditBankNO.getText().toString().trim();
		String subbranch = mEditSubbranch.getText().toString().trim();

		// Checks run in this order and stop at the first one that fails: network, name, ID number,
		// bank, card number, branch. For example, with an empty name and no bank chosen, only the
		// name field is flagged.
		if (!AppModel.isConnected(this)) {
			showLongToast("请检查网络");
		} else if (StringUtil.isEmpty(userName)) {
			mEditUserName.setError("请输入持卡人姓名！");
			mEditUserName.requestFocus();
		} else if (StringUtil.isEmpty(identityNO)) {
			mEditIdentityNO.setError("请输入身份证号！");
			mEditIdentityNO.requestFocus();
		} else if (mBankID == -1) {
			showLongToast("请选择银行");
		} else if (StringUtil.isEmpty(bankNO)) {
			mEditBankNO.setError("请输入卡号！");
			mEditBankNO.requestFocus();
		} else if (StringUtil.isEmpty(subbranch)) {
			mEditSubbranch.setError("请输入开户支行！");
			mEditSubbranch.requestFocus();
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("teacherID", mUserId);
			params.addBodyParameter("UserName", userName);
			params.addBodyParameter("IdentityCard", identityNO);
			params.addBodyParameter("BankID", String.valueOf(mBankID));
			params.addBodyParameter("BankNO", bankNO);
			params.addBodyParameter("BranchBank", subbranch);
			// The log line carries only the user and bank IDs; the card number, name and ID number
			// go only in the POST body.
			XFLog.d("绑定银行卡url===", Constant.BindBankCard + "&teacherID=" + mUserId
					+ "&BankID=" + mBankID);
			mDialog.show();
			mHttpUtils.send(HttpRequest.HttpMethod.POST, Constant.BindBankCard, params,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							mDialog.dismiss();
							XFLog.d("绑定银行卡===", responseInfo.result);
							Action_entity action_entity = JSON.parseObject(
									responseInfo.result, Action_entity.class);
							// Only a sign of "1" counts as success; any other sign shows the
							// failure toast and leaves the form filled in so the user can retry.
							if ("1".equals(action_entity.getSign())) {
								showLongToast("绑定银行卡成功");
								if ("from_balance_cash".equals(mFromValue)) {
									backToBalanceCash(bankNO);
								} else {
									// 从我的银行卡来：返回后在 onResume 里重新加载
									finish();
								}
							} else {
								showLongToast("绑定银行卡失败");
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							mDialog.dismiss();
							showLongToast(R.string.Network_error);
						}
					});
		}
	}

	/**
	 * @remark 绑定成功后重新读取我的银行卡，找到新卡（卡号相同的最后一张），
	 * 把它的 PKID、BankName、BankNO 带回余额提现界面
	 */
	private void backToBalanceCash(final String bankNO) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("teacherID", mUserId);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, Constant.GetMyBankByUserID, params,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UserBindBankInfo userBindBankInfo = JSON.parseObject(
								responseInfo.result, UserBindBankInfo.class);
						UserBindBankInfo.UserHasBindBank newBank = null;
						if (userBindBankInfo != null && userBindBankInfo.value != null) {
							for (UserBindBankInfo.UserHasBindBank bank : userBindBankInfo.value) {
								// A null response, a null list or no matching card number leaves
								// newBank null, and the balance screen is still opened, just
								// without the card extras.
								if (bankNO.equals(bank.BankNO)) {
									newBank = bank;
								}
							}
						}
						startBalanceCash(newBank);
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed lookup still returns to the balance screen without card extras,
						// since the bind itself has already succeeded.
						startBalanceCash(null);
					}
				});
	}

	private void startBalanceCash(UserBindBankInfo.UserHasBindBank bank) {
		Intent intent = new Intent(this, BalanceCashActivity.class);
		// The three extras are added only when a card was found; otherwise the balance screen gets
		// no card keys at all.
		if (bank != null) {
			intent.putExtra("PKID", bank.PKID);
			intent.putExtra("BankName", bank.BankName);
			intent.putExtra("BankNO", bank.BankNO);
		}
		// 余额提现界面还在栈里：关掉它上面的界面并重建它，让它读到新的参数
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
