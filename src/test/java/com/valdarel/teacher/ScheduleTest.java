/*
 * Checks the schedule tab of the main screen against the seeded appointments. It covers the month
 * header and its arrows, the dot under each day with a class, a day's list and the order it opens,
 * and an empty day. It also covers the last December cell that turns the page to the next year's
 * January, and a reload after today's classes are removed. Dates are computed from the current
 * calendar so the checks hold on any day, and day cells are found by their yyyy-MM-dd tag.
 */
package com.valdarel.teacher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.valdarel.teacher.activity.MainActivity;
import com.valdarel.teacher.activity.MyOrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import backend.Reply;

/** The schedule tab over the seeded sessions (today, two days ago and this week). */
public class ScheduleTest extends AppTestCase {

	private MainActivity schedule() {
		// Logs in, follows to the main screen and taps the third bottom tab.
		MainActivity main = (MainActivity) follow(login());
		click(((ViewGroup) main.findViewById(R.id.tab_bottom)).getChildAt(2));
		return main;
	}

	private static Calendar daysFromToday(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, offset);
		return c;
	}

	/** The calendar's cell of that day. */
	private TextView day(MainActivity main, int offset) {
		// Returns null when that date has no cell on the month page currently shown.
		String date = new SimpleDateFormat("yyyy-MM-dd").format(daysFromToday(offset).getTime());
		return (TextView) main.findViewById(R.id.popupwindow_calendar).findViewWithTag(date);
	}

	private static String month(Calendar c) {
		// Builds the header text from the year, 年, the unpadded month and 月. Calendar.MONTH counts
		// from 0, hence the +1.
		return c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月";
	}

	@Test
	public void calendarMarksClassDaysListsADayOpensItsOrderAndArrowsMoveTheMonth() {
		MainActivity main = schedule();
		Calendar shown = Calendar.getInstance();
		// Setting day 1 keeps the month arithmetic below from spilling over, as adding a month to
		// a 31st can.
		shown.set(Calendar.DAY_OF_MONTH, 1);
		assertEquals(month(shown), text(main, R.id.popupwindow_calendar_month));
		click(main, R.id.popupwindow_calendar_next_month);
		shown.add(Calendar.MONTH, 1);
		assertEquals(month(shown), text(main, R.id.popupwindow_calendar_month));
		click(main, R.id.popupwindow_calendar_last_month);
		shown.add(Calendar.MONTH, -1);
		assertEquals(month(shown), text(main, R.id.popupwindow_calendar_month));

		// 有课的日期（前天、今天、本周的两天）下面标了圆点，别的日期没有
		if (!month(daysFromToday(-2)).equals(month(shown))) {
			click(main, R.id.popupwindow_calendar_last_month);
		}
		Set<String> classDays = new HashSet<>();
		for (JSONObject a : backend.table("appointments")) {
			classDays.add(a.getString("ClassDate"));
		}
		ViewGroup calendar = (ViewGroup) main.findViewById(R.id.popupwindow_calendar);
		// Rows from 1 on hold the day cells. The bottom compound drawable, index 3, is the dot,
		// and it must be present exactly for tags that appear as a ClassDate.
		for (int row = 1; row < calendar.getChildCount(); row++) {
			ViewGroup cells = (ViewGroup) calendar.getChildAt(row);
			for (int col = 0; col < cells.getChildCount(); col++) {
				TextView cell = (TextView) cells.getChildAt(col);
				assertEquals(cell.getTag() + "", classDays.contains(cell.getTag()), cell.getCompoundDrawables()[3] != null);
			}
		}
		click(day(main, -2));
		// Two days ago has two classes. Row 0 is the 10:00 class with order XF1013, and row 1
		// opens the detail of order XF1005.
		assertEquals(day(main, -2).getTag() + "共2节", text(main, R.id.tv_total_course));
		ListView list = (ListView) main.findViewById(R.id.alv_schedule_course);
		assertEquals(View.VISIBLE, list.getVisibility());
		// Rows are built through the adapter directly, so no layout pass is needed to read them.
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("上课时间：10:00", ((TextView) first.findViewById(R.id.tv_course_time)).getText().toString());
		assertEquals("订单号：XF1013", ((TextView) first.findViewById(R.id.text_order_id)).getText().toString());

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		MyOrderDetailActivity detail = (MyOrderDetailActivity) follow(main);
		assertEquals("编号：XF1005", text(detail, R.id.tv_myorder_id));
	}

	@Test
	public void dayWithoutClassesShowsNoneAndGreyedDaysOfTheNextMonthTurnThePageAcrossTheYear() {
		MainActivity main = schedule();
		Calendar next = Calendar.getInstance();
		// Every month has a 15th, so the date is always an in-month cell of the next page.
		next.set(Calendar.DAY_OF_MONTH, 15);
		next.add(Calendar.MONTH, 1);
		String date = new SimpleDateFormat("yyyy-MM-dd").format(next.getTime());
		click(main, R.id.popupwindow_calendar_next_month);
		click(main.findViewById(R.id.popupwindow_calendar).findViewWithTag(date));
		assertEquals(date + "共0节", text(main, R.id.tv_total_course));
		assertEquals("今天没有课程哦！", text(main, R.id.tv_nodata_show));
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_nodata_show).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.alv_schedule_course).getVisibility());

		// 十二月的最后一格是下一年一月的日期：点它翻到一月，不查课
		int year = next.get(Calendar.YEAR);
		// Steps forward until December of that date's year is shown.
		while (!text(main, R.id.popupwindow_calendar_month).equals(year + "年12月")) {
			click(main, R.id.popupwindow_calendar_next_month);
		}
		ViewGroup lastRow = (ViewGroup) ((ViewGroup) main.findViewById(R.id.popupwindow_calendar)).getChildAt(6);
		click(lastRow.getChildAt(6));
		assertEquals((year + 1) + "年1月", text(main, R.id.popupwindow_calendar_month));
		// The day summary still shows the earlier date, so the click on the January cell turned
		// the page without changing it.
		assertEquals(date + "共0节", text(main, R.id.tv_total_course));
	}

	@Test
	public void todayWithoutClassesAfterAResumeShowsNone() {
		login();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		click(((ViewGroup) main.findViewById(R.id.tab_bottom)).getChildAt(2));
		// Today has two seeded classes. Once they are removed, pause and resume reload the tab,
		// and today's count, dot and list must all follow.
		assertEquals(Reply.today() + "共2节", text(main, R.id.tv_total_course));

		backend.table("appointments").removeIf(a -> Reply.today().equals(a.getString("ClassDate")));
		controller.pause().resume();
		settle();
		assertEquals(Reply.today() + "共0节", text(main, R.id.tv_total_course));
		assertNull(day(main, 0).getCompoundDrawables()[3]);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.alv_schedule_course).getVisibility());
	}
}
