/*
 * Drives the education and work entries through two screens:
 * MyInfoUserEducationAndWorkEditActivity adds or edits an entry, and
 * MyInfoUserEducationAndWorkActivity lists them. The skip_flag extra picks education or work, and
 * skip_flag_to picks add (first_skip) or edit (second_skip, with PKID). Saves write to the
 * backend's experiences table, and the test then follows to the list the edit screen asked for.
 * Periods are picked as months; an end month equal to the current month is stored as "-1" and
 * shown as ongoing.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.teacher.activity.MyInfoUserEducationAndWorkActivity;
import com.valdarel.teacher.activity.MyInfoUserEducationAndWorkEditActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** Education and work entries: add, list, edit and delete. */
public class ExperienceTest extends AppTestCase {

	/**
	 * Opens the edit screen in add mode for the given kind, either from_education or from_work.
	 */
	private MyInfoUserEducationAndWorkEditActivity openAdd(String kind) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyInfoUserEducationAndWorkEditActivity.class)
				.putExtra("skip_flag", kind).putExtra("skip_flag_to", "first_skip");
		return start(MyInfoUserEducationAndWorkEditActivity.class, i);
	}

	/** Picks the start and end month (1-12) in the double date picker and confirms. */
	private void pickPeriod(Activity edit, int startYear, int startMonth, int endYear, int endMonth) {
		// Months are given as 1-12 and passed to DatePicker as 0-11 with day 1. For example, 2012
		// and 9 become updateDate(2012, 8, 1).
		click(edit, R.id.text_time);
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		((DatePicker) d.findViewById(R.id.datePickerStart)).updateDate(startYear, startMonth - 1, 1);
		((DatePicker) d.findViewById(R.id.datePickerEnd)).updateDate(endYear, endMonth - 1, 1);
		click(d.getButton(AlertDialog.BUTTON_POSITIVE));
	}

	private void fill(Activity edit, String place, String subject, String description) {
		type(edit, R.id.edit_user_school, place);
		type(edit, R.id.edit_user_major, subject);
		type(edit, R.id.edit_user_description, description);
	}

	/** The row views of the list screen, as its adapter makes them. */
	private View row(Activity list, int position) {
		ListView lv = (ListView) list.findViewById(R.id.listview_user_education);
		return lv.getAdapter().getView(position, null, lv);
	}

	/**
	 * Reads a TextView inside a row view, where the inherited text() would search an activity.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void entriesAreAddedListedEditedAndDeleted() {
		login();
		MyInfoUserEducationAndWorkEditActivity add = openAdd("from_education");
		fill(add, "北京师范大学", "数学教育", "主修数学&物理#竞赛");
		pickPeriod(add, 2012, 9, 2016, 6);
		// The edit screen joins the two months with a long dash; the list row below uses a plain
		// hyphen.
		assertEquals("2012年9月—2016年6月", text(add, R.id.text_time));
		add.save(null);
		settle();
		assertEquals("保存成功", toast());
		assertEquals("主修数学&物理#竞赛", backend.find("experiences", "PlaceName", "北京师范大学").getString("Desctiption"));
		Activity list = follow(add);
		assertTrue(list instanceof MyInfoUserEducationAndWorkActivity);
		assertEquals(1, ((ListView) list.findViewById(R.id.listview_user_education)).getAdapter().getCount());
		View first = row(list, 0);
		assertEquals("北京师范大学", text(first, R.id.text_user_placename));
		assertEquals("2012年9月-2016年6月", text(first, R.id.text_user_time));

		// a job still held: the end month is this month, so it is ongoing
		MyInfoUserEducationAndWorkEditActivity work = openAdd("from_work");
		fill(work, "育才中学", "数学老师", "带初二两个班");
		Calendar now = Calendar.getInstance();
		// Picking the current month as the end makes the entry ongoing: TypeID 2 marks work, and
		// EndDate is stored as "-1".
		pickPeriod(work, 2019, 3, now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
		work.save(null);
		settle();
		JSONObject job = backend.find("experiences", "PlaceName", "育才中学");
		assertEquals(2, job.getIntValue("TypeID"));
		assertEquals("-1", job.getString("EndDate"));
		Activity jobs = follow(work);
		assertEquals("2019年3月-至今", text(row(jobs, 0), R.id.text_user_time));

		// edit the education entry from its row
		row(list, 0).findViewById(R.id.text_user_edit).performClick();
		MyInfoUserEducationAndWorkEditActivity edit = (MyInfoUserEducationAndWorkEditActivity) follow(list);
		assertEquals("北京师范大学", text(edit, R.id.edit_user_school));
		assertEquals("2012年9月-2016年6月", text(edit, R.id.text_time));
		type(edit, R.id.edit_user_major, "应用数学");
		edit.save(null);
		settle();
		JSONObject school = backend.find("experiences", "PlaceName", "北京师范大学");
		assertEquals("应用数学", school.getString("Subject"));
		// A closed period is stored as year-month without padding, so June 2016 becomes "2016-6".
		assertEquals("2016-6", school.getString("EndDate"));

		// delete it after the confirm dialog, from the title bar (cancelled) or the red text below the form
		Activity list2 = follow(edit);
		row(list2, 0).findViewById(R.id.text_user_edit).performClick();
		MyInfoUserEducationAndWorkEditActivity again = (MyInfoUserEducationAndWorkEditActivity) follow(list2);
		// The title-bar delete is cancelled first; then the red delete text below the form opens
		// the dialog again and is confirmed.
		click(again, R.id.title_bar_right_btn_00);
		click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.cancel_button));
		assertEquals(View.VISIBLE, again.findViewById(R.id.text_delete).getVisibility());
		click(again, R.id.text_delete);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
		assertEquals("删除成功", toast());
		assertNull(backend.find("experiences", "PlaceName", "北京师范大学"));
		// With the only education entry gone, the list screen shows its no-data image.
		Activity empty = follow(again);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.image_no_education).getVisibility());
	}

	@Test
	public void backKeyWhileAddingLeavesTheExitPromptOpen() {
		MyInfoUserEducationAndWorkEditActivity add = openAdd("from_work");
		// A full back press, down then up, opens the exit prompt instead of finishing the add
		// screen.
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		add.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
		assertFalse(add.isFinishing());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void periodMustEndAfterItStartsAndOngoingStaysOngoingWhenEdited() {
		login();
		MyInfoUserEducationAndWorkEditActivity add = openAdd("from_work");
		fill(add, "育才中学", "数学老师", "带初二");
		add.save(null);
		// Saving with no period is refused, and so is a period whose start equals its end. Neither
		// attempt writes a row.
		assertEquals("请输入在职时间", toast());
		pickPeriod(add, 2018, 5, 2018, 5);
		add.save(null);
		assertEquals("开始时间不能大于等于结束时间", toast());
		assertTrue(backend.table("experiences").isEmpty());

		backend.table("experiences").add(JSONObject.parseObject("{\"ID\":5,\"TeacherID\":10001,\"TypeID\":2,"
				+ "\"PlaceName\":\"育才中学\",\"Subject\":\"数学老师\",\"StartDate\":\"2019-3\",\"EndDate\":\"-1\","
				+ "\"Desctiption\":\"带初二\"}"));
		// Opens the seeded row 5 in edit mode; its "-1" end must survive a save that changes only
		// the subject.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyInfoUserEducationAndWorkEditActivity.class)
				.putExtra("skip_flag", "from_work").putExtra("skip_flag_to", "second_skip").putExtra("PKID", 5);
		MyInfoUserEducationAndWorkEditActivity edit = start(MyInfoUserEducationAndWorkEditActivity.class, i);
		assertEquals("育才中学", text(edit, R.id.edit_user_school));
		type(edit, R.id.edit_user_major, "年级组长");
		edit.save(null);
		settle();
		assertEquals("保存成功", toast());
		JSONObject job = backend.find("experiences", "ID", 5);
		assertEquals("年级组长", job.getString("Subject"));
		assertEquals("-1", job.getString("EndDate"));
	}
}
