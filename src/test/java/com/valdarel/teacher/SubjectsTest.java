/*
 * Exercises the teaching-subjects screen of a teacher logged in by TeachingSetupTestCase before
 * each test. Choices go through pick(), which opens a selector popup and taps rows by position.
 * Saving posts the combined stage/grade/subject text; the tests then check the backend row, the
 * toast, the list row and the Me tab's course flag, read through meInfo(). until() polls because
 * the list and its header fill in only after the backend reply arrives.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.valdarel.teacher.activity.MySubjectsActivity;

import org.junit.Test;

import backend.Reply;

/** Subjects: chosen in the popups and saved, listed, deleted after confirming; an empty choice is refused. */
public class SubjectsTest extends TeachingSetupTestCase {

	@Test
	public void chosenSubjectsAreSavedAndListed() {
		// The Me tab's course flag starts at no and must turn to yes once a subject is saved.
		assertEquals("no", meInfo().getClassCourseOK());
		Activity a = start(MySubjectsActivity.class);
		assertEquals(View.INVISIBLE, a.findViewById(R.id.layout_course_name).getVisibility());
		pick(a, R.id.tv_stage, 2);
		// 高一 and 高考 together offer the regular and the exam subjects: 数学 is 1, 高考数学 is 18
		pick(a, R.id.tv_grade, 0, 3);
		pick(a, R.id.tv_subject, 1, 18);
		save(a);
		// The header becomes visible only when the reloaded list has a row, so waiting for it also
		// waits for the save reply.
		until(() -> a.findViewById(R.id.layout_course_name).getVisibility() == View.VISIBLE);

		assertEquals("高中/高一,高考/数学,高考数学",
				backend.find("subjects", "TeacherID", TEACHER_ID).getString("CourseTypeName"));
		assertEquals("保存成功", toast());
		assertEquals("高中/高一,高考/数学,高考数学", rowText((ListView) a.findViewById(R.id.listview_coursename), 0));
		assertEquals("yes", meInfo().getClassCourseOK());
	}

	@Test
	public void subjectIsDeletedOnlyAfterConfirming() {
		// Seeds two rows for the teacher with PKIDs 1 and 2; deleting list row 0 must remove the
		// first and keep the second.
		backend.table("subjects").add(Reply.obj("PKID", 1, "TeacherID", 10001, "CourseTypeName", "初中/初二/数学"));
		backend.table("subjects").add(Reply.obj("PKID", 2, "TeacherID", 10001, "CourseTypeName", "初中/初三/物理"));
		Activity a = start(MySubjectsActivity.class);
		ListView list = (ListView) a.findViewById(R.id.listview_coursename);
		until(() -> list.getAdapter().getCount() == 2);
		assertEquals("初中/初三/物理", rowText(list, 1));
		// Cancelling the confirm dialog leaves both backend rows in place.
		delete(list, R.id.layout_course_address_delete, false);
		assertEquals(2, backend.table("subjects").size());

		delete(list, R.id.layout_course_address_delete, true);
		// Waits for the success toast because the delete completes only on the backend reply.
		until(() -> "删除授课科目成功".equals(toast()));
		assertEquals(1, backend.table("subjects").size());
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("初中/初三/物理", rowText(list, 0));
	}

	@Test
	public void savingWithNothingChosenIsRefused() {
		Activity a = start(MySubjectsActivity.class);
		// Stage, grade and subject are checked in that order and the first missing one is
		// reported; the subject popup also refuses to open before a grade is chosen.
		save(a);
		assertEquals("请选择学龄", toast());
		click(a, R.id.tv_subject);
		assertEquals("请选择年级", toast());
		pick(a, R.id.tv_stage, 1);
		save(a);
		assertEquals("请选择年级", toast());
		// ticking and unticking a grade brings the placeholder back
		pick(a, R.id.tv_grade, 1, 1);
		assertEquals("年级选择", text(a, R.id.tv_grade));
		save(a);
		assertEquals("请选择年级", toast());
		pick(a, R.id.tv_grade, 2);
		save(a);
		assertEquals("请选择科目", toast());
		// another stage offers no subjects before one of its grades is ticked
		pick(a, R.id.tv_stage, 0);
		click(a, R.id.tv_subject);
		assertEquals("请选择年级", toast());
		assertTrue(backend.table("subjects").isEmpty());
	}

	@Test
	public void failedListReplyShowsTheNetworkError() {
		// A list reply whose sign is 0 counts as a failure: the network-error string is toasted
		// and the course header stays hidden.
		backend.on("GetTeacherClassCourse", r -> Reply.obj("sign", 0));
		Activity a = start(MySubjectsActivity.class);
		assertEquals(a.getString(R.string.Network_error), toast());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.layout_course_name).getVisibility());
	}
}
