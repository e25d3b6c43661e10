/*
 * Checks where the welcome screen leads. On a fresh install it shows the guide pager, and both its
 * start text and its button finish it and open login. Once the first-start flag is off, it
 * finishes at once and opens login with the saved login name filled in.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valdarel.teacher.activity.LoginActivity;
import com.valdarel.teacher.activity.WelcomeActivity;
import com.valdarel.teacher.app.XFApplication;

import org.junit.Test;

/** The app's start: the guide on a fresh install, else the login screen. */
public class StartTest extends AppTestCase {

	/**
	 * Shared by both guide tests: the pager must be present, clicking the given view must start
	 * login, and the guide must finish so that back does not return to it.
	 */
	private void guideOpensLogin(int viewId) {
		Activity guide = start(WelcomeActivity.class);
		assertNotNull(guide.findViewById(R.id.viewPager_loadpager));
		click(guide, viewId);
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(guide.isFinishing());
	}

	@Test
	public void freshInstallShowsGuideWhoseStartTextOpensLogin() {
		guideOpensLogin(R.id.tv_start);
	}

	@Test
	public void guideButtonOpensLogin() {
		guideOpensLogin(R.id.button_tomain);
	}

	@Test
	public void laterStartOpensLoginWithSavedName() {
		XFApplication.getInstance().setFirstStart(false);
		XFApplication.getInstance().setLoginName("13800138000");
		Activity welcome = start(WelcomeActivity.class);
		assertTrue(welcome.isFinishing());
		Activity login = follow(welcome);
		assertTrue(login instanceof LoginActivity);
		assertEquals("13800138000", text(login, R.id.edt_userName));
	}
}
