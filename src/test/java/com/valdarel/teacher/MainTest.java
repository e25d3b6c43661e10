/*
 * Logs in, follows login to the main screen and checks its bottom tab bar, the Me tab's figures
 * for the seeded teacher, the schedule tab's badge and the update dialog that a higher backend
 * version code brings up. Tests change backend tables before calling main() again, so the new main
 * screen reads the altered data. The tab and fragment lookups find views by child position in
 * tab_bottom and fragments by their tag.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.valdarel.teacher.activity.MainActivity;
import com.valdarel.teacher.activity.SettingActivity;
import com.valdarel.teacher.fragment.ChoiceFragment;
import com.valdarel.teacher.fragment.MeFragment;
import com.valdarel.teacher.fragment.MessageFragment;
import com.valdarel.teacher.fragment.ScheduleFragment;
import com.valdarel.teacher.service.UpdateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import backend.Reply;

/** The main screen: its tabs, the Me tab's figures, the schedule badge and the version check. */
public class MainTest extends AppTestCase {

	/**
	 * Each call logs in again and returns the screen that login leads to, so it can be called
	 * after backend changes.
	 */
	private MainActivity main() {
		return (MainActivity) follow(login());
	}

	/**
	 * Index follows child order in tab_bottom: 0 choice, 1 message, 2 schedule, 3 me, as the tab
	 * test below checks.
	 */
	private View tab(MainActivity main, int index) {
		return ((ViewGroup) main.findViewById(R.id.tab_bottom)).getChildAt(index);
	}

	/**
	 * Fails with the tag as its message when the fragment is not visible; a tag that was never
	 * added gives null and a NullPointerException instead.
	 */
	private Fragment shown(MainActivity main, String tag) {
		Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
		assertTrue(tag, f.isVisible());
		return f;
	}

	@Test
	public void eachTabOpensItsFragmentAndMeShowsTheTeacher() {
		MainActivity main = main();
		// The Me tab is the one shown right after login.
		assertTrue(shown(main, "me_tab") instanceof MeFragment);
		assertEquals("王丽", text(main, R.id.me_tv_user_login));
		assertEquals("好评率：98.5%", text(main, R.id.me_tv_comment_rate));
		assertEquals("课程：0", text(main, R.id.me_tv_course_count));
		assertEquals("学生：4", text(main, R.id.me_tv_student_count));
		assertEquals("1280.5", text(main, R.id.me_text_money));
		assertEquals("未设置", text(main, R.id.me_text_course_address));
		assertEquals("已完善", text(main, R.id.me_text_user_info));

		click(tab(main, 0));
		assertTrue(shown(main, "choice_tab") instanceof ChoiceFragment);
		// Switching tabs hides the previous fragment rather than removing it, so it can still be
		// found by its tag.
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("me_tab").isHidden());
		click(tab(main, 1));
		assertTrue(shown(main, "message_tab") instanceof MessageFragment);
		click(tab(main, 2));
		assertTrue(shown(main, "schedule_tab") instanceof ScheduleFragment);
		// The schedule header joins today's date with the count of seeded classes for today, two
		// here.
		assertEquals(Reply.today() + "共2节", text(main, R.id.tv_total_course));
		click(tab(main, 3));
		shown(main, "me_tab");
	}

	@Test
	public void scheduleBadgeShowsOnlyWithClassesToday() {
		View badge = tab(main(), 2).findViewById(R.id.tab_bottom_sign_iv_image);
		assertEquals(View.VISIBLE, badge.getVisibility());

		// Removing every appointment dated today makes a fresh main screen hide the badge with
		// INVISIBLE rather than GONE.
		backend.table("appointments").removeIf(a -> Reply.today().equals(a.getString("ClassDate")));
		badge = tab(main(), 2).findViewById(R.id.tab_bottom_sign_iv_image);
		assertEquals(View.INVISIBLE, badge.getVisibility());
	}

	@Test
	public void newerVersionOffersUpdateThatDownloadsTheApk() throws Exception {
		main();
		// With the seeded version code no SweetAlertDialog appears; raising the code to 2 and
		// opening a new main screen brings one up.
		assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);

		backend.table("version").get(0).put("VersionCode", 2);
		MainActivity main = main();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("检测到新版本", ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.title_text)).getText().toString());
		click(dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
		Intent intent = shadowOf(main).getNextStartedService();
		assertEquals(UpdateService.class.getName(), intent.getComponent().getClassName());

		// The service is created and started by hand; the test waits until the application has
		// started an activity, then compares the saved teacher.apk byte for byte with the file the
		// backend serves.
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
		File apk = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "teacher.apk");
		until(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
		assertArrayEquals(backend.file("apk/teacher.apk"), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void newerVersionWithoutMessageStillOffersUpdate() {
		backend.table("version").get(0).put("VersionCode", 2);
		backend.table("version").get(0).put("Message", "");
		main();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// An empty Message still brings up the dialog, with a fixed text in the content in place
		// of the message.
		assertEquals("Y(^_^)Y!", ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString());
	}

	@Test
	public void leavingBeforeTheProfileAnswersAndTheMessageTabAfterLogoutDoNotCrash() {
		login();
		synchronized (backend) { // the backend answers once the screen is gone
			Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		}
		// Lets the held-back answers reach the destroyed screen; the first half passes if nothing
		// throws.
		settle();

		MainActivity main = main();
		// Exiting from a settings screen after the main screen exists logs out, and the message
		// tab on the earlier main screen must still open.
		start(SettingActivity.class).exit(null);
		click(tab(main, 1));
		assertTrue(shown(main, "message_tab") instanceof MessageFragment);
	}
}
