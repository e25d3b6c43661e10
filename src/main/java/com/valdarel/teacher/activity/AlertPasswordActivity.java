/*
 * Lets the signed-in user change their password. Next checks the old and new entries and, only if
 * every check passes, hands their MD5 hashes to alertPwd. alertPwd posts them to a URL built for
 * the current user id. The asynchronous callback then closes the screen on a sign of "1", or shows
 * the server's value text otherwise.
 */
package com.valdarel.teacher.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.entity.Action_entity;
import com.valdarel.teacher.utils.MD5Encoder;
import com.valdarel.teacher.utils.StringUtil;
import com.valdarel.teacher.utils.ToastUtil;

public class AlertPasswordActivity extends BaseActivity {

	private String phoneNum;
	private String checkNum;
	/**
	 * Both fields are assigned in initView, which onCreate runs, so Next can only work after
	 * onCreate.
	 */
	private EditText mEditOldPwd, mEditNewPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alert_phone);

		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * Shows the shared header, titles it and makes its left area close the screen.
	 */
	private void initView() {
		setHeadViewVisibility(View.VISIBLE);
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
		setCenterText("修改密码");
		mEditOldPwd = (EditText) findViewById(R.id.edt_password1);
		mEditNewPwd = (EditText) findViewById(R.id.edt_password2);
	}

	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};

	/**
	 * Checks run in order (old format, new format, then old differs from new), and only the first
	 * failing field gets the error and focus. For example, if both entries are "abc123" and both
	 * pass Ispassword, the third branch marks the old field. Both hashes are computed up front,
	 * but they are sent only in the final branch.
	 */
	public void Next(View view) {
		String oldPassword = mEditOldPwd.getText().toString();
		String newPassword = mEditNewPwd.getText().toString();
		String oldPasswordEncode = MD5Encoder.encode(oldPassword);
		String newPasswordEncode = MD5Encoder.encode(newPassword);
		if (!StringUtil.Ispassword(oldPassword)) {
			mEditOldPwd.setError("请输入6-16位数字字母组合的密码！");
			mEditOldPwd.requestFocus();
		} else if (!StringUtil.Ispassword(newPassword)) {
			mEditNewPwd.setError("请输入6-16位数字字母组合的密码！");
			mEditNewPwd.requestFocus();
		} else if (oldPassword.equals(newPassword)) {
			mEditOldPwd.setError("两次密码一致！");
			mEditOldPwd.requestFocus();
		} else {
			alertPwd(oldPasswordEncode, newPasswordEncode);
		}
	}

	/**
	 * The user id is appended straight onto the path. The OldPwd and NewPwd body fields carry
	 * hashes, never the typed text.
	 */
	private void alertPwd(String oldPasswordEncode, String newPasswordEncode) {
		String path = Constant.AlterPassword
				+ XFApplication.getInstance().getCurrentUserId();
		RequestParams params = new RequestParams();
		params.addBodyParameter("OldPwd", oldPasswordEncode);
		params.addBodyParameter("NewPwd", newPasswordEncode);
		try {
			HttpUtils http = new HttpUtils();
			// send returns at once; the callbacks below run later, once the request finishes.
			http.send(HttpRequest.HttpMethod.POST, path, params,
					new RequestCallBack<String>() {

						@Override
						public void onLoading(long total, long current,
								boolean isUploading) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String jsonString = responseInfo.result;
							// The body is parsed as Action_entity. Its sign decides the outcome,
							// and its value is used as the message text when the change is
							// rejected.
							Action_entity action_entity = JSON.parseObject(
									jsonString, Action_entity.class);
							String sign = action_entity.getSign();
							String value = action_entity.getValue();
							if (sign.equals("1")) {
								ToastUtil.showShortToast(AlertPasswordActivity.this, "修改成功");
								finish();
							} else {
								ToastUtil.showShortToast(AlertPasswordActivity.this, value);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// A toast appears only when the library passes a non-null message.
							if (msg != null) {
								Toast.makeText(getApplicationContext(),
										"注册失败", Toast.LENGTH_LONG).show();
							}
						}
					});
		} catch (Exception e) {
			// Failures while building or sending the request are only printed; the user sees
			// nothing.
			e.printStackTrace();
		}
	}
}
