/*
 * Runs a phone-number check with an SMS code. registerCheck asks the server to send a code to the
 * entered number and keeps both that number and the code the server returns, while a TimeCount
 * countdown locks the resend button for 60 seconds. Next checks the typed number and code locally
 * against the stored pair. It then either changes the bound phone number directly (type 4) or
 * passes the number, code and type on to PhoneCheckNextActivity. The intent's type extra also
 * picks the layout: type 1 shows the protocol row, and type 4 relabels the button and the phone
 * hint.
 */
package com.valdarel.teacher.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.entity.SentMessage;
import com.valdarel.teacher.model.AppModel;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.StringUtil;
import com.valdarel.teacher.utils.ToastUtil;

public class PhoneCheckActivity extends BaseActivity {
	private LinearLayout mLayprotocol;
	private Button mBtPhoneSure;
	// 手机号和验证码
	private EditText mEditPhone, mEditPwd;
	// 获取短信按钮
	private Button mBtMessage;
	
	/**
	 * Taken from the intent extra "type", default 0; it is sent with the SMS request and forwarded
	 * to the next screen.
	 */
	private int type;
	/**
	 * Holds the code the server returned on a successful send; it stays empty until then, so Next
	 * cannot pass before a send succeeds.
	 */
	private String check = "";
	private TimeCount time;
	/**
	 * The number typed when a code was last requested, which Next uses to tie the code to that
	 * number.
	 */
	private String number;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_check);
		initView();
		initIntentData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {		
		setHeadViewVisibility(View.VISIBLE);
		setCenterText(R.string.activity_check_phone);
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
		
		mEditPhone = (EditText) findViewById(R.id.edt_userphone);
		mEditPwd = (EditText) findViewById(R.id.edt_passwords);
		mBtMessage = (Button) findViewById(R.id.resend_code_button);
		mLayprotocol = (LinearLayout) findViewById(R.id.lay_protocol);
		mBtPhoneSure = (Button) findViewById(R.id.bt_phone_sure);		
	}
	
	/**
	 *初始化获取Intent数据 
	 */
	private void initIntentData(){
		type = getIntent().getIntExtra("type", 0);
		if(type == 1){
			mLayprotocol.setVisibility(View.VISIBLE);
		}else if(type == 4){
			mBtPhoneSure.setText("完成");
			mEditPhone.setHint("请输入要绑定的新手机号码");
		}
	}
	
	/**
	 * 左上角返回键点击事件监听
	 */
	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			PhoneCheckActivity.this.finish();
		}
	};
	
	/**
	 * 点击查看协议按钮响应方法onclick
	 * @param view
	 */
	public void readProcol(View view) {
		Bundle mBundle = new Bundle();
		mBundle.putString("skip_flag", "from_register");
		SkipActivityUtil.startIntent(PhoneCheckActivity.this,WebViewActivity.class,mBundle);
	}

	/**
	 * 获取验证码
	 * 
	 * @param view
	 */
	public void registerCheck(View view) {
		// 60000 ms total with 1000 ms ticks gives the 60-second countdown shown on the resend
		// button.
		time = new TimeCount(60000, 1000);
		number = mEditPhone.getText().toString();
		if (!AppModel.isConnected(PhoneCheckActivity.this)) {
			ToastUtil.showLongToast(PhoneCheckActivity.this, "请检查网络");
		} else if (!StringUtil.isPhone(number)) {
			mEditPhone.setError("请输入合法手机号！");
			mEditPhone.requestFocus();
		} else {
			String url = Constant.MESSSAGE_REGISTER_GET;
			url += "&mobile=" + number;
			url += "&type=" + type;

			try {
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String jsonString = arg0.result;
						SentMessage sentMessage = JSON.parseObject(jsonString,
								SentMessage.class);
						int sign = sentMessage.getSign();
						String value = sentMessage.getValue();
						// On sign 1 the reply's value is the code itself; otherwise value carries
						// the server's message, which is shown as it is.
						if (sign == 1) {
							// 发送信息成功！
							time.start();
							showShortToast("发送成功，请查看验证码");
							check = value;
							time.start();
						} else {
							showShortToast(value);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						// A toast appears only when the failure comes with a message.
						if (arg1 != null) {
							showShortToast("请重新获取验证码");
						}
					}

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	
	/**
	 * 点击下一步/完成按钮
	 * 
	 * @param view
	 */
	public void Next(View view) {
		String number = mEditPhone.getText().toString();
		String check_num = mEditPwd.getText().toString();
		if (!StringUtil.isPhone(number)) {
			mEditPhone.setError("请输入合法手机号！");
			mEditPhone.requestFocus();
		} else if (TextUtils.isEmpty(check_num)) {
			mEditPwd.setError("请输入验证码！");
			mEditPwd.requestFocus();
		} else if (!check_num.equals(check) || !number.equals(this.number)) {
			mEditPwd.setError("验证码出错！");
			mEditPwd.requestFocus();
		} else {
			// type 为 4 时直接修改手机号，否则带上手机号和验证码进入下一步
			if (type == 4) {
				AlertPhone();
			} else {
				Bundle bundle = new Bundle();
				bundle.putInt("type", type);
				bundle.putString("phoneNum", number);
				// check is forwarded, and at this point it equals the code the user typed.
				bundle.putString("checkNum", check);
				SkipActivityUtil.startIntent(PhoneCheckActivity.this,PhoneCheckNextActivity.class,bundle);
			}
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// time is null if no code was ever requested; cancelling stops further ticks from touching
		// the button after the activity is gone.
		if (time != null) {
			time.cancel();
		}
	}

	/**
	 * Drives the resend button: each tick disables it, greys it and shows the seconds left, and
	 * finishing enables it again in blue.
	 */
	public class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			mBtMessage.setText("重发验证码");
			mBtMessage.setEnabled(true);
			mBtMessage.setBackgroundColor(getResources().getColor(
					R.color.blue));// 设置背景颜色
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mBtMessage.setEnabled(false);
			mBtMessage.setBackgroundColor(getResources().getColor(
					R.color.gray_dark));
			// Integer division truncates; for example, 59400 ms left shows 59 seconds.
			mBtMessage.setText("(" + millisUntilFinished / 1000 + "秒后)"
					+ "重发验证码");
		}
	}
	
	private void AlertPhone() {
		// Re-read from the field, which Next has just confirmed equals the number the code was
		// sent to.
		number = mEditPhone.getText().toString();
		String url = Constant.AlterMobile;
		// The number is appended directly to Constant.AlterMobile with no parameter name here,
		// then the current user's loginName is added as a parameter.
		url += number;
		url += "&loginName=" + XFApplication.getInstance().getLoginName();
		try {
			mHttpUtils.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {

							String jsonString = arg0.result;
							SentMessage sentMessage = JSON.parseObject(
									jsonString, SentMessage.class);
							int sign = sentMessage.getSign();
							String value = sentMessage.getValue();
							if (sign == 1) {
								showShortToast("修改成功");
								// The application-wide phone number is updated only after the
								// server returns sign 1, then the screen closes.
								XFApplication.getInstance().setPhoneNum(number);
								finish();
							} else {
								showShortToast(value);
							}
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							if (arg1 != null) {
								showShortToast("修改失败");

							}
						}

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
