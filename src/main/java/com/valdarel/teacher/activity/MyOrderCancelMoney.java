/*
 * Collects a refund request for one order and sends it to the server. The price, red packet
 * amount, order code and request URL prefix arrive as intent extras, and initView shows the order
 * amount and, when a red packet exists, the refundable part. cancelCause opens a list dialog where
 * a tapped label is mapped to a numeric cause code. cancelBack then checks the typed amount, that
 * code and the typed reason before issuing a GET request, showing a loading dialog until the reply
 * or failure arrives.
 */
package com.valdarel.teacher.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.entity.SentMessage;
import com.valdarel.teacher.utils.StringUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Hashtable;

public class MyOrderCancelMoney extends BaseActivity {
	private String TAG = getClass().getSimpleName();
	private TextView tv_ordermoney, tv_orderhoongmoney, tv_cancelCause;
	private LinearLayout lay_orderhoongmoney;
	private EditText tv_order_back_money, edt_back_reason;
	private ImageView imv_cancelCause_near;
	private Dialog mDialog;
	/**
	 * Both default to 0 when the extras are missing; only a positive briberyMoney turns on the red
	 * packet display and the lower refund cap in cancelBack.
	 */
	private double price, briberyMoney, maxMoney;// 订单金额，红包金额
	/**
	 * action is the request URL prefix used in cancelBack; OrderCode is sent as its OrderCode
	 * parameter.
	 */
	private String OrderCode, action;// 订单号和操作类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderbackmoney);
		initTitle();
		initView();
	}

	private void initTitle() {
		setHeadViewVisibility(View.VISIBLE);
		setCenterText("修改退款");
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
	}

	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MyOrderCancelMoney.this.finish();
		}
	};

	private void initView() {

		tv_ordermoney = (TextView) findViewById(R.id.tv_ordermoney);// 订单原金额
		tv_orderhoongmoney = (TextView) findViewById(R.id.tv_orderhoongmoney);// 订单课时费
		tv_cancelCause = (TextView) findViewById(R.id.tv_cancelCauses);// 退款原因
		lay_orderhoongmoney = (LinearLayout) findViewById(R.id.lay_orderhoongmoney);// 默认隐藏红包布局
		imv_cancelCause_near = (ImageView) findViewById(R.id.imv_cancelCause_near);// 默认显示向下箭头（未选择退款原因）
		tv_order_back_money = (EditText) findViewById(R.id.tv_order_back_money);// 申请退款的金额
		edt_back_reason = (EditText) findViewById(R.id.edt_back_reason);// 申请退款的原因（输入）
		price = getIntent().getDoubleExtra("price", 0);
		action = getIntent().getStringExtra("action");// 操作类型
		briberyMoney = getIntent().getDoubleExtra("BriberyMoney", 0);
		System.out.println("接受到的BriberyMoney" + briberyMoney);
		OrderCode = getIntent().getStringExtra("OrderCode");
		// A price of 0, including a missing extra, shows an error text instead of an amount.
		if (price > 0) {
			tv_ordermoney.setText(price + "元");
		} else {
			tv_ordermoney.setText("数据出错");
		}

		if (briberyMoney > 0) {
			lay_orderhoongmoney.setVisibility(View.VISIBLE);
			// The subtraction happens before the string join, so price 100.0 and red packet 20.0
			// display as "80.0元".
			tv_orderhoongmoney.setText(price - briberyMoney + "元");
			tv_ordermoney
					.setText(price + "元(包含红包" + briberyMoney + "元且不可退)");

		}

	}

	// 选择退款原因
	public void cancelCause(View view) {
		ArrayList<Hashtable<String, String>> listData;
		listData = getCancelCauses();
		showSudokuListDialog(listData);
	}

	/**
	 * Index of the row tapped in the current dialog. It is reset to -1 each time the dialog opens,
	 * so confirming needs a fresh tap. cancelCause is not reset, so cancelling the dialog keeps a
	 * code chosen earlier.
	 */
	private int selectedItem = -1;
	// 设置选择项初始值（为-1）
	private int cancelCause = -1;
	/**
	 * Key under which getCancelCauses stores each label; the adapter reads it to fill
	 * tvSudokuItem, and both click handlers read it to get the chosen text.
	 */
	public static String FILENAME = "fileName";

	public void showSudokuListDialog(
			final ArrayList<Hashtable<String, String>> cancelCauses) {
		// A null or empty list opens no dialog.
		if (cancelCauses == null || cancelCauses.size() == 0) {
			return;
		}
		selectedItem = -1;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		LayoutInflater factory = LayoutInflater.from(this);

		final View sudokulistView = factory.inflate(R.layout.sudokulist,
				null);
		builder.setView(sudokulistView);
		// Not cancelable, so the dialog closes only through its two buttons.
		builder.setCancelable(false);
		final TextView tvSudokuPreview = (TextView) sudokulistView
				.findViewById(R.id.tvSudokuPreview);
		final ListView lvSudokuItems = (ListView) sudokulistView
				.findViewById(R.id.lvSudokuItems);

		final SimpleAdapter adapter = new SimpleAdapter(this, cancelCauses,
				R.layout.filelist, new String[] { FILENAME },
				new int[] { R.id.tvSudokuItem });

		lvSudokuItems.setAdapter(adapter);
		lvSudokuItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View itemView,
					int position, long id) {

				// 得到被点击item的存储数据信息
				selectedItem = position;
				String strPreview = cancelCauses.get(selectedItem).get(FILENAME);

				tvSudokuPreview.setText(strPreview);
				TextView view = (TextView) itemView
						.findViewById(R.id.tvSudokuItem);

				// These labels must match the getCancelCauses entries exactly; any other text leaves
				// cancelCause unchanged. The codes 11, 13, 14 and 15 are sent as the cancelCause
				// parameter.
				if (strPreview.equals("没时间上课")) {
					cancelCause = 11;
				} else if (strPreview.equals("临时有事")) {
					cancelCause = 13;
				} else if (strPreview.equals("课程调整")) {
					cancelCause = 14;
				} else if (strPreview.equals("其它")) {
					cancelCause = 15;
				}
			}
		});
		lvSudokuItems.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Clearing the inherited mShowing flag by reflection makes the automatic dismiss
				// after this button press do nothing, which keeps the dialog open while no row is
				// selected; the flag is set back to true below before dismiss is called.
				try {
					Field field = dialog.getClass().getSuperclass()
							.getDeclaredField("mShowing");
					field.setAccessible(true);
					// 将mShowing变量设为false，表示对话框已关闭
					field.setBoolean(dialog, false);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (selectedItem == -1) {
					showToast("请选择退款原因");
				} else {// 得到被点击item的存储数据信息
					try {
						Field field = dialog.getClass().getSuperclass()
								.getDeclaredField("mShowing");
						field.setAccessible(true);
						// 将mShowing变量设为true，表示对话框就可以关闭了
						field.setBoolean(dialog, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					String strCause = cancelCauses.get(selectedItem).get(
							FILENAME);
						showToast(strCause);
						// 这句就是关闭对话框
						dialog.dismiss();
						tv_cancelCause.setText(strCause);
						imv_cancelCause_near
								.setImageResource(R.drawable.imv_search_choose_red);
				}
			}
		});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							Field field = dialog.getClass().getSuperclass()
									.getDeclaredField("mShowing");
							field.setAccessible(true);
							// 将mShowing变量设为true，表示对话框就可以关闭了
							field.setBoolean(dialog, true);
						} catch (Exception e) {
							e.printStackTrace();
						}
						// The flag is restored first in case an earlier confirm press cleared it,
						// so this dismiss really closes the dialog.
						dialog.dismiss();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Centred short toast used for the dialog messages, unlike the default-positioned toasts in
	 * cancelBack.
	 */
	public void showToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	/**
	 * Four causes in a fixed order; their labels must stay identical to the strings matched in the
	 * item click handler.
	 */
	private ArrayList<Hashtable<String, String>> getCancelCauses() {
		ArrayList<Hashtable<String, String>> causes = new ArrayList<Hashtable<String, String>>();

		Hashtable<String, String> map = new Hashtable<String, String>();
		map.put(FILENAME, "没时间上课");
		causes.add(map);

		map = new Hashtable<String, String>();
		map.put(FILENAME, "临时有事");
		causes.add(map);

		map = new Hashtable<String, String>();
		map.put(FILENAME, "课程调整");
		causes.add(map);

		map = new Hashtable<String, String>();
		map.put(FILENAME, "其它");
		causes.add(map);
		return causes;
	}

	public void cancelBack(View view) {// 申请退款
		String back_money = tv_order_back_money.getText().toString();
		String back_reason = StringUtil
				.getString(edt_back_reason.getText().toString());
		if (TextUtils.isEmpty(back_money)) {
			Toast.makeText(this, "可退金额不能为空", Toast.LENGTH_SHORT).show();
		} else if (!back_money.matches("\\d+\\.?\\d*|\\.\\d+")) {
			Toast.makeText(this, "请输入正确的退款金额", Toast.LENGTH_SHORT).show();
		} else {

			// With a red packet the cap is the price minus the red packet, so 100 and 20 allow at
			// most 80; without one the cap is the full price.
			if (briberyMoney > 0) {// 有红包
				if (Double.valueOf(back_money) > price - briberyMoney) {
					showLongToast("退款金额不能大于可退金额");
					return;
				}
			} else {
				if (Double.valueOf(back_money) > price) {
					Toast.makeText(this, "退款金额不能大于可退金额", Toast.LENGTH_SHORT)
							.show();
					return;
				}
			}
			// cancelCause stays -1 until a row has been tapped in the cause dialog.
			if (cancelCause == -1) {
				Toast.makeText(this, "请选择退款原因", Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(back_reason)) {
				Toast.makeText(this, "请输入具体原由，以便更快为您退款", Toast.LENGTH_SHORT)
						.show();
			} else {
				// The loading dialog opened here is dismissed on each path of the request:
				// success, failure and an exception thrown by send.
				mDialog = DialogFactory.lodingDialog(this, 0);
				// action is used as the URL prefix, so it must already carry the path and query up
				// to where the "&" parameters continue. The typed reason is URL-encoded.
				String url = action + "&teacherID="
						+ XFApplication.getInstance().getCurrentUserId()
						+ "&OrderCode=" + OrderCode + "&cancelPrice="
						+ back_money + "&cancelCause=" + cancelCause
						+ "&causeDesc=" + StringUtil.encode(back_reason);
				Log.e(TAG, "申请退款url：" + url);
				try {
					mHttpUtils.send(HttpRequest.HttpMethod.GET, url,
							new RequestCallBack<String>() {

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									String jsonString = responseInfo.result;
									SentMessage sentMessage = JSON
											.parseObject(jsonString,
													SentMessage.class);
									// sign 1 means success; otherwise the server's value text is
									// shown if present, else a generic failure message.
									int sign = sentMessage.sign;
									String value = sentMessage.getValue();
									if (sign == 1) {
										Toast.makeText(
												MyOrderCancelMoney.this, "申请成功", Toast.LENGTH_SHORT).show();
										// On success MyOrderActivity is started anew and this
										// screen finishes.
										Intent intent=new Intent(MyOrderCancelMoney.this,MyOrderActivity.class);
										startActivity(intent);
										finish();
									} else {
										if (!TextUtils.isEmpty(value)) {
											Toast.makeText(
													MyOrderCancelMoney.this,
													value, Toast.LENGTH_SHORT)
													.show();
										} else {
											Toast.makeText(
													MyOrderCancelMoney.this,
													"申请失败", Toast.LENGTH_SHORT)
													.show();
										}
									}
									mDialog.dismiss();
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									Toast.makeText(MyOrderCancelMoney.this, "申请失败",
											Toast.LENGTH_SHORT).show();
									mDialog.dismiss();
								}
							});
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "申请失败", Toast.LENGTH_SHORT).show();
					mDialog.dismiss();
				}
			}
		}
	}

	public void back(View view) {
		this.finish();
	}
}
