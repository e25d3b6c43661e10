/*
 * Runs the login screen, where each input's clear icon shows only while that field has text, and
 * both links open PhoneCheckActivity with a different "type" extra. Login validates the input,
 * MD5-hashes the password and POSTs it to LOGIN_CHECK. A reply with sign "1" carries a
 * comma-separated user record; its fields are stored on XFApplication, chat login starts through
 * loginHX, MainActivity opens and this screen finishes. Back exits only on a second press within 2
 * seconds of the previous release, with onKeyUp recording the time that onKeyDown compares
 * against.
 */
package com.valdarel.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valdarel.teacher.R;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.common.Constant;
import com.valdarel.teacher.dialog.DialogFactory;
import com.valdarel.teacher.easemob.chat.utils.Users;
import com.valdarel.teacher.entity.Action_entity;
import com.valdarel.teacher.model.AppModel;
import com.valdarel.teacher.utils.MD5Encoder;
import com.valdarel.teacher.utils.StringUtil;
import com.valdarel.teacher.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 登陆
 */
public class LoginActivity extends Activity {

	private EditText mEdtuserName, mEditPassword;
	private TextView mTvRegister, mTvForgetPwd;
	/**
	 * Time in ms of the last Back release, set in onKeyUp; it stays 0 until then, so the first
	 * press always shows the hint.
	 */
	private long mPreTime;
	/**
	 * Loading dialog created just before the request; both the success and failure callbacks
	 * dismiss it.
	 */
	private Dialog mDialog;
	private XFApplication myApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		myApp = (XFApplication) getApplication();
		initView();
	}

	private void initView() {
		mEdtuserName = (EditText) findViewById(R.id.edt_userName);
		mEditPassword = (EditText) findViewById(R.id.edt_password);
		mTvRegister = (TextView) findViewById(R.id.tv_register);
		mTvForgetPwd = (TextView) findViewById(R.id.tv_forgrtpwd);
		// Both clear icons start hidden; the text watchers below show and hide them.
		final ImageView mIvLoginDelete = (ImageView) findViewById(R.id.iv_login_delete);
		mIvLoginDelete.setVisibility(View.GONE);
		final ImageView mIvPasswordDelete = (ImageView) findViewById(R.id.iv_password_delete);
		mIvPasswordDelete.setVisibility(View.GONE);

		mTvRegister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						PhoneCheckActivity.class);
				// The register link sends type 1 and the forgot-password link sends type 3, and
				// this is the only difference between the two intents.
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});
		mTvForgetPwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LoginActivity.this,
						PhoneCheckActivity.class);
				intent.putExtra("type", 3);
				startActivity(intent);
			}
		});
		mEdtuserName.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!StringUtil.isEmpty(s)) {
					if (mIvLoginDelete != null) {
						mIvLoginDelete.setVisibility(View.VISIBLE);
						// Clearing the field fires onTextChanged again with empty text, which
						// takes the else branch and hides this icon.
						mIvLoginDelete.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if (mEdtuserName != null) {
									mEdtuserName.getText().clear();
								}
							}
						});
					}
				} else {
					if (mIvLoginDelete != null) {
						mIvLoginDelete.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		mEditPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (!StringUtil.isEmpty(s)) {
					if (mIvPasswordDelete != null) {
						mIvPasswordDelete.setVisibility(View.VISIBLE);
						mIvPasswordDelete
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
										if (mEditPassword != null) {
											mEditPassword.getText().clear();
										}
									}
								});
					}
				} else {
					if (mIvPasswordDelete != null) {
						mIvPasswordDelete.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Prefills the phone field with the login name stored on the application object, which a
		// successful login sets from field 1 of the reply.
		if (!TextUtils.isEmpty(myApp.getLoginName())) {
			mEdtuserName.setText(myApp.getLoginName());
		}
	}

	public void Login(View view) {
		// Without a connection this returns before reading or hashing any input.
		if (!AppModel.isConnected(this)) {
			ToastUtil.showLongToast(this, R.string.net_exception_show);
			return;
		}
		final String number = mEdtuserName.getText().toString().trim();
		String password = mEditPassword.getText().toString().trim();
		// The password is trimmed before hashing, so leading and trailing spaces never reach the
		// hash.
		String passwordEncrypt = MD5Encoder.encode(password);

		if (TextUtils.isEmpty(number)) {
			myApp.setLoginName(number);
			Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
			mEdtuserName.requestFocus();
			return;
		} else if (TextUtils.isEmpty(password)) {
			Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
			mEditPassword.requestFocus();
			return;
		} else {
			mDialog = DialogFactory.lodingDialog(this,
					R.string.logining);
			// The phone number travels in the URL through StringUtil.encode, and only the hashed
			// password goes in the body as "PassWord".
			String url = Constant.LOGIN_CHECK + StringUtil.encode(number);
			RequestParams params = new RequestParams();
			params.addBodyParameter("PassWord", passwordEncrypt);
			try {
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
					private String mobileNO;

					@Override
					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String jsonString = responseInfo.result;
						Action_entity action_entity = JSON.parseObject(
								jsonString, Action_entity.class);
						String sign = action_entity.getSign();
						String value = action_entity.getValue();
						// Dismissed before the sign check, so the dialog closes whatever the sign
						// is.
						mDialog.dismiss();
						if (sign.equals("1")) {
							// The value is a comma-separated record, and the literal text "null"
							// marks a missing field. Index 0 is the user id, 1 the login name, 3
							// the avatar URL, 4 the nickname, 6 the user name and 7 the mobile
							// number; indexes 2 and 5 are not read. For
							// "7,u1,x,null,Kay,y,null,null" the user id is 7, no avatar is stored,
							// nickName is Kay, userName falls back to u1 and mobileNO is "".
							String[] strs = value.trim().split(",");
							String userId = strs[0];
							myApp.setUserId(userId);
							String loginName = strs[1];
							myApp.setLoginName(loginName);
							String headerurl = null;
							if (!strs[3].equals("null")) {
								headerurl = strs[3];
								myApp.setHeaderurl(headerurl);
							}
							String nickName = null;
							if (!strs[4].equals("null")) {
								nickName = strs[4];
							} else {
								nickName = loginName;
							}
							String userName = null;
							if (!strs[6].equals("null")) {
								userName = strs[6];
							} else {
								userName = loginName;
							}
							if (!strs[7].equals("null")) {
								mobileNO = strs[7];
								XFApplication.getInstance().setPhoneNum(
										mobileNO);
							} else {
								mobileNO = "";
							}

							myApp.setUserName(userName);
							myApp.setmNickName(nickName);
							// Chat login runs asynchronously with the fixed password "1" and does
							// not hold up the switch to MainActivity.
							loginHX(userId, "1");
							Toast.makeText(LoginActivity.this, "登录成功", Toast.LENGTH_SHORT)
									.show();

							XFApplication.getInstance().setLogin(true);
							Intent intent = new Intent(
									getApplicationContext(),
									MainActivity.class);
							startActivity(intent);
							// Finishing removes the login screen, so Back in MainActivity does not
							// return here.
							finish();
						} else if (sign.equals("2") || sign.equals("0")) {
							Toast.makeText(LoginActivity.this, value, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						mDialog.dismiss();
						Toast.makeText(LoginActivity.this, "亲，请检查网络", Toast.LENGTH_SHORT)
								.show();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 登陆环信
	 * 
	 * @param mUserId
	 */

	public void loginHX(String mUserId, String password) {
		// Nothing happens unless both the id and the password are non-empty.
		if (!TextUtils.isEmpty(mUserId) && !TextUtils.isEmpty(password)) {
			EMChatManager.getInstance().login(mUserId, password, new EMCallBack() {// 回调
				@SuppressWarnings("unchecked")
				@Override
				public void onSuccess() {
					// Builds a contact map keyed by user name, where each Users entry holds only
					// its name. The map is stored on the application object, then groups are
					// fetched and rejoined. Exceptions are only printed, and onError is empty, so
					// a failed chat login passes unnoticed here.
					System.out.println("登录环信成功----");
					try {
						List<String> usernames = EMChatManager.getInstance()
								.getContactUserNames();
						Map<String, Users> userlist = new HashMap<String, Users>();
						for (String username : usernames) {
							Users user = new Users();
							user.setUsername(username);

							userlist.put(username, user);
						}
						// 存入内存
						XFApplication.getInstance().setContactList(userlist);
						/**
						 * 群组
						 */
						EMGroupManager.getInstance().getGroupsFromServer();
						EMGroupManager.getInstance().joinGroupsAfterLogin();
					} catch (Exception e) {
						e.printStackTrace();
					}
					return;
				}

				@Override
				public void onProgress(int progress, String status) {
				}

				@Override
				public void onError(final int code, final String message) {
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			bRet = true;
			// Example: a release at 10,000 ms sets mPreTime, and a press at 11,500 ms gives a gap
			// of 1,500, which is not above 2000, so the app exits. A press at 12,500 ms would only
			// show the hint again.
			if (System.currentTimeMillis() - mPreTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次返回键退出！",
						Toast.LENGTH_LONG).show();
			} else {
				XFApplication.getInstance().finishAllActivity();
				finish();
				// Exits the process after finishing every tracked activity and this one.
				System.exit(0);
			}

		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_UP) {
			bRet = true;
			// Timing starts from the release, not the press, so a long hold does not use up the
			// 2-second window.
			mPreTime = System.currentTimeMillis();
		} else {
			bRet = super.onKeyUp(keyCode, event);
		}
		return bRet;
	}
}
