package com.valdarel.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.valdarel.teacher.activity.LoginActivity;
import com.valdarel.teacher.app.XFApplication;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * Base of the app's tests: the backend replacement runs in this JVM, the proxy setting points every
 * URL the app builds at it, and the helpers drive screens as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/** The seeded teacher's account (stubs/backend/seed.json). */
	protected static final String TEACHER_PHONE = "13800138000";
	protected static final String TEACHER_PASSWORD = "abc123";
	protected static final String TEACHER_ID = "10001";

	protected Backend backend;

	@Before
	public void startBackend() {
		backend = Backend.start(0);
		backend.reset();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
	}

	/** Runs the main looper until no request is in flight and nothing has happened for a while. */
	protected void settle() {
		long deadline = System.currentTimeMillis() + 15000;
		int quiet = 0;
		while (quiet < 4 && System.currentTimeMillis() < deadline) {
			shadowOf(Looper.getMainLooper()).idle();
			boolean busy = backend.inFlight() > 0 || !shadowOf(Looper.getMainLooper()).isIdle();
			quiet = busy ? 0 : quiet + 1;
			sleep(40);
		}
	}

	/** Runs the main looper until the condition holds; fails after 15 s. */
	protected void until(BooleanSupplier condition) {
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline) {
				throw new AssertionError("condition not reached");
			}
			shadowOf(Looper.getMainLooper()).idle();
			sleep(20);
		}
	}

	protected static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Starts an activity through its whole start-up and lets its first requests finish. */
	protected <T extends Activity> T start(Class<T> cls) {
		return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	protected <T extends Activity> T start(Class<T> cls, Intent intent) {
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/** Starts the activity that the given one asked for last, as the system would. */
	protected Activity follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		if (next == null) {
			throw new AssertionError("no activity was started");
		}
		try {
			@SuppressWarnings("unchecked")
			Class<Activity> cls = (Class<Activity>) Class.forName(next.getComponent().getClassName());
			return start(cls, next);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Logs the seeded teacher in through the login screen, which stores the session and asks for
	 * MainActivity; returns the login screen (follow() opens what it started).
	 */
	protected LoginActivity login() {
		LoginActivity login = start(LoginActivity.class);
		type(login, R.id.edt_userName, TEACHER_PHONE);
		type(login, R.id.edt_password, TEACHER_PASSWORD);
		login.Login(null);
		settle();
		if (!XFApplication.getInstance().isLogin()) {
			throw new AssertionError("login failed: " + toast());
		}
		return login;
	}

	protected void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected void click(View view) {
		view.performClick();
		settle();
	}

	protected void click(Activity activity, int id) {
		click(activity.findViewById(id));
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
