/*
 * Drives the settings screen of a logged-in teacher under Robolectric against the fake backend
 * from AppTestCase, checking each action both on screen (toasts, field errors, visibility) and in
 * the backend's tables. Each test reaches settings through settings(), which logs in and discards
 * the activity that login started, so later follow() calls see only what settings itself launched.
 * The password, phone and feedback tests call the screens' handlers directly with a null view and
 * then settle(), so backend replies arrive before the asserts. The cache, update, about and logout
 * tests read results straight off the screen, its dialog or the started intents and services.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.valdarel.teacher.activity.AlertPasswordActivity;
import com.valdarel.teacher.activity.LoginActivity;
import com.valdarel.teacher.activity.PhoneCheckActivity;
import com.valdarel.teacher.activity.SettingActivity;
import com.valdarel.teacher.activity.SettingAdviceActivity;
import com.valdarel.teacher.activity.WebViewActivity;
import com.valdarel.teacher.activity.WelcomeActivity;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.utils.MD5Encoder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import cn.pedant.SweetAlert.SweetAlertDialog;

/** The settings page and the screens it opens. */
public class SettingsTest extends AppTestCase {

	/**
	 * Logs in, then takes the activity that login started off the shadow's started-activity queue,
	 * so it cannot be mistaken for the screen a later follow(settings) expects.
	 */
	private SettingActivity settings() {
		shadowOf(login()).getNextStartedActivity();
		return start(SettingActivity.class);
	}

	/**
	 * Reads the stored password column of the teacher's row; the tests compare it with
	 * MD5Encoder.encode of the plain text, so the column holds the hash.
	 */
	private String password() {
		return backend.find("users", "UserID", TEACHER_ID).getString("PassWord");
	}

	/**
	 * Fills the old and new password fields, invokes the screen's Next handler with a null view,
	 * then settles so the backend reply and any toast land before the caller asserts; the screen
	 * is returned for further checks.
	 */
	private AlertPasswordActivity changePassword(Activity screen, String oldOne, String newOne) {
		AlertPasswordActivity alert = (AlertPasswordActivity) screen;
		type(alert, R.id.edt_password1, oldOne);
		type(alert, R.id.edt_password2, newOne);
		alert.Next(null);
		settle();
		return alert;
	}

	@Test
	public void passwordIsChangedAndTheNewOneLogsIn() {
		SettingActivity settings = settings();
		click(settings, R.id.lay_resetpwd);
		// follow(settings) picks up the password screen launched by the click on lay_resetpwd.
		AlertPasswordActivity alert = changePassword(follow(settings), TEACHER_PASSWORD, "xyz789");
		assertEquals("修改成功", toast());
		assertTrue(alert.isFinishing());
		// The backend now holds the hash of the new password, and the login below must accept the
		// plain new one.
		assertEquals(MD5Encoder.encode("xyz789"), password());

		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.edt_userName, TEACHER_PHONE);
		type(login, R.id.edt_password, "xyz789");
		login.Login(null);
		settle();
		assertEquals("登录成功", toast());
	}

	@Test
	public void passwordChangeRefusesWrongOldAndBadOrSameNew() {
		settings();
		// Started directly rather than through the settings click, so one screen can take several
		// refused attempts in a row.
		AlertPasswordActivity alert = start(AlertPasswordActivity.class);
		changePassword(alert, "abc999", "xyz789");
		assertEquals("原密码错误", toast());
		EditText newOne = (EditText) alert.findViewById(R.id.edt_password2);
		// Each rejected value trips the new-password format error: 5 characters is too short, 17
		// is too long, and the underscore is neither a letter nor a digit.
		for (String bad : new String[] {"xyz78", "xyz78901234567890", "xyz_789"}) {
			// Clearing the error first ensures each pass sees the error set by its own attempt,
			// not the one left by the previous pass.
			newOne.setError(null);
			changePassword(alert, TEACHER_PASSWORD, bad);
			assertEquals(bad, "请输入6-16位数字字母组合的密码！", String.valueOf(newOne.getError()));
		}
		// A new password equal to the old one is flagged on the old-password field; the screen
		// stays open and the stored hash is unchanged.
		changePassword(alert, TEACHER_PASSWORD, TEACHER_PASSWORD);
		assertEquals("两次密码一致！", String.valueOf(((EditText) alert.findViewById(R.id.edt_password1)).getError()));
		assertFalse(alert.isFinishing());
		assertEquals(MD5Encoder.encode(TEACHER_PASSWORD), password());
	}

	@Test
	public void phoneIsChangedAfterTheSmsCheckAndLoginShowsIt() {
		SettingActivity settings = settings();
		click(settings, R.id.lay_phone);
		PhoneCheckActivity check = (PhoneCheckActivity) follow(settings);
		type(check, R.id.edt_userphone, "13700000002");
		// Requests an SMS code for the new number; after settle the backend has a code recorded
		// for it, which smsCode reads back so it can be typed in.
		check.registerCheck(null);
		settle();
		type(check, R.id.edt_passwords, backend.smsCode("13700000002"));
		check.Next(null);
		settle();
		assertEquals("修改成功", toast());
		assertTrue(check.isFinishing());
		assertEquals("13700000002", backend.find("users", "UserID", TEACHER_ID).getString("Mobile"));

		// Resets the application's cached phone to the old number, so the assertion below proves
		// that login refreshed it from the backend's changed mobile.
		XFApplication.getInstance().setPhoneNum(TEACHER_PHONE);
		login();
		assertEquals("13700000002", XFApplication.getInstance().getPhoneNum());
	}

	@Test
	public void feedbackIsSentAndAnEmptyOneRefused() {
		SettingActivity settings = settings();
		// Sending with both fields empty is refused with a toast, and no complaint row reaches the
		// backend.
		settings.advice(null);
		SettingAdviceActivity advice = (SettingAdviceActivity) follow(settings);
		advice.advice(null);
		settle();
		assertEquals("请输入您宝贵的意见", toast());
		assertTrue(backend.table("complaints").isEmpty());

		type(advice, R.id.advice, "希望能按月查看收入 & 提现");
		type(advice, R.id.phone, "10001888");
		advice.advice(null);
		settle();
		assertEquals("感谢您提出的宝贵意见，我们会尽快解决！", toast());
		assertTrue(advice.isFinishing());
		// The backend stores the advice and the contact joined by "by", under the logged-in
		// teacher's user id 10001.
		assertEquals("希望能按月查看收入 & 提现by10001888", backend.table("complaints").get(0).getString("ComplainContent"));
		assertEquals(10001, backend.table("complaints").get(0).getIntValue("UserID"));
	}

	@Test
	public void cacheSizeShowsAndClearingEmptiesIt() throws IOException {
		// Writes one 2048-byte file into the xBitmapCache folder of the app cache dir before the
		// screen opens, so the size shown on start counts it: 2048 bytes display as 2.00KB.
		File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "xBitmapCache");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "a.png"))) {
			out.write(new byte[2048]);
		}
		SettingActivity settings = settings();
		assertEquals("2.00KB", text(settings, R.id.tv_apk_size));
		settings.clearCache(null);
		assertEquals("清理成功", toast());
		// Clearing recomputes the size to zero; a second clear finds nothing and shows the
		// already-cleared toast instead of the success one.
		assertEquals("0.0Byte", text(settings, R.id.tv_apk_size));
		settings.clearCache(null);
		assertEquals("缓存已清理", toast());
	}

	@Test
	public void checkUpdateOffersTheNewerVersionOrSaysItIsCurrent() {
		SettingActivity settings = settings();
		// While the seeded version row is not newer, the check only toasts and the red dot stays
		// hidden.
		settings.install(null);
		assertEquals("已是最新版本", toast());
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.imv_red).getVisibility());

		// Raising the backend's VersionCode to 2 makes the next settings screen show the red dot
		// on start; confirming the dialog starts the download service with the apk address as the
		// apkurl extra.
		backend.table("version").get(0).put("VersionCode", 2);
		settings = start(SettingActivity.class);
		assertEquals(View.VISIBLE, settings.findViewById(R.id.imv_red).getVisibility());
		settings.install(null);
		SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
		click(dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
		Intent update = shadowOf(settings).getNextStartedService();
		assertEquals("http://203.0.113.10:9997/apk/teacher.apk", update.getStringExtra("apkurl"));
	}

	@Test
	public void aboutOpensItsPage() {
		SettingActivity settings = settings();
		click(settings, R.id.about_layout);
		// The about row opens the web view screen, whose WebView must have loaded the about page.
		WebViewActivity about = (WebViewActivity) follow(settings);
		assertEquals("http://m.tutorsite.example/Help/aboutus.html?isHide=yes",
				shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void logoutReturnsToLoginAndTheNextStartOpensLogin() {
		SettingActivity settings = settings();
		// Logout finishes settings, starts login and clears the application's logged-in flag.
		settings.exit(null);
		assertTrue(settings.isFinishing());
		assertTrue(follow(settings) instanceof LoginActivity);
		assertFalse(XFApplication.getInstance().isLogin());

		// With the first-start flag off, the welcome screen skips the guide and goes straight to
		// login.
		XFApplication.getInstance().setFirstStart(false);
		Activity welcome = start(WelcomeActivity.class);
		assertTrue(follow(welcome) instanceof LoginActivity);
	}
}
