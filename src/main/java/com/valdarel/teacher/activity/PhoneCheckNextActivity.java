/*
 * Finishes registration or a password change after a phone number has been verified. onStart reads
 * the type, phoneNum and checkNum extras: type 1 shows the registration block, and types 2 and 3
 * only set the title. Next checks the two password fields, hashes them with MD5, then calls
 * register for type 1 or forgetPwd for type 3. Both requests post through the inherited
 * mHttpUtils, dismiss their loading dialog in every callback and treat sign "1" as success. A
 * successful registration fills the application singleton with the new user, starts loginHX, which
 * logs into chat and loads contacts and groups, and opens MainActivity.
 */
package com.valdarel.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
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
import com.valdarel.teacher.utils.MD5Encoder;
import com.valdarel.teacher.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 验证码验证页面
 */
public class PhoneCheckNextActivity extends BaseActivity {
	/**
	 * 类型
	 */
	private int type;
	/**
	 * 对话框接口
	 */
	private Dialog mRegisterDialog;
	/**
	 * Loading dialog shown while the password-change request runs; like mRegisterDialog it is
	 * built in onCreate but not shown there.
	 */
	private Dialog mFindPasswordDialog;
	/**
	 * 用户输入的密码输入框
	 */
	private EditText mEditPwd;
	/**
	 * 用户再次输入的密码输入框
	 */
	private EditText mEditPwd2;
	/**
	 * 邀请码输入框
	 */
	private EditText mEditSenText;
	/**
	 * 电话号码
	 */
	private String phoneNum;
	/**
	 * 验证码
	 */
	private String checkNum;
	/**
	 * 注册时显示的布局
	 */
	private LinearLayout mLayregister;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_check_next);
		// Both dialogs must exist before Next can run, because Next shows them and the request
		// callbacks dismiss them.
		mRegisterDialog = DialogFactory.lodingDialogWithoutShow(this,
				R.string.registering);
		mFindPasswordDialog = DialogFactory.lodingDialogWithoutShow(this,
				R.string.findpasswording);
		initView();
	}

	@Override
	protected void onStart() {
		// Intent data is read here rather than in onCreate, so it is read again each time the
		// activity starts; initView has already run by then, which initIntentData needs because it
		// uses mLayregister.
		super.onStart();
		/*
		 * 初始化相应type的页面
		 */
		initIntentData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		/*
		 * 头布局设置
		 */

		setHeadViewVisibility(View.VISIBLE);
		/*
		 * 返回按钮监听
		 */
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
		mEditSenText = (EditText) findViewById(R.id.edt_usersend);
		mEditPwd = (EditText) findViewById(R.id.edt_password1);
		mEditPwd2 = (EditText) findViewById(R.id.edt_password2);
		mLayregister = (LinearLayout) findViewById(R.id.lay_register_view);
	}

	/**
	 * 初始化相应type的页面
	 */
	private void initIntentData() {
		// A missing type defaults to -1, which matches no branch below, so the title and the
		// registration block are left as the layout sets them.
		Bundle bundle = getIntent().getExtras();
		// 类型（设置密码,忘记密码，验证手机）
		type = bundle.getInt("type", -1);
		phoneNum = bundle.getString("phoneNum");
		checkNum = bundle.getString("checkNum");
		// Only the registration flow shows the block that holds the invite code field.
		if (type == 1) {
			/*
			 * 注册页面
			 */
			mLayregister.setVisibility(View.VISIBLE);
			setCenterText(R.string.login_tv_register);
		} else if (type == 2) {
			/*
			 * 忘记密码输入密码页面
			 */
			setCenterText(R.string.login_forget_pwd_set);
		} else if (type == 3) {
			/*
			 * 修改密码页面
			 */
			setCenterText(R.string.login_forget_pwd);
		}
	}

	/**
	 * Click handler for the confirm button. The checks run in order (empty, format, match), and
	 * the first one that fails marks its field, focuses it and returns. For example, "abc12" typed
	 * twice stops at the format check, whose message asks for 6 to 16 letters and digits. The
	 * hashes are computed before any check, but they are used only once all checks pass.
	 */
	public void Next(View view) {
		// 用户输入的密码
		String password = mEditPwd.getText().toString(); // 获取密码
		String password2 = mEditPwd2.getText().toString(); // 获取密码
		// 密码进行MD5加密后的密码
		String passwordEncode = MD5Encoder.encode(password);
		// 再次输入的密码进行MD5加密后的密码
		String password2Encode = MD5Encoder.encode(password2);
		// 邀请码
		String invite = mEditSenText.getText().toString();
		if (TextUtils.isEmpty(password)) {
			mEditPwd.setError("请输入密码！");
			mEditPwd.requestFocus();
			return;
		}
		if (!StringUtil.Ispassword(password)) {
			mEditPwd.setError("请输入6-16位数字字母组合的密码");
			mEditPwd.requestFocus();
			return;
		}
		if (!password.equals(password2)) {
			mEditPwd2.setError("两次密码不一致！");
			mEditPwd2.requestFocus();
			return;
		}
		// Only types 1 and 3 send a request; for any other type, valid passwords lead to no
		// action.
		if (type == 1) {
			/*
			 * 注册页面
			 */
			mRegisterDialog.show();
			register(phoneNum, passwordEncode, invite);
		} else if (type == 3) {
			/*
			 * 修改密码页面
			 */
			mFindPasswordDialog.show();
			// Both hashes are passed, but forgetPwd posts only the first; the match check above
			// has already made them equal.
			forgetPwd(passwordEncode, password2Encode);
		}

	}

	/**
	 * 改密码接口
	 * 
	 * @param passWord1 MD5加密后的密码
	 * @param passWord2 MD5加密后的再次输入的密码
	 */
	private void forgetPwd(String passWord1, String passWord2) {
		// The phone number is appended to the end of Constant.FindPassword, and the new hash goes
		// in the POST body as PassWord.
		String url = Constant.FindPassword + phoneNum;
		RequestParams params = new RequestParams();
		params.addBodyParameter("PassWord", passWord1);
		try {
			mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					// The dialog is closed first, whatever the result. Sign "1" sends the user to
					// LoginActivity and closes this screen; any other sign shows the server's
					// value text.
					mFindPasswordDialog.dismiss();
					String jsonString = responseInfo.result;
					Action_entity action_entity = JSON.parseObject(jsonString,
							Action_entity.class);
					String sign = action_entity.getSign();
					String value = action_entity.getValue();
					if (sign.equals("1")) {
						showLongToast("修改成功");
						startActivity(new Intent(PhoneCheckNextActivity.this,
								LoginActivity.class));
						finish();
					} else {
						showLongToast(value);
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					mFindPasswordDialog.dismiss();
					// A failure toast appears only when the library supplies a message.
					if (msg != null) {
						showLongToast("修改失败");
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 注册接口
	 * 
	 * @param userName 用户名
	 * @param pwd MD5加密后的密码
	 * @param invite 邀请码
	 */
	private void register(String userName, String pwd, String invite) {
		// phoneNum is used twice, appended to Constant.userReg and as the mobile parameter, and
		// UserType is fixed at 2. The hash and the invite code travel in the POST body.
		String url = Constant.userReg + phoneNum + "&mobile=" + phoneNum
				+ "&UserType=2";
		RequestParams params = new RequestParams();
		params.addBodyParameter("PassWord", pwd);
		params.addBodyParameter("Recommended", invite);
		try {
			mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					mRegisterDialog.dismiss();
					String jsonString = responseInfo.result;
					Action_entity action_entity = JSON.parseObject(jsonString,
							Action_entity.class);
					String sign = action_entity.getSign();
					String value = action_entity.getValue();
					if (sign.equals("1")) {
						showLongToast("注册成功");
						// The value is read as a comma-separated list with the user id first: for
						// example, "123,abc" gives "123", and a value without a comma is taken
						// whole after trimming.
						String UserId = value.trim().split(",")[0];
						// The phone number is used as the user name, the login name and the
						// nickname of the new account.
						XFApplication.getInstance().setUserId(UserId);
						XFApplication.getInstance().setUserName(phoneNum);
						XFApplication.getInstance().setLoginName(phoneNum);
						XFApplication.getInstance().setmNickName(phoneNum);
						XFApplication.getInstance().setLogin(true);
						XFApplication.getInstance().setPhoneNum(phoneNum);
						// The chat login runs asynchronously with the user id and the fixed
						// password "1"; MainActivity opens without waiting for it.
						loginHX(UserId, "1");

						startActivity(new Intent(PhoneCheckNextActivity.this,
								MainActivity.class));
						finish();
					} else {
						showLongToast(value);
					}

				}

				@Override
				public void onFailure(HttpException error, String msg) {
					mRegisterDialog.dismiss();
					if (msg != null) {
						showLongToast("注册失败");
					}
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing if either argument is empty. On success it rebuilds the contact map and
	 * refreshes groups; any exception there is only printed, and onError ignores login failures.
	 */
	public void loginHX(String name, String pwd) {

		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pwd)) {
			EMChatManager.getInstance().login(name, pwd, new EMCallBack() {

				@Override
				public void onSuccess() {
					System.out.println("登录环信成功----");
					try {
						// 获取好友列表
						List<String> usernames = EMChatManager.getInstance()
								.getContactUserNames();
						Map<String, Users> userlist = new HashMap<String, Users>();
						// Each contact name maps to a Users object holding only that name, so a
						// name listed twice ends up as a single entry.
						for (String username : usernames) {
							Users users = new Users();
							users.setUsername(username);
							userlist.put(username, users);
						}
						// 保存好友列表
						XFApplication.getInstance().setContactList(userlist);
						// 加载群好友列表
						EMGroupManager.getInstance().getGroupsFromServer();
						// Joins the groups only after getGroupsFromServer has fetched them on the
						// same thread.
						EMGroupManager.getInstance().joinGroupsAfterLogin();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(int code, String message) {

				}
			});
		}

	}

	// 头部控制返回按钮功能
	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {
		// The header back button just closes the screen; nothing is sent.
		public void onClick(View v) {
			PhoneCheckNextActivity.this.finish();
		}
	};

}
