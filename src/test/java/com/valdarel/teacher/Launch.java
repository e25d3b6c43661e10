package com.valdarel.teacher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.valdarel.teacher.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/**
 * Starts the app the way its host does: the backend replacement on this machine (port 8600, or
 * -Dbackend.port), the proxy setting that leads the app's URLs to it, then the launcher activity
 * under Robolectric; prints what the first screen shows. Not a test: README's start command runs it
 * with `mvn -q test -Dtest=Launch`.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		Backend backend = Backend.start(Integer.getInteger("backend.port", 8600));
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(backend.port()));
		Activity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Intent next = shadowOf(activity).getNextStartedActivity();
		if (next != null) {
			activity = Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		StringBuilder screen = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
		print(activity.getWindow().getDecorView(), screen);
		System.out.print(screen);
	}

	private static void print(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			String text = tv.getText().toString();
			if (text.isEmpty() && view instanceof EditText && tv.getHint() != null) {
				text = "[" + tv.getHint() + "]";
			}
			if (!text.isEmpty()) {
				out.append(view.getClass().getSimpleName()).append(": ").append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), out);
			}
		}
	}
}
