/*
 * Checks that the login screen refuses an empty phone number and then an empty password, each with
 * its own toast.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.valdarel.teacher.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The login screen's checks before anything is sent. */
public class LoginTest extends AppTestCase {

	@Test
	public void emptyPhoneOrPasswordIsRefusedWithoutSending() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.edt_password, "abc123");
		login.Login(null);
		assertEquals("请输入手机号", toast());
		type(login, R.id.edt_userName, "13800138000");
		type(login, R.id.edt_password, "");
		login.Login(null);
		assertEquals("请输入密码", toast());
		// No dialog of any kind after both attempts is what this test takes as the sign that
		// nothing was sent.
		assertNull(ShadowDialog.getLatestDialog());
	}
}
