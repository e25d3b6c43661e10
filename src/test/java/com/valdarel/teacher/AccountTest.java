/*
 * Drives the login, registration and password reset screens under Robolectric against the
 * inherited test backend. loginWith and checkPhone each start a fresh login screen. checkPhone
 * also asserts that a wrong code, and the right code with a different number, are both rejected
 * before it follows to the password screen. Each test then checks the toast, the stored user
 * record, the application's login state and which activity opens next.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.teacher.activity.LoginActivity;
import com.valdarel.teacher.activity.MainActivity;
import com.valdarel.teacher.activity.PhoneCheckActivity;
import com.valdarel.teacher.activity.PhoneCheckNextActivity;
import com.valdarel.teacher.app.XFApplication;
import com.valdarel.teacher.view.BottomPaneView;

import org.junit.Test;

/** Login, registration and the forgotten password, through the login and phone check screens. */
public class AccountTest extends AppTestCase {

	/**
	 * Registered only by registerSetsPasswordThenLogsIn, which then checks the backend record
	 * created for it.
	 */
	private static final String NEW_PHONE = "13700000001";

	/** Types the phone and password on a fresh login screen and taps login. */
	private LoginActivity loginWith(String phone, String password) {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.edt_userName, phone);
		type(login, R.id.edt_password, password);
		// The handler is called directly with a null view, and settle() runs before any toast or
		// login state is read.
		login.Login(null);
		settle();
		return login;
	}

	/** From the login screen's link (register or forgotten password) through the SMS code to the password screen. */
	private PhoneCheckNextActivity checkPhone(int link, String phone) {
		LoginActivity login = start(LoginActivity.class);
		click(login, link);
		PhoneCheckActivity check = (PhoneCheckActivity) follow(login);
		type(check, R.id.edt_userphone, phone);
		check.registerCheck(null);
		settle();
		assertEquals("发送成功，请查看验证码", toast());
		String code = backend.smsCode(phone);
		// The chosen value always differs from the real code: 000000 unless that is the real one,
		// in which case 111111.
		type(check, R.id.edt_passwords, code.equals("000000") ? "111111" : "000000");
		check.Next(null);
		assertEquals("验证码出错！", ((EditText) check.findViewById(R.id.edt_passwords)).getError().toString());
		assertNull(shadowOf(check).getNextStartedActivity());
		// the code belongs to the number it was sent to, not to one typed afterwards
		type(check, R.id.edt_passwords, code);
		// The real code paired with another number must not pass.
		type(check, R.id.edt_userphone, "13700000009");
		check.Next(null);
		assertNull(shadowOf(check).getNextStartedActivity());
		type(check, R.id.edt_userphone, phone);
		check.Next(null);
		return (PhoneCheckNextActivity) follow(check);
	}

	private void setPassword(PhoneCheckNextActivity next, String password) {
		type(next, R.id.edt_password1, password);
		type(next, R.id.edt_password2, password);
		next.Next(null);
		settle();
	}

	@Test
	public void wrongPasswordStaysRightOneOpensMainOnMeTab() {
		LoginActivity login = loginWith(TEACHER_PHONE, "wrong1");
		assertEquals("密码错误", toast());
		// A failed login keeps the login screen open and the application logged out.
		assertFalse(login.isFinishing());
		assertFalse(XFApplication.getInstance().isLogin());

		login = loginWith(TEACHER_PHONE, TEACHER_PASSWORD);
		assertTrue(login.isFinishing());
		XFApplication app = XFApplication.getInstance();
		assertEquals(TEACHER_ID, app.getCurrentUserId());
		assertEquals("王丽", app.getUserName());
		assertEquals(TEACHER_PHONE, app.getPhoneNum());
		MainActivity main = (MainActivity) follow(login);
		BottomPaneView tabs = (BottomPaneView) main.findViewById(R.id.tab_bottom);
		assertEquals(4, tabs.getChildCount());
		// After login the main screen opens on the me tab, selected in the bottom bar and shown as
		// a visible fragment.
		assertEquals("me_tab", tabs.getSelectedTag().getTag());
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("me_tab").isVisible());
	}

	@Test
	public void registerSetsPasswordThenLogsIn() {
		PhoneCheckNextActivity next = checkPhone(R.id.tv_register, NEW_PHONE);
		assertEquals(View.VISIBLE, next.findViewById(R.id.lay_register_view).getVisibility());
		type(next, R.id.edt_usersend, "AC10001");
		setPassword(next, "qwe123");
		assertEquals("注册成功", toast());
		JSONObject user = backend.find("users", "Mobile", NEW_PHONE);
		assertNotNull(user);
		// The new account is stored with UserType 2, and Recommended holds the value typed into
		// edt_usersend.
		assertEquals(2, user.getIntValue("UserType"));
		assertEquals("AC10001", user.getString("Recommended"));
		assertTrue(follow(next) instanceof MainActivity);

		// Clearing the login flag makes the following login show the new password is accepted on
		// its own.
		XFApplication.getInstance().setLogin(false);
		Activity login = loginWith(NEW_PHONE, "qwe123");
		assertTrue(follow(login) instanceof MainActivity);
		assertEquals(user.getString("UserID"), XFApplication.getInstance().getCurrentUserId());
	}

	@Test
	public void registeredPhoneIsRefusedAtTheCode() {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.tv_register);
		PhoneCheckActivity check = (PhoneCheckActivity) follow(login);
		type(check, R.id.edt_userphone, TEACHER_PHONE);
		check.registerCheck(null);
		settle();
		assertEquals("该手机号已注册", toast());
		// No SMS code is recorded for a number that is already registered.
		assertNull(backend.smsCode(TEACHER_PHONE));
	}

	@Test
	public void forgottenPasswordIsReplaced() {
		PhoneCheckNextActivity next = checkPhone(R.id.tv_forgrtpwd, TEACHER_PHONE);
		assertEquals(View.GONE, next.findViewById(R.id.lay_register_view).getVisibility());
		setPassword(next, "new456");
		assertEquals("修改成功", toast());
		// A password reset returns to the login screen rather than the main one.
		assertTrue(follow(next) instanceof LoginActivity);

		// The old password must now fail.
		loginWith(TEACHER_PHONE, TEACHER_PASSWORD);
		assertEquals("密码错误", toast());
		loginWith(TEACHER_PHONE, "new456");
		assertTrue(XFApplication.getInstance().isLogin());
	}
}
