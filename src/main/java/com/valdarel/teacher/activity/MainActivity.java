/*
 * Hosts four bottom tabs (choice, message, schedule, me), each a fragment shown in main_container
 * through BottomPaneView. onCreate reads the current user id, clears the first-start flag and
 * builds the tabs. It then sends two independent requests: one for today's class count, whose
 * result turns the schedule tab's badge on or off, and one for the server version, which can open
 * an update dialog that starts UpdateService. onCreateView leaves layout <fragment> tags that name
 * platform Fragments to the other creation path. Back exits on a second press within 2 seconds,
 * timed as in the login screen.
 */
package com.valdarel.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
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
import com.valdarel.teacher.entity.ScheduleDate;
import com.valdarel.teacher.fragment.ChoiceFragment;
import com.valdarel.teacher.fragment.MeFragment;
import com.valdarel.teacher.fragment.MessageFragment;
import com.valdarel.teacher.fragment.ScheduleFragment;
import com.valdarel.teacher.model.AppModel;
import com.valdarel.teacher.service.UpdateService;
import com.valdarel.teacher.utils.DateUtils;
import com.valdarel.teacher.utils.XFLog;
import com.valdarel.teacher.view.BottomPaneView;

public class MainActivity extends BaseActivity implements
		BottomPaneView.TabListener {

	/**
	 * Defaults to "1" and is overwritten only when the version check succeeds with sign "1".
	 */
	private String mServiceVersion = "1";
	private long mPreTime;
	private String mUserId;
	// 底部tab切换
	private BottomPaneView mBottomPaneView;
	private BottomPaneView.Tab<ChoiceFragment> mChoiceTab;
	private BottomPaneView.Tab<MeFragment> mMeTab;
	private BottomPaneView.Tab<ScheduleFragment> mScheduleTab;
	/**
	 * Index passed to setSeleteTab after all four tabs are added, so adding or reordering tabs
	 * changes which tab it selects.
	 */
	private final int mDefaultSelectedTab = 3;
	private final String CHOICE_TAB = "choice_tab";
	private final String MESSAGE_TAB = "message_tab";
	private final String SCHEDULE_TAB = "schedule_tab";
	private final String ME_TAB = "me_tab";
	private BottomPaneView.TabViewData messageViewData;
	private String mApkurl = null;
	private String mMessage = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must be read before getTeacherClassCount, which sends it as teacherID.
		mUserId = XFApplication.getInstance().getCurrentUserId();
		XFApplication.getInstance().setFirstStart(false);
		initButtomItem();
		getTeacherClassCount();
		checkVersion();
	}

	private void initButtomItem() {
		mBottomPaneView = (BottomPaneView) findViewById(R.id.tab_bottom);
		mChoiceTab = new BottomPaneView.Tab<ChoiceFragment>(this,
				R.id.main_container, CHOICE_TAB, ChoiceFragment.class, null,
				new BottomPaneView.TabViewData(R.layout.bottom_pane_item_layout,
						R.drawable.teacher_choice_p,
						R.drawable.teacher_choice_n, R.color.text_hint,
						R.color.bottom_text_color, R.string.tab_choice), this);
		mBottomPaneView.addTab(this, mChoiceTab);

		messageViewData = new BottomPaneView.TabViewData(
				R.layout.bottom_pane_item_layout, R.drawable.teacher_message_p,
				R.drawable.teacher_message_n, R.color.text_hint,
				R.color.bottom_text_color, R.string.tab_message);
		BottomPaneView.Tab<MessageFragment> mMessageTab = new BottomPaneView.Tab<MessageFragment>(this,
				R.id.main_container, MESSAGE_TAB, MessageFragment.class, null,
				messageViewData, this);
		mBottomPaneView.addTab(this, mMessageTab);

		mScheduleTab = new BottomPaneView.Tab<ScheduleFragment>(this,
				R.id.main_container, SCHEDULE_TAB, ScheduleFragment.class, null,
				new BottomPaneView.TabViewData(R.layout.bottom_pane_item_layout,
						R.drawable.icon_user_schedule,
						R.drawable.icon_user_schedule, R.color.text_hint,
						R.color.bottom_text_color, R.string.tab_schedule), this);
		mBottomPaneView.addTab(this, mScheduleTab);

		mMeTab = new BottomPaneView.Tab<MeFragment>(this, R.id.main_container,
				ME_TAB, MeFragment.class, null, new BottomPaneView.TabViewData(
						R.layout.bottom_pane_item_layout,
						R.drawable.teacher_me_p, R.drawable.teacher_me_n,
						R.color.text_hint, R.color.bottom_text_color,
						R.string.tab_me), this);
		mBottomPaneView.addTab(this, mMeTab);
		mBottomPaneView.setSeleteTab(mDefaultSelectedTab);
	}

	@Override
	public void onTabSelected(BottomPaneView.Tab<?> tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabUnSelected(BottomPaneView.Tab<?> tab, FragmentTransaction ft) {

	}

	@Override
	public void onTabReselected(BottomPaneView.Tab<?> tab, FragmentTransaction ft) {

	}

	/**
	 * 布局里 &lt;fragment&gt; 声明的 android.app.Fragment（精选页的轮播图）交给 Activity 自己创建，
	 * support 库的 FragmentActivity 只会把它当 support Fragment
	 */
	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		if ("fragment".equals(name)) {
			// The fragment class comes from the bare "class" attribute, or from android:name when
			// that attribute is absent.
			String fname = attrs.getAttributeValue(null, "class");
			if (fname == null) {
				fname = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "name");
			}
			try {
				// When the tag names an android.app.Fragment subclass, returning null means no
				// view is created here. Any other class, no class at all, or a class that cannot
				// be found goes to super.
				if (fname != null && android.app.Fragment.class.isAssignableFrom(Class.forName(fname))) {
					return null;
				}
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		return super.onCreateView(name, context, attrs);
	}

	/**
	 * 检查版本信息
	 */
	private void checkVersion() {
		String url = Constant.GetVersion;
		System.out.println("当前版本号：\n" + url);
		try {
			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {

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
							if (sign.equals("1")) {
								// The -1 limit keeps trailing empty fields, so strs[2] exists even
								// when the message is blank. Example: "12,a.apk," splits into
								// "12", "a.apk" and "", and the dialog text becomes just
								// "Y(^_^)Y!".
								String[] strs = value.trim().split(",", -1);
								mServiceVersion = strs[0];
								// The server supplies only a relative path, which is appended to a
								// fixed base address.
								mApkurl = "http://203.0.113.53:9997/" + strs[1];
								mMessage = strs[2];
								// Versions are compared as integers, so "12" is newer than "9";
								// the dialog appears only when the server's number is strictly
								// greater.
								if (Integer.parseInt(mServiceVersion) > Integer
										.parseInt(AppModel.getInstance()
												.getAppVersion())) {
									if (TextUtils.isEmpty(mMessage)) {
										mMessage = "Y(^_^)Y!";
									} else {
										mMessage = mMessage + "Y(^_^)Y!";
									}
									new SweetAlertDialog(MainActivity.this,
											SweetAlertDialog.WARNING_TYPE)
											.setTitleText("检测到新版本")
											.setContentText(mMessage)
											.setCancelText("残忍拒绝")
											.setConfirmText("更新")
											.showCancelButton(true)
											.setCancelClickListener(
													new SweetAlertDialog.OnSweetClickListener() {
														// Refusing reuses the same dialog as an error notice
														// with a single OK button and clears both listeners,
														// so a second tap just closes it.
														@Override
														public void onClick(
																SweetAlertDialog sDialog) {
															sDialog.setTitleText(
																	"残忍拒绝!")
																	.setContentText(
																			"欢迎下次更新Y(^_^)Y")
																	.setConfirmText(
																			"OK")
																	.showCancelButton(
																			false)
																	.setCancelClickListener(
																			null)
																	.setConfirmClickListener(
																			null)
																	.changeAlertType(
																			SweetAlertDialog.ERROR_TYPE);
														}
													})
											.setConfirmClickListener(
													new SweetAlertDialog.OnSweetClickListener() {
														@Override
														public void onClick(
																SweetAlertDialog sDialog) {
															// Hands the full APK URL to UpdateService as the
															// "apkurl" extra, then turns the dialog into a
															// success notice without waiting for the download.
															Intent intent = new Intent(
																	MainActivity.this,
																	UpdateService.class);
															intent.putExtra(
																	"apkurl",
																	mApkurl);
															startService(intent);
															sDialog.setTitleText(
																	"下载中!")
																	.setContentText(
																			"后台正在下载中，请稍后安装Y(^_^)Y!")
																	.setConfirmText(
																			"OK")
																	.showCancelButton(
																			false)
																	.setCancelClickListener(
																			null)
																	.setConfirmClickListener(
																			null)
																	.changeAlertType(
																			SweetAlertDialog.SUCCESS_TYPE);
														}
													}).show();
								}
							}
						}

						// A failed version check is ignored, and the app runs on without any
						// prompt.
						@Override
						public void onFailure(
								HttpException error,
								String msg) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取当天老师的课程数量
	 */
	private void getTeacherClassCount() {
		String url = Constant.GETCLASSORDERAPPOINTMENT;
		RequestParams params = new RequestParams();
		// Asks for the teacher's classes on today's date from DateUtils.getCurrentTimeDD, with
		// status "0".
		params.addBodyParameter("teacherID", mUserId);
		params.addBodyParameter("ClassDate", DateUtils.getCurrentTimeDD());
		params.addBodyParameter("status", "0");
		// Uses the inherited mHttpUtils instead of creating a new HttpUtils as checkVersion does.
		mHttpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<String>() {

					@Override
					public void onFailure(
							HttpException arg0,
							String arg1) {
						XFLog.e("获取老师当天课表失败信息", arg1);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String json = responseInfo.result;
						ScheduleDate scheduleDate = JSONObject.parseObject(
								json, ScheduleDate.class);
						String sign = scheduleDate.getSign();
						int totalCount = scheduleDate.getTotalCount();
						// The badge is shown only when the count is above zero, so a count of 0
						// hides it.
						if (totalCount > 0) {
							mScheduleTab.showMsgSign(true);
						} else {
							mScheduleTab.showMsgSign(false);
						}
					}
				});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			bRet = true;
			// Same two-press rule as the login screen: the gap is measured from mPreTime, which
			// onKeyUp sets, and a gap of 2000 ms or less exits.
			if (System.currentTimeMillis() - mPreTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次返回键退出！",
						Toast.LENGTH_LONG).show();
			} else {
				XFApplication.getInstance().finishAllActivity();
				finish();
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
			// Recorded on release, so the next press is timed from the end of the previous one.
			mPreTime = System.currentTimeMillis();
		} else {
			bRet = super.onKeyUp(keyCode, event);
		}
		return bRet;
	}
}
