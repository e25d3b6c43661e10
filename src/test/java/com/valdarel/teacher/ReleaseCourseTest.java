/*
 * Exercises the course editor and the released-course list against the backend's courses table. It
 * covers creating a course from the stage, grade and subject pickers with prices and a cropped
 * picture, and reopening a stored course filled in to save changes to the same row. It also covers
 * deleting with confirmation and the order in which save refuses missing input. course() seeds
 * rows directly, editor() opens the editor for a PKID, and answer() replies to the editor's
 * picture requests. A price left unset is stored as -1, and the list shows it as ¥--.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.teacher.activity.MyReleasecourseActivity;
import com.valdarel.teacher.activity.MyReleasecourseListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import backend.Reply;

/** Released courses: the list, a new course, an edited course, deleting, and what save refuses. */
public class ReleaseCourseTest extends TeachingSetupTestCase {

	/**
	 * Seeds a row with the next free PKID, TeacherID 10001 and a fixed remark, hours, appointment
	 * count and picture. now, old and consensus are the values the assertions tie to
	 * edit_course_teacher_money, edit_course_student_money and edit_course_xieshang_money, with -1
	 * for none. The returned object is later checked after a save, so it must be the row the table
	 * holds.
	 */
	private JSONObject course(String title, String category, int now, int old, int consensus) {
		JSONObject c = Reply.obj("PKID", backend.nextId("courses", "PKID"), "TeacherID", 10001, "CourseTitle", title,
				"CourseCategoryName", category, "Remark", "讲透基础", "ClassNumber", 30, "AppointmentCount", 6,
				"PageImage", "files/course/math.png", "CourseNowPrice", now, "CourseOldPrice", old,
				"ConsensusAddPrice", consensus);
		backend.table("courses").add(c);
		return c;
	}

	private MyReleasecourseActivity editor(int pkid) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyReleasecourseActivity.class);
		// The tests pass 0 for a new course; a seeded PKID is reached through the list instead.
		i.putExtra("PKID", pkid);
		return start(MyReleasecourseActivity.class, i);
	}

	private void answer(Activity a, String action, Intent data) {
		// Pops the next request for a result and checks its action, so a wrong order of requests
		// fails here. After answering OK with the data, settle lets the screen's reaction, a crop
		// request or the preview, take place.
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(action, req.intent.getAction());
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, data);
		settle();
	}

	@Test
	public void newCourseWithPictureIsSavedAndListed() {
		// With no course yet, ClassOfTeacherOK is no; it must read yes after the save below.
		assertEquals("no", meInfo().getClassOfTeacherOK());
		MyReleasecourseActivity a = editor(0);
		// pick takes tapped positions. Stage 1 with grades 0 and 1 gives 初中 and 初一,初二, and subject
		// 1 gives 数学, as the stored category confirms.
		pick(a, R.id.tv_stage, 1);
		pick(a, R.id.tv_grade, 0, 1);
		pick(a, R.id.tv_subject, 1);
		assertEquals("初一,初二", text(a, R.id.tv_grade));
		type(a, R.id.edit_course_title, "初中数学提高班");
		type(a, R.id.edit_course_profile, "函数与几何");
		type(a, R.id.edit_course_hours, "20");
		// Each type row is clicked before its price is typed. The student price is left off and
		// stored as -1.
		click(a, R.id.layout_course_teacher_type);
		type(a, R.id.edit_course_teacher_money, "120");
		click(a, R.id.layout_course_xieshang_type);
		type(a, R.id.edit_course_xieshang_money, "100");
		a.loadpicture(null);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_get_picture));
		// Gallery first, then crop; the 250 x 250 crop result becomes the preview and is uploaded
		// with the course.
		answer(a, Intent.ACTION_PICK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		answer(a, "com.android.camera.action.CROP",
				new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
		until(() -> ((ImageView) a.findViewById(R.id.iv_preview)).getDrawable() != null);
		save(a);
		until(a::isFinishing);

		JSONObject c = backend.find("courses", "CourseTitle", "初中数学提高班");
		// The category is stage, grades and subjects joined by slashes, with several grades or
		// subjects separated by commas.
		assertEquals("初中/初一,初二/数学", c.getString("CourseCategoryName"));
		assertEquals(120, c.getIntValue("CourseNowPrice"));
		assertEquals(-1, c.getIntValue("CourseOldPrice"));
		assertEquals(100, c.getIntValue("ConsensusAddPrice"));
		assertEquals(20, c.getIntValue("ClassNumber"));
		assertNotNull(backend.file(c.getString("PageImage")));
		assertTrue(c.getString("PageImage").startsWith("files/PhoneLink/"));
		assertEquals("保存成功", toast());

		Activity list = follow(a);
		ListView lv = (ListView) list.findViewById(R.id.listview_course_list);
		until(() -> lv.getAdapter().getCount() == 1);
		View row = row(lv, 0);
		assertEquals("初中数学提高班", ((TextView) row.findViewById(R.id.tv_course_name)).getText().toString());
		// The teacher price is shown with a leading space, and the unset student price appears as
		// --.
		assertEquals(" ¥120", ((TextView) row.findViewById(R.id.tv_course_teacher)).getText().toString());
		assertEquals(" ¥--", ((TextView) row.findViewById(R.id.tv_course_student)).getText().toString());
		assertEquals("可报20时/", ((TextView) row.findViewById(R.id.tv_course_total_time)).getText().toString());
		ImageView picture = (ImageView) row.findViewById(R.id.iv_course_img);
		until(() -> picture.getDrawable() != null);
		assertEquals(1, meInfo().getCourseCount());
		assertEquals("yes", meInfo().getClassOfTeacherOK());
	}

	@Test
	public void tappedCourseOpensFilledInAndIsChanged() {
		// The seeded course has a student price of -1, which must show as an empty field, and a
		// consensus price of 140, which must show as the ticked check_course_xieshang_type.
		JSONObject c = course("高一英语语法", "高中/高一,高二/英语", 150, -1, 140);
		Activity list = start(MyReleasecourseListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.listview_course_list);
		until(() -> lv.getAdapter().getCount() == 1);
		lv.performItemClick(row(lv, 0), 0, 0);
		// The editor is built from the list's intent through a controller, so the test can pause
		// and resume it around the picture requests.
		ActivityController<MyReleasecourseActivity> open = Robolectric.buildActivity(MyReleasecourseActivity.class,
				shadowOf(list).getNextStartedActivity()).setup();
		MyReleasecourseActivity a = open.get();
		// The fields fill in after loading, so the test waits for the title before reading
		// anything.
		until(() -> text(a, R.id.edit_course_title).length() > 0);
		assertEquals("高中", text(a, R.id.tv_stage));
		assertEquals("高一,高二", text(a, R.id.tv_grade));
		assertEquals("英语", text(a, R.id.tv_subject));
		assertEquals("高一英语语法", text(a, R.id.edit_course_title));
		assertEquals("150", text(a, R.id.edit_course_teacher_money));
		assertEquals("", text(a, R.id.edit_course_student_money));
		assertTrue(((CheckBox) a.findViewById(R.id.check_course_xieshang_type)).isChecked());

		type(a, R.id.edit_course_title, "高中英语语法精讲");
		click(a, R.id.layout_course_student_type);
		type(a, R.id.edit_course_student_money, "130");
		// a grade ticked in the loaded course offers high-school subjects (化学 is the fifth)
		pick(a, R.id.tv_grade, 2);
		// Grade position 2 adds 高三 to the loaded grades. The subject picks leave 英语 and add 化学, as
		// the saved category shows.
		pick(a, R.id.tv_subject, 2, 4);
		// a new picture keeps the edits made so far
		a.loadpicture(null);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_get_picture));
		// The screen is paused while the gallery and crop answer, as when it is left for them.
		// After resuming, the title and price edits must still be there.
		open.pause();
		answer(a, Intent.ACTION_PICK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		answer(a, "com.android.camera.action.CROP",
				new Intent().putExtra("data", Bitmap.createBitmap(250, 250, Bitmap.Config.ARGB_8888)));
		open.resume();
		settle();
		save(a);
		until(a::isFinishing);
		assertEquals("高中/高一,高二,高三/英语,化学", c.getString("CourseCategoryName"));
		assertTrue(c.getString("PageImage").startsWith("files/PhoneLink/"));
		assertEquals("高中英语语法精讲", c.getString("CourseTitle"));
		assertEquals(130, c.getIntValue("CourseOldPrice"));
		assertEquals(150, c.getIntValue("CourseNowPrice"));
		// Saving an opened course changes its row in place rather than adding a second one.
		assertEquals(1, backend.table("courses").size());
	}

	@Test
	public void courseIsDeletedOnlyAfterConfirming() {
		course("小学奥数", "小学/五年级/奥数", 100, -1, -1);
		course("初三物理", "初中/初三/物理", 130, 120, -1);
		Activity list = start(MyReleasecourseListActivity.class);
		ListView lv = (ListView) list.findViewById(R.id.listview_course_list);
		until(() -> lv.getAdapter().getCount() == 2);
		// delete with false declines the confirmation and both rows remain. With true, the first
		// listed course goes, leaving 初三物理.
		delete(lv, R.id.tv_course_delete, false);
		assertEquals(2, backend.table("courses").size());

		delete(lv, R.id.tv_course_delete, true);
		until(() -> lv.getAdapter().getCount() == 1);
		assertEquals(1, backend.table("courses").size());
		assertEquals("初三物理", backend.table("courses").get(0).getString("CourseTitle"));
		assertEquals("删除课程成功", toast());
		assertEquals(1, meInfo().getCourseCount());
	}

	@Test
	public void failedReloadKeepsTheListedCoursesUsable() {
		course("小学奥数", "小学/五年级/奥数", 100, -1, -1);
		ActivityController<MyReleasecourseListActivity> list = Robolectric.buildActivity(MyReleasecourseListActivity.class).setup();
		ListView lv = (ListView) list.get().findViewById(R.id.listview_course_list);
		until(() -> lv.getAdapter().getCount() == 1);
		// From here on, GetCourse answers with sign 0, so the reload on resume fails. The row
		// already listed must still open the editor.
		backend.on("GetCourse", r -> Reply.obj("sign", 0));
		list.pause().resume();
		settle();
		lv.performItemClick(row(lv, 0), 0, 0);
		assertEquals(MyReleasecourseActivity.class.getName(),
				shadowOf(list.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cameraCancelledOrOutlivingItsScreenStartsNoCrop() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyReleasecourseActivity.class).putExtra("PKID", 0);
		ProfileTest.cameraIsCancelledOrOutlivesTheScreen(Robolectric.buildActivity(MyReleasecourseActivity.class, i).setup(),
				a -> ((MyReleasecourseActivity) a).loadpicture(null), this);
	}

	@Test
	public void anotherStageOffersItsOwnSubjectsAndOneStudentPriceIsEnough() {
		MyReleasecourseActivity a = editor(0);
		pick(a, R.id.tv_stage, 0);
		pick(a, R.id.tv_grade, 0);
		// The stage and grade are chosen and the popup is dismissed. Switching to stage 1 must
		// drop that grade, since the subject picker then asks for a grade again.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
		pick(a, R.id.tv_stage, 1);
		click(a, R.id.tv_subject);
		assertEquals("请选择年级", toast());
		pick(a, R.id.tv_grade, 1);
		pick(a, R.id.tv_subject, 3);
		type(a, R.id.edit_course_title, "初二物理");
		type(a, R.id.edit_course_profile, "力学入门");
		// Only the student price is given, and save accepts it, storing -1 as CourseNowPrice.
		type(a, R.id.edit_course_student_money, "90");
		save(a);
		until(a::isFinishing);
		JSONObject c = backend.find("courses", "CourseTitle", "初二物理");
		assertEquals("初中/初二/物理", c.getString("CourseCategoryName"));
		assertEquals(-1, c.getIntValue("CourseNowPrice"));
		assertEquals(90, c.getIntValue("CourseOldPrice"));
	}

	@Test
	public void missingChoiceTitleOrPriceIsRefused() {
		MyReleasecourseActivity a = editor(0);
		// Each save reports the first missing item in a fixed order: stage, subject, title, then
		// fee, and finally a fee of 0 is refused. For example, after stage 0 and grade 5 are
		// picked, the refusal moves on to the subject.
		save(a);
		assertEquals("请选择学龄", toast());
		pick(a, R.id.tv_stage, 0);
		pick(a, R.id.tv_grade, 5);
		save(a);
		assertEquals("请选择科目", toast());
		pick(a, R.id.tv_subject, 1);
		type(a, R.id.edit_course_profile, "小升初冲刺");
		save(a);
		assertEquals("请输入课程标题", toast());
		type(a, R.id.edit_course_title, "小学数学");
		save(a);
		assertEquals("请输入上课费用", toast());
		type(a, R.id.edit_course_teacher_money, "0");
		save(a);
		assertEquals("上课费用不能小于等于0", toast());
		// After all refusals, the editor is still open and the courses table is still empty.
		assertFalse(a.isFinishing());
		assertTrue(backend.table("courses").isEmpty());
	}
}
