/*
 * Sends user feedback. advice reads the feedback and contact fields, requires non-empty feedback
 * and issues a GET to Constant.AddComplain. The user id, the encoded feedback, "by" and the
 * encoded contact are all put in the URL. Sign "1" shows thanks and closes the screen; any other
 * sign or a network failure shows the same failure toast.
 */
package com.valdarel.teacher.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.entity.Action_entity;
import com.valdarel.teacher.utils.StringUtil;

/**
 * 意见反馈页面
 */
@SuppressLint("DefaultLocale")
public class SettingAdviceActivity extends BaseActivity {
	private EditText mPhone;
	private EditText mAdvice;
	private String mAdviceString;
	private String mAdviceContact;
	private String mUserId;
	@SuppressLint("DefaultLocale")
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_setting_advice);
		initView();
	}

	private void initView() {
			mAdvice = (EditText) findViewById(R.id.advice);
			mPhone = (EditText) findViewById(R.id.phone);
	}

	public void advice(View v) {
		mAdviceString = mAdvice.getText().toString();
		// The contact is trimmed and optional; the feedback is not trimmed and must be non-empty.
		mAdviceContact = mPhone.getText().toString().trim();
		if (TextUtils.isEmpty(mAdviceString)) {
			Toast.makeText(this, "请输入您宝贵的意见", Toast.LENGTH_SHORT).show();
			return;
		}else{
			mUserId = XFApplication.getInstance().getCurrentUserId();
			// The stored id can be the text "null"; that case is sent as user id 0.
			if(mUserId.equals("null")){
				mUserId ="0";
			}
			// ComplainContent holds the encoded feedback, then "by", then the encoded contact, so
			// an empty contact leaves the value ending in "by".
			String url = Constant.AddComplain + mUserId + "&ComplainContent=" + StringUtil.encode(mAdviceString) + "by" + StringUtil.encode(mAdviceContact);
			try {
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.GET,
						url,
						new RequestCallBack<String>() {
							@Override
							public void onLoading(long total, long current,
									boolean isUploading) {
							}
							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								String jsonString = responseInfo.result;
								Action_entity action_entity = JSON.parseObject(jsonString,
										Action_entity.class);
								String sign = action_entity.getSign();
								if (sign.equals("1")) {
									Toast.makeText(SettingAdviceActivity.this, "感谢您提出的宝贵意见，我们会尽快解决！", Toast.LENGTH_SHORT).show();
									SettingAdviceActivity.this.finish();
								}else{
									Toast.makeText(SettingAdviceActivity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
								}
							}

							@Override
							public void onFailure(HttpException error, String msg) {
								// The same message covers a server rejection and a network
								// failure; the screen stays open so the user can retry.
								Toast.makeText(SettingAdviceActivity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
							}
						});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Click handler for the back control; it closes the screen without sending anything.
	 */
	public void back(View v) {
		finish();
	}
}
