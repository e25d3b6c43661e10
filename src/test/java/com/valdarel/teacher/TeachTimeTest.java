/*
 * Tests the weekly teaching-time grid of a logged-in teacher: seeded backend slots must show
 * ticked, clicks toggle slots, saving posts the ticked set with the remark, and leaving with
 * changes asks whether to save. The ticked state is read from pixels rather than from any model:
 * ticked() renders each row's first child into a bitmap, which is why the class runs with native
 * graphics. ROWS holds the grid Monday to Sunday, three slots a day, and stored() reads the
 * backend's times table in the same "week,slot" form so the two lists compare directly.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.teacher.activity.MyTeachTimeActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Reply;

/** Teaching time: the week grid, saving ticked slots, refusing an empty week, asking before leaving. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TeachTimeTest extends TeachingSetupTestCase {

	/**
	 * Order matters: ticked() turns a position into week i/3+1 and slot i%3+1, so the ids must
	 * stay grouped by day, Monday first, with the slots in order.
	 */
	private static final int[] ROWS = {R.id.laymon1, R.id.laymon2, R.id.laymon3, R.id.layTues1, R.id.layTues2,
			R.id.layTues3, R.id.layWed1, R.id.layWed2, R.id.layWed3, R.id.layThur1, R.id.layThur2, R.id.layThur3,
			R.id.layFri1, R.id.layFri2, R.id.layFri3, R.id.laySat1, R.id.laySat2, R.id.laySat3, R.id.laySun1,
			R.id.laySun2, R.id.laySun3};

	/**
	 * Seeds one non-deleted time row for the teacher, where week 1 is Monday and slot counts 1 to
	 * 3 within the day.
	 */
	private void slot(int week, int slot, String remark) {
		backend.table("times").add(Reply.obj("TeacherID", 10001, "Week", week, "OrderPrimeTime", slot,
				"timeStr", "", "Remark", remark, "Isdelete", false));
	}

	/** The slots the grid shows ticked, as "week,slot": a ticked box is drawn filled in blue. */
	private List<String> ticked(Activity a) {
		// Runs half a second of posted main-looper work so the drawing reflects the latest state
		// before sampling.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		List<String> out = new ArrayList<>();
		for (int i = 0; i < ROWS.length; i++) {
			View box = ((android.view.ViewGroup) a.findViewById(ROWS[i])).getChildAt(0);
			Bitmap b = Bitmap.createBitmap(box.getWidth(), box.getHeight(), Bitmap.Config.ARGB_8888);
			box.draw(new Canvas(b));
			// Samples the box at its horizontal middle, a quarter of the way down; any other
			// colour there counts as unticked.
			if (b.getPixel(box.getWidth() / 2, box.getHeight() / 4) == 0xFF19A7F0) {
				// Example: index 19 is laySun2, giving 19/3+1 = 7 and 19%3+1 = 2, that is "7,2".
				out.add((i / 3 + 1) + "," + (i % 3 + 1));
			}
		}
		return out;
	}

	private List<String> stored() {
		List<String> out = new ArrayList<>();
		for (JSONObject t : backend.table("times")) {
			out.add(t.getIntValue("Week") + "," + t.getIntValue("OrderPrimeTime"));
		}
		return out;
	}

	private String dialogText() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.content_text))
				.getText().toString();
	}

	@Test
	public void savedSlotsShowAndTickedOnesAreStored() {
		// Week 2 slot 3 is Tuesday's third row, the only box expected ticked on load.
		slot(2, 3, "只在海淀区上课");
		Activity a = start(MyTeachTimeActivity.class);
		until(() -> text(a, R.id.teacher_time_remark).length() > 0);
		assertEquals(List.of("2,3"), ticked(a));
		assertEquals("只在海淀区上课", text(a, R.id.teacher_time_remark));
		assertEquals(View.INVISIBLE, a.findViewById(R.id.bt_saveTime).getVisibility());

		// Ticks Monday slot 1, unticks the seeded Tuesday slot 3 and ticks Sunday slot 2, so the
		// set to save becomes 1,1 and 7,2; the change also reveals the save button.
		click(a, R.id.laymon1);
		click(a, R.id.layTues3);
		click(a, R.id.laySun2);
		type(a, R.id.teacher_time_remark, "周末全天可约");
		assertEquals(View.VISIBLE, a.findViewById(R.id.bt_saveTime).getVisibility());
		click(a, R.id.bt_saveTime);
		until(() -> ShadowDialog.getLatestDialog() != null);
		// After saving, the backend holds exactly the ticked slots in grid order, and the seeded
		// 2,3 is gone.
		assertEquals(List.of("1,1", "7,2"), stored());
		assertEquals("周末全天可约", backend.table("times").get(0).getString("Remark"));
		assertEquals("您的学生将会看到最新设置课时Y(^_^)Y", dialogText());
		assertEquals("yes", meInfo().getClassTimeOK());

		// A fresh screen reloads from the backend, so this proves the save persisted and not just
		// the on-screen grid.
		Activity again = start(MyTeachTimeActivity.class);
		until(() -> text(again, R.id.teacher_time_remark).length() > 0);
		assertEquals(List.of("1,1", "7,2"), ticked(again));
		assertEquals("周末全天可约", text(again, R.id.teacher_time_remark));
	}

	@Test
	public void savingWithNoSlotTickedIsRefused() {
		Activity a = start(MyTeachTimeActivity.class);
		// Ticking and then unticking Wednesday slot 2 leaves nothing ticked; saving only shows the
		// empty-week dialog, and confirming it keeps the screen open with nothing stored.
		click(a, R.id.layWed2);
		click(a, R.id.layWed2);
		click(a, R.id.bt_saveTime);
		assertEquals("您的可授课时间不可为空哦!", dialogText());
		answerDialog(true);
		assertFalse(a.isFinishing());
		assertTrue(backend.table("times").isEmpty());
		assertEquals("no", meInfo().getClassTimeOK());
	}

	@Test
	public void leavingWithUnsavedChangesAsksFirst() {
		slot(5, 2, "周五下午");
		Activity a = start(MyTeachTimeActivity.class);
		until(() -> text(a, R.id.teacher_time_remark).length() > 0);
		click(a, R.id.laySat1);
		// Sends a full back press, key down then key up, as the hardware back button would.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		settle();
		assertEquals("退出之前是否保存", dialogText());
		assertFalse(a.isFinishing());
		// Confirming saves before closing, so Saturday slot 1 (6,1) joins the seeded Friday slot 2
		// (5,2).
		answerDialog(true);
		until(a::isFinishing);
		assertEquals(List.of("5,2", "6,1"), stored());

		// left without changes it closes at once; leaving a change unsaved drops it
		Activity b = start(MyTeachTimeActivity.class);
		click(b, R.id.title_bar_left_back_btn);
		assertTrue(b.isFinishing());
		Activity c = start(MyTeachTimeActivity.class);
		// Declining the dialog closes the screen without saving, so Monday slot 3 never reaches
		// the backend.
		click(c, R.id.laymon3);
		click(c, R.id.title_bar_left_back_btn);
		answerDialog(false);
		assertTrue(c.isFinishing());
		assertEquals(List.of("5,2", "6,1"), stored());
	}
}
