/*
 * Builds a week-title row and a fixed 6×7 grid of TextViews once in init. drawDays then rewrites
 * every cell for the displayed year and month: the date tag, day number, colour, background from
 * dayBgColorMap and the dot from marks. Setters for the maximum day, backgrounds and marks each
 * redraw the whole grid. Month navigation goes through showCalendar, which redraws and notifies
 * the date-changed listener. onClick turns a cell back into its row, column and tagged date and
 * reports dates after maxDay separately.
 */
package com.valdarel.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdarel.teacher.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 月历：一行星期标题加 6 行 × 7 列的日期格，周日在第一列。
 * 本月前后的空位显示上月、下月的日期（灰色），点击它们也会回调 onCalendarClick，由调用方决定是否翻月。
 * 每个日期格的 tag 是它的日期 "yyyy-MM-dd"。
 */
public class KCalendar extends LinearLayout implements View.OnClickListener {

	/**
	 * Six rows are enough: a 31-day month whose 1st is a Saturday needs 6 + 31 = 37 of the 42
	 * cells.
	 */
	private static final int ROWS = 6;
	private static final int COLS = 7;
	private static final String[] WEEK_TITLES = { "日", "一", "二", "三", "四", "五", "六" };

	private static final int COLOR_THIS_MONTH = 0xFF333333;
	private static final int COLOR_OTHER_MONTH = 0xFFBBBBBB;

	/**
	 * One pattern serves cell tags, background keys and marks, so callers must pass dates in
	 * exactly this form for them to match.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
	private TextView[][] cells = new TextView[ROWS][COLS];

	private int calendarYear;
	/** 1 到 12 */
	private int calendarMonth;
	/** 晚于这一天的日期不可选，为 null 时不限 */
	private Date maxDay;
	/** 日期 → 背景 drawable */
	private Map<String, Integer> dayBgColorMap = new HashMap<String, Integer>();
	/** 有标记的日期，标记画成日期下方的圆点 */
	private Set<String> marks = new HashSet<String>();

	private OnCalendarClickListener onCalendarClickListener;
	private OnCalendarDateChangedListener onCalendarDateChangedListener;

	public KCalendar(Context context) {
		super(context);
		init();
	}

	public KCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		// 40 dp converted to pixels; each title and date cell uses this height and an equal width
		// weight.
		int cellHeight = (int) (40 * getResources().getDisplayMetrics().density);

		LinearLayout titleRow = new LinearLayout(getContext());
		for (String title : WEEK_TITLES) {
			TextView textView = new TextView(getContext());
			textView.setGravity(Gravity.CENTER);
			textView.setText(title);
			textView.setTextColor(COLOR_THIS_MONTH);
			titleRow.addView(textView, new LayoutParams(0, cellHeight, 1));
		}
		addView(titleRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		for (int row = 0; row < ROWS; row++) {
			LinearLayout rowLayout = new LinearLayout(getContext());
			for (int col = 0; col < COLS; col++) {
				TextView cell = new TextView(getContext());
				cell.setGravity(Gravity.CENTER);
				cell.setOnClickListener(this);
				cells[row][col] = cell;
				rowLayout.addView(cell, new LayoutParams(0, cellHeight, 1));
			}
			addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}

		Calendar now = Calendar.getInstance();
		calendarYear = now.get(Calendar.YEAR);
		// Calendar months are 0-based and the stored month is 1-based, so every read or write of
		// Calendar.MONTH shifts by one.
		calendarMonth = now.get(Calendar.MONTH) + 1;
		drawDays();
	}

	@Override
	public void onClick(View v) {
		if (onCalendarClickListener == null) {
			return;
		}
		String date = (String) v.getTag();
		// Checked before the cell is located, so a disabled date never reaches onCalendarClick.
		if (isAfterMaxDay(date)) {
			onCalendarClickListener.onCalendarNorClick();
			return;
		}
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				if (cells[row][col] == v) {
					onCalendarClickListener.onCalendarClick(row, col, date);
					return;
				}
			}
		}
	}

	/**
	 * 按当前年月重新填写 42 个日期格，并套上背景和标记。
	 */
	private void drawDays() {
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time of day and other fields, so the walk starts at midnight
		// on the 1st.
		calendar.clear();
		calendar.set(calendarYear, calendarMonth - 1, 1);
		// 退到这一周的周日
		calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
		for (int row = 0; row < ROWS; row++) {
			for (int col = 0; col < COLS; col++) {
				TextView cell = cells[row][col];
				String date = format.format(calendar.getTime());
				boolean thisMonth = calendar.get(Calendar.MONTH) == calendarMonth - 1;
				cell.setTag(date);
				cell.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
				// Other-month days and disabled days get the same grey, but only disabled ones are
				// refused when clicked.
				cell.setTextColor(thisMonth && !isAfterMaxDay(date) ? COLOR_THIS_MONTH
						: COLOR_OTHER_MONTH);
				Integer bg = dayBgColorMap.get(date);
				// Resource 0 clears any background this reused cell kept from the previous month.
				cell.setBackgroundResource(bg == null ? 0 : bg);
				// The mark goes in the bottom compound slot, below the number; 0 removes it.
				cell.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
						marks.contains(date) ? R.drawable.calendar_bg_tag : 0);
				calendar.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
	}

	private boolean isAfterMaxDay(String date) {
		if (maxDay == null) {
			return false;
		}
		try {
			// after() is strict and parsed tags fall at midnight, so the day of maxDay itself is
			// never treated as after it; an unparsable tag counts as selectable.
			return format.parse(date).after(maxDay);
		} catch (ParseException e) {
			return false;
		}
	}

	/**
	 * 显示某年某月（month 从 1 开始），并回调 onCalendarDateChanged。
	 */
	public void showCalendar(int year, int month) {
		calendarYear = year;
		calendarMonth = month;
		drawDays();
		if (onCalendarDateChangedListener != null) {
			onCalendarDateChangedListener.onCalendarDateChanged(year, month);
		}
	}

	/** 回到今天所在的月 */
	public void toNow() {
		Calendar now = Calendar.getInstance();
		showCalendar(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1);
	}

	public void lastMonth() {
		// From January this wraps to December of the year before; nextMonth wraps the other way.
		if (calendarMonth == 1) {
			showCalendar(calendarYear - 1, 12);
		} else {
			showCalendar(calendarYear, calendarMonth - 1);
		}
	}

	public void nextMonth() {
		if (calendarMonth == 12) {
			showCalendar(calendarYear + 1, 1);
		} else {
			showCalendar(calendarYear, calendarMonth + 1);
		}
	}

	public int getCalendarYear() {
		return calendarYear;
	}

	public int getCalendarMonth() {
		return calendarMonth;
	}

	public void setMaxDay(Date maxDay) {
		this.maxDay = maxDay;
		drawDays();
	}

	/**
	 * @param date "yyyy-MM-dd"
	 * @param bgRes 背景 drawable 资源
	 */
	public void setCalendarDayBgColor(String date, int bgRes) {
		dayBgColorMap.put(date, bgRes);
		drawDays();
	}

	public void removeAllBgColor() {
		dayBgColorMap.clear();
		drawDays();
	}

	/**
	 * @param dates "yyyy-MM-dd" 的日期
	 * @param type 标记类型，调用方只用 0；任何类型都画成圆点
	 */
	public void addMarks(List<String> dates, int type) {
		// Marks form a set, so adding a date twice has no extra effect, and type does not change
		// what is drawn.
		marks.addAll(dates);
		drawDays();
	}

	public void removeMark(String date) {
		marks.remove(date);
		drawDays();
	}

	public void removeAllMarks() {
		marks.clear();
		drawDays();
	}

	public void setOnCalendarClickListener(OnCalendarClickListener onCalendarClickListener) {
		this.onCalendarClickListener = onCalendarClickListener;
	}

	public void setOnCalendarDateChangedListener(
			OnCalendarDateChangedListener onCalendarDateChangedListener) {
		this.onCalendarDateChangedListener = onCalendarDateChangedListener;
	}

	public interface OnCalendarClickListener {
		/**
		 * @param dateFormat 点击的日期 "yyyy-MM-dd"
		 */
		void onCalendarClick(int row, int col, String dateFormat);

		/** 点击了不可选的日期（晚于 setMaxDay 的日期） */
		void onCalendarNorClick();
	}

	public interface OnCalendarDateChangedListener {
		/**
		 * @param month 从 1 开始
		 */
		void onCalendarDateChanged(int year, int month);
	}
}
