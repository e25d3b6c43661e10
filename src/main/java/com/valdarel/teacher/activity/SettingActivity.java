/*
 * Settings screen that shows the cache size and installed version, checks the server for a newer
 * version and offers it for download. getServiceVersion runs once from onCreate when the network
 * is up and stores the server's version, APK address and message in fields. install reads these
 * fields later, so until the reply arrives it compares against the default "1". Other handlers
 * clear the cache, log out, open the password change, phone change (type 4), feedback and about
 * pages. onDestroy stops UpdateService.
 */
package com.valdarel.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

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
import com.valdarel.teacher.model.AppModel;
import com.valdarel.teacher.service.UpdateService;
import com.valdarel.teacher.utils.DataCleanManager;
import com.valdarel.teacher.utils.SkipActivityUtil;
import com.valdarel.teacher.utils.ToastUtil;

/**
 * 设置页面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * A single bundle reused for every about-page launch; onClick writes skip_flag into it before
	 * each launch.
	 */
	private Bundle mBundle; // 保存用户各项信息，用于传递到下一个页面
	private TextView tv_apk_size;

	/**
	 * install compares this value as an integer with the installed version, so before the server
	 * answers it offers an update only if the installed version is below 1.
	 */
	private String mServiceVersion = "1";
	/**
	 * Passed to UpdateService by the update dialog; it stays null until the version check
	 * succeeds.
	 */
	private String mApkurl = null;
	private String mMessage = null;

	/*
	 * 新版本红点角标
	 */
	private ImageView mIvRed;
	/*
	 * 当前版本号
	 */
	private String mVersion;
	/*
	 * 当前版本号控件
	 */
	private TextView mTvApk;

	/**
	 * 头布局返回按钮，点击关闭当前页面
	 */
	private View.OnClickListener mLeftLayoutOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			SettingActivity.this.finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mBundle = new Bundle(); // 初始化用户信息
		// initView must run before initData, which writes into mTvApk, tv_apk_size and mIvRed.
		initView();
		initTitle();
		initData();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		mIvRed = (ImageView) findViewById(R.id.imv_red);
		mTvApk = (TextView) findViewById(R.id.tv_apk);
		tv_apk_size = (TextView) findViewById(R.id.tv_apk_size);
		findViewById(R.id.about_layout).setOnClickListener(this);
	}

	/**
	 * 初始化头布局
	 */
	private void initTitle() {
		/*
		 * 头布局设置
		 */
		setHeadViewVisibility(View.VISIBLE);
		/*
		 * 设置页中间显示文字
		 */
		setCenterText(R.string.me_settings);
		/*
		 * 返回按钮监听
		 */
		setLeftLayoutOnClickListener(mLeftLayoutOnClickListener);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		/*
		 * 获取缓存大小和当前本地版本号
		 */
		try {
			// If reading the version name throws, the version label keeps its layout text;
			// getlocalSize catches its own errors.
			getlocalSize();
			mVersion = AppModel.getInstance().getAppVersionName();
			mTvApk.setText("当前版本号：" + mVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
		/*
		 * 判断网络是否连接
		 */
		if (!AppModel.isConnected(SettingActivity.this)) {
			ToastUtil.showLongToast(SettingActivity.this, "亲，请打开网络^_^");
		} else {
			/*
			 * 获取服务器中最新版本号
			 */
			getServiceVersion();
		}
	}

	/*
	 * 获取最新版本号的Apk
	 */
	public String getServiceVersion() {
		// Returns mServiceVersion at once, before the asynchronous reply, so the caller gets the
		// previous value ("1" on the first call). The real result reaches install through the
		// fields set in onSuccess.
		final String url = Constant.GetVersion;
		System.out.println("当前版本号：\n" + url);
		try {
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
						@Override
						public void onLoading(long total, long current,boolean isUploading) {
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String jsonString = responseInfo.result;
							Action_entity action_entity = JSON.parseObject(jsonString,Action_entity.class);
							String sign = action_entity.getSign();
							String value = action_entity.getValue();
							if (sign.equals("1")) {
								// A limit of -1 keeps trailing empty fields: for example,
								// "5,app.apk," gives ["5", "app.apk", ""], so strs[2] exists and
								// the message is empty.
								String[] strs = value.trim().split(",", -1);
								mServiceVersion = strs[0];
								// The server returns a path relative to a fixed download host, and
								// the two are joined into the full download address.
								mApkurl = "http://203.0.113.10:9997/" + strs[1];
								mMessage = strs[2];
								// The red dot appears when the server version is numerically
								// greater, for example server 5 against installed 4.
								if (Integer.parseInt(mServiceVersion) > Integer.parseInt(AppModel.getInstance().getAppVersion())) {
									mIvRed.setVisibility(View.VISIBLE);
								}
							}
						}

						// Failures are ignored, so the fields keep their earlier values.
						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
		return mServiceVersion;
	}

	/*
	 * 获取并显示当前缓存量
	 */
	public void getlocalSize() {
		try {
			// An empty size string leaves the label unchanged.
			String size = DataCleanManager.getCacheSize(getCacheDir());
			if (!TextUtils.isEmpty(size)) {
				tv_apk_size.setText(size);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 重置密码
	 */
	public void reSetPassword(View v) {
		Intent intent = new Intent(SettingActivity.this, AlertPasswordActivity.class);
		startActivity(intent);
	}

	/*
	 * 修改手机号
	 */
	public void alerPhone(View v) {
		Intent intent = new Intent(SettingActivity.this, PhoneCheckActivity.class);
		// Type 4 tells PhoneCheckActivity to run the phone-change flow.
		intent.putExtra("type", 4);
		startActivity(intent);
	}

	/*
	 * 去意见反馈界面
	 */
	public void advice(View v) {
		Intent intent = new Intent(SettingActivity.this, SettingAdviceActivity.class);
		startActivity(intent);
	}

	/*
	 * 检测并安装当前最新版本
	 */
	public void install(View v) {
		if (!AppModel.isConnected(SettingActivity.this)) {
			Toast.makeText(SettingActivity.this, "亲，请打开网络^_^", Toast.LENGTH_SHORT).show();
		} else {
			// Repeats the comparison with the stored fields: a newer server version shows the
			// update dialog, otherwise the red dot is hidden.
			if (Integer.parseInt(mServiceVersion) > Integer.parseInt(AppModel.getInstance().getAppVersion())) {
				mIvRed.setVisibility(View.VISIBLE);
				String showMessage = null;
				// With no server message, only the smiley suffix is shown.
				if (TextUtils.isEmpty(mMessage)) {
					showMessage = "Y(^_^)Y!";
				} else {
					showMessage = mMessage + "Y(^_^)Y!";
				}
				new SweetAlertDialog(SettingActivity.this, SweetAlertDialog.WARNING_TYPE)
						.setTitleText("检测到新版本")
						.setContentText(showMessage)
						.setCancelText("残忍拒绝")
						.setConfirmText("更新")
						.showCancelButton(true)
						.setCancelClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										// Refusing turns the same dialog into an error-style
										// notice with a single OK button and clears both
										// listeners.
										sDialog.setTitleText("残忍拒绝!").setContentText("欢迎下次更新Y(^_^)Y").setConfirmText("OK").showCancelButton(false)
												.setCancelClickListener(null)
												.setConfirmClickListener(null).changeAlertType(SweetAlertDialog.ERROR_TYPE);
									}
								})
						.setConfirmClickListener(
								new SweetAlertDialog.OnSweetClickListener() {
									@Override
									public void onClick(SweetAlertDialog sDialog) {
										// Hands the APK address to UpdateService to download, then
										// turns the dialog into a success-style notice.
										Intent intent = new Intent(SettingActivity.this, UpdateService.class);
										intent.putExtra("apkurl", mApkurl);
										startService(intent);
										sDialog.setTitleText("下载中!").setContentText("后台正在下载中，请稍后安装Y(^_^)Y!")
												.setConfirmText("OK").showCancelButton(false).setCancelClickListener(null)
												.setConfirmClickListener(null)
												.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
									}
								}).show();
			} else {
				mIvRed.setVisibility(View.INVISIBLE);
				Toast.makeText(SettingActivity.this, "已是最新版本",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/*
	 * 清理存在本地的缓存
	 */
	public void clearCache(View v) {
		try {
			// An empty cache is recognised only by the exact text "0.0Byte"; any other text counts
			// as a cache to clean.
			if (DataCleanManager.getCacheSize(getCacheDir()).equals("0.0Byte")) {
				Toast.makeText(SettingActivity.this, "缓存已清理", Toast.LENGTH_LONG)
						.show();
				return;
			} else {
				DataCleanManager.cleanApplicationData(this, "xBitmapCache");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Refreshes the displayed size after cleaning, before the success toast.
		getlocalSize();
		Toast.makeText(SettingActivity.this, "清理成功", Toast.LENGTH_LONG).show();
	}

	/*
	 * 安全退出当前登录
	 */
	public void exit(View v) {
		/*
		 * 存储当前用户表示状态
		 */
		XFApplication.getInstance().setLogin(false);
		// Logging out resets only the login flag, header URL, user id and user name, then returns
		// to LoginActivity and closes settings.
		XFApplication.getInstance().setHeaderurl("");
		XFApplication.getInstance().setUserId("");
		XFApplication.getInstance().setUserName("");
		/*
		 * 退出当前账号
		 */
		Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
		startActivity(intent);
		finish();
	}
	/*
	 * 停止更新下载服务
	 */
	@Override
	protected void onDestroy() {
		// Stops UpdateService, which install starts for downloads, when this screen is destroyed.
		stopService(new Intent(SettingActivity.this, UpdateService.class));
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// about_layout is the only view registered with this listener in initView.
		switch (v.getId()) {
		case R.id.about_layout:
			mBundle.putString("skip_flag", "from_about");
			SkipActivityUtil.startIntent(this, WebViewActivity.class, mBundle);
			break;
		}
	}
}
