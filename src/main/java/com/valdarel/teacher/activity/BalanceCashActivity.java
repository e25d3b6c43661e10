/*
 * Lets the user withdraw part of the cached wallet balance to a bound bank card. On every resume,
 * checkUserBank fetches the user's cards, selects the first one by default and fills the picker
 * list. showPopWindow lets the user switch to another card. balancecommit then checks the amount
 * against the cached balance and sends a GET request with the user id, the chosen card's PKID and
 * the amount. The fields mBankCount and mPKID are written by these asynchronous callbacks and read
 * at submit time. As a result, a submit made before the card fetch returns is refused as if no
 * card were bound.
 */
package com.valdarel.teacher.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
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
import com.valdarel.teacher.entity.UserBindBankInfo;
import com.valdarel.teacher.model.AppModel;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.XFLog;
import com.valdarel.teacher.view.IButtonView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 
 * @ClassName: BalanceCashActivity
 * @Description:余额提现
 */
public class BalanceCashActivity extends BaseActivity {
	/**
	 * The cached balance string comes from the application object and is shown as the maximum. It
	 * is parsed as a Float for validation and as a Double when the remainder is stored.
	 */
	private String mBalance;
	private String mUserId;
	private String mBankNumber;
	/**
	 * Stays 0 until checkUserBank succeeds, and balancecommit refuses to submit while it is 0.
	 */
	private int mBankCount=0;
	private String BankName;
	private String BankNO;
	/**
	 * The chosen card's id, sent as UserBankID. It is -1 when the intent lacks the extra, and is
	 * overwritten by checkUserBank (first card) and by the picker.
	 */
	private int mPKID;
	private EditText mEditWithdrawalAmount;
	private IButtonView mIButtonViewSave;
	private TextView mTextBankName;
	private TextView mTextBankNO;
	private TextView mTextMaxBalance;
	private RelativeLayout mLayoutChooseType;
	private RelativeLayout mLayoutAddBank;
	private RelativeLayout mLayoutChooseBank;
	private Dialog mDialog;
	/**
	 * Keys of each card row, also used as the SimpleAdapter source column.
	 */
	public static String BANKNAME = "bankName";
	public static String BANKNO = "bankNo";
	/**
	 * Holds one row per bound card, with name, number and the PKID stored as a string. It is
	 * rebuilt on each successful fetch.
	 */
	private ArrayList<Hashtable<String, String>> UserBindBankList = new ArrayList<Hashtable<String, String>>();
	/**
	 * The picker row that was tapped, with -1 meaning none. It is reset each time the picker
	 * opens.
	 */
	private int selectedItem = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_cash);
		initParam();
		initTitle();
		initView();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refetching here updates the card list after returning from the bank-binding screen.
		checkUserBank();
	}

	private void initParam() {
		mUserId = XFApplication.getInstance().getCurrentUserId();
		mBalance = XFApplication.getInstance().getBalance();
		mPKID = this.getIntent().getIntExtra("PKID", -1);
		BankName = this.getIntent().getStringExtra("BankName");
		BankNO = this.getIntent().getStringExtra("BankNO");

	}

	private void initTitle() {
		setHeadViewVisibility(View.VISIBLE);
		setCenterText(R.string.me_wallet_balance_cash);
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
	}

	private void initView() {

		mEditWithdrawalAmount = (EditText) this.findViewById(R.id.edt_out1_money);
		mTextBankName = (TextView) findViewById(R.id.tv_bank_name);
		mTextBankNO = (TextView) findViewById(R.id.tv_bank_number);
		mTextMaxBalance = (TextView) findViewById(R.id.TV_maxmoney);
		mTextMaxBalance.setText(mBalance);

		mLayoutChooseBank = (RelativeLayout) this
				.findViewById(R.id.lay_choose_bank);
		mLayoutAddBank = (RelativeLayout) this.findViewById(R.id.lay_add_bank);
		mLayoutChooseType = (RelativeLayout) this.findViewById(R.id.lay_choose);
		mIButtonViewSave = (IButtonView) this.findViewById(R.id.ibv_save);
		mIButtonViewSave.setButtonName("提交");
		mIButtonViewSave.setButtonOnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				balancecommit();
			}
		});
	}

	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View arg0) {
			finish();
		}
	};

	/**
	 * Guards run in order: network, bound card, empty input, format and sign, then the cap against
	 * the balance. The pattern accepts "12", "12.", "12.5" and ".5" but rejects "1e3" or "-3"; "0"
	 * matches but fails the > 0 test. With a balance of "100.00", an input of "150" is refused by
	 * the last guard.
	 */
	private void balancecommit() {
		final String money = mEditWithdrawalAmount.getText().toString().trim();
		if (!AppModel.isConnected(BalanceCashActivity.this)) {
			showLongToast("请检查网络");
		} else if (mBankCount==0) {
			showLongToast("请先绑定银行卡");
		} else if (TextUtils.isEmpty(money)) {
			mEditWithdrawalAmount.setError("请输入提现金额！");
			mEditWithdrawalAmount.requestFocus();
		} else if (!money.matches("\\d+\\.?\\d*|\\.\\d+") || Float.valueOf(money) <= 0) {
			mEditWithdrawalAmount.setError("请正确输入金额！");
			mEditWithdrawalAmount.requestFocus();
		} else if (Float.valueOf(money)>Float.valueOf(mBalance)) {
			mEditWithdrawalAmount.setError("提现金额不能大于总金额");
			mEditWithdrawalAmount.requestFocus();
		} else {
			// The amount is sent as typed, as text, inside the query string of a GET request.
			String url = Constant.ApplyWithdrawal + "&teacherID="
					+ mUserId + "&UserBankID="
					+ mPKID + "&Balance=" + money;
			XFLog.e("申请提现url=====", url);
			// The loading dialog is dismissed in both callbacks.
			mDialog = DialogFactory
					.lodingDialog(BalanceCashActivity.this, R.string.commit);
			try {
				mHttpUtils.send(HttpRequest.HttpMethod.GET, url,
						new RequestCallBack<String>() {
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								mDialog.dismiss();
								String jsonString = responseInfo.result;
								Action_entity action_entity = JSON.parseObject(
										jsonString, Action_entity.class);

								if (action_entity.getSign().toLowerCase()
										.equals("1")) {
									showShortCenterToast("提现申请成功");
									// The cached balance is reduced locally rather than refetched:
									// "100" minus "30.5" stores "69.5".
									double remainingBalance=Double.valueOf(mBalance)-Double.valueOf(money);
									XFApplication.getInstance().setBalance(remainingBalance+"");
									SkipActivityUtil.startIntent(
											BalanceCashActivity.this,
											MyWalletActivity.class);
									finish();
								} else {
									showShortCenterToast("提现失败");
								}
							}

							@Override
							public void onFailure(HttpException error,
									String msg) {
								mDialog.dismiss();
								showLongToast(R.string.net_exception_show);
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Posts teacherID and reads the bound cards from the value list of the response.
	 */
	private void checkUserBank() {
		String url = Constant.GetMyBankByUserID;
		RequestParams params = new RequestParams();
		params.addBodyParameter("teacherID", mUserId);
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						showLongToast(R.string.Network_error);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						UserBindBankInfo userBindBankInfo = JSON.parseObject(
								responseInfo.result, UserBindBankInfo.class);
						List<UserBindBankInfo.UserHasBindBank> mListUserHasBindBank = userBindBankInfo.value;
						mBankCount = mListUserHasBindBank.size();
						// With no cards, only the add-card layout is shown.
						if (mBankCount==0) {
							mLayoutAddBank.setVisibility(View.VISIBLE);
							mLayoutChooseBank.setVisibility(View.GONE);
							mLayoutChooseType.setVisibility(View.GONE);
						} else {
							UserBindBankInfo.UserHasBindBank userBindBank = mListUserHasBindBank
									.get(0);
							mLayoutAddBank.setVisibility(View.GONE);
							mLayoutChooseBank.setVisibility(View.VISIBLE);
							mLayoutChooseType.setVisibility(View.GONE);
							// The first card becomes the default withdrawal target until the user
							// picks another.
							mPKID = userBindBank.PKID;
							mTextBankName.setText(userBindBank.BankName);
							mBankNumber = userBindBank.BankNO;
							// Numbers longer than four characters show only their last four after
							// a prefix, so "6222021234567890" shows "7890". The card whose PKID is
							// 7 always shows its full number.
							if (mBankNumber.length() > 4) {
								if (7 == mPKID) {
									mTextBankNO.setText(mBankNumber);
								} else {
									String bankNumberShow = "尾号为"
											+ mBankNumber
													.substring(mBankNumber
															.length() - 4);
									mTextBankNO.setText(bankNumberShow);
								}
							} else {
								mTextBankNO.setText(mBankNumber);
							}

							// Cleared first so that repeated resumes do not duplicate the rows.
							UserBindBankList.clear();
							for (int i = 0; i < mBankCount; i++) {
								Hashtable<String, String> hmItem = new Hashtable<String, String>();
								UserBindBankInfo.UserHasBindBank userHasBindBankInfo = mListUserHasBindBank
										.get(i);
								String bankName = userHasBindBankInfo
										.getBankName();
								String bankNo = userHasBindBankInfo.getBankNO();
								hmItem.put(BANKNAME, bankName);
								hmItem.put(BANKNO, bankNo);
								hmItem.put("PKID", userHasBindBankInfo.PKID + "");
								UserBindBankList.add(hmItem);
							}
						}
					}
				});
	}

	/**
	 * Does the same thing as choosebank.
	 */
	public void choose(View view) {
		showPopWindow(UserBindBankList);
	}

	private void showPopWindow(
			final ArrayList<Hashtable<String, String>> bankList) {
		// Does nothing before the card fetch returns or when no card is bound.
		if (bankList == null || bankList.size() == 0) {
			return;
		}
		selectedItem = -1;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View sudokulistView = LayoutInflater.from(this).inflate(
				R.layout.sudokulist, null);
		builder.setView(sudokulistView);
		builder.setCancelable(false);

		final TextView tvSudokuPreview = (TextView) sudokulistView
				.findViewById(R.id.tvSudokuPreview);
		tvSudokuPreview.setText("请选择账户类型");
		ListView lvSudokuItems = (ListView) sudokulistView
				.findViewById(R.id.lvSudokuItems);
		final SimpleAdapter adapter = new SimpleAdapter(this, bankList,
				R.layout.filelist, new String[] { BANKNAME },
				new int[] { R.id.tvSudokuItem });
		lvSudokuItems.setAdapter(adapter);

		lvSudokuItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A tap only records the row and previews its name; nothing is applied until the
				// confirm button.
				selectedItem = position;
				String strPreview = bankList.get(position).get(BANKNAME);
				tvSudokuPreview.setText(strPreview);
				XFLog.d("银行卡类型PKID===银行名称",
						mPKID + "-------" + strPreview);
			}

		});

		lvSudokuItems.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				// Returning false leaves the touch to the list's normal handling.
				return false;
			}
		});

		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// keep the dialog open until a bank has been picked
				try {
					// Clearing the Dialog superclass's mShowing flag makes the dismiss that
					// follows a button click treat the dialog as already hidden. If the field
					// lookup fails, the exception is only printed.
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);
					field.setBoolean(dialog, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// With no row picked, the dialog stays up and a toast asks for a choice.
				if (selectedItem == -1) {
					showLongToast("请选择账户类型");

				} else {
					mLayoutAddBank.setVisibility(View.GONE);
					mLayoutChooseBank.setVisibility(View.VISIBLE);
					mLayoutChooseType.setVisibility(View.GONE);
					try {
						// The flag is restored so that the dismiss below really closes the dialog.
						Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
						field.setBoolean(dialog, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String bankName = bankList.get(selectedItem).get(BANKNAME);
					String bankNo = bankList.get(selectedItem).get(BANKNO);
					// The PKID was stored as a string in the row and is parsed back here.
					mPKID = Integer.parseInt(bankList.get(selectedItem).get("PKID"));
					mTextBankName.setText(bankName);
					// Uses the same last-four masking as checkUserBank, but without the PKID 7
					// exception.
					if (bankNo.length() > 4) {
						String bankNumberShow = "尾号为"
								+ bankNo.substring(bankNo.length() - 4);
						mTextBankNO.setText(bankNumberShow);
					} else {
						mTextBankNO.setText(bankNo);
					}
					dialog.dismiss(); // 关闭dialog    

				}
			}
		});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancel restores the flag and closes the dialog, leaving mPKID and the
						// displayed card unchanged.
						try {
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							field.setBoolean(dialog, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss(); // 关闭dialog    
					}
				});
		// Because setCancelable is false, only the two buttons can close the dialog.
		builder.create().show();
	}

	public void bindBank(View view) {
		// Tags the bind flow with its origin. On return, onResume refetches the cards.
		SkipActivityUtil.startIntent(BalanceCashActivity.this,
				BindBankPhoneCheckActivity.class,
				"from_balance_cash");
	}

	/**
	 * Does the same thing as choose.
	 */
	public void choosebank(View view) {
		showPopWindow(UserBindBankList);
	}

}
