/*
 * An AlertDialog with two DatePickers, one for a start date and one for an end date, both starting
 * at the same given date. The dialog listens to both of its buttons and reports the two picked
 * dates to the callback only for the positive button. The day column can be hidden so that only a
 * year and month are chosen.
 */
package com.valdarel.teacher.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.valdarel.teacher.R;

/**
 * 同时选择开始、结束日期的对话框
 */
public class DoubleDatePickerDialog extends AlertDialog implements
		DialogInterface.OnClickListener {

	private final DatePicker mDatePicker_start;
	private final DatePicker mDatePicker_end;
	private final OnDateSetListener mCallBack;

	/**
	 * 点“确定”时回调；月份从 0 开始
	 */
	public interface OnDateSetListener {
		void onDateSet(DatePicker startDatePicker, int startYear,
				int startMonthOfYear, int startDayOfMonth,
				DatePicker endDatePicker, int endYear, int endMonthOfYear,
				int endDayOfMonth);
	}

	/**
	 * @param theme        对话框主题，0 为默认
	 * @param year         两个选择器的初始年
	 * @param monthOfYear  初始月（从 0 开始）
	 * @param dayOfMonth   初始日
	 * @param isDayVisible false 时隐藏“日”，只选年月
	 */
	public DoubleDatePickerDialog(Context context, int theme,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth, boolean isDayVisible) {
		super(context, theme);
		mCallBack = callBack;

		Context themeContext = getContext();
		// The same listener handles both buttons; onClick acts only on the positive one, so
		// cancelling just closes the dialog.
		setButton(BUTTON_POSITIVE, "确定", this);
		setButton(BUTTON_NEGATIVE, "取消", this);

		View view = LayoutInflater.from(themeContext).inflate(
				R.layout.date_picker_dialog, null);
		setView(view);
		mDatePicker_start = (DatePicker) view.findViewById(R.id.datePickerStart);
		mDatePicker_end = (DatePicker) view.findViewById(R.id.datePickerEnd);
		// No change listeners are set; the values are read only when the positive button is
		// pressed.
		mDatePicker_start.init(year, monthOfYear, dayOfMonth, null);
		mDatePicker_end.init(year, monthOfYear, dayOfMonth, null);

		if (!isDayVisible) {
			hidDay(mDatePicker_start);
			hidDay(mDatePicker_end);
		}
	}

	/**
	 * 隐藏日期选择器里“日”的滚轮
	 */
	private void hidDay(DatePicker datePicker) {
		// Looks up the platform id of the day spinner. A result of 0 means the id is unknown on
		// this system and the picker is left alone, as it also is when the picker has no view with
		// that id.
		int dayId = Resources.getSystem().getIdentifier("day", "id", "android");
		if (dayId != 0) {
			View dayView = datePicker.findViewById(dayId);
			if (dayView != null) {
				dayView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == BUTTON_POSITIVE) {
			tryNotifyDateSet();
		}
	}

	private void tryNotifyDateSet() {
		if (mCallBack != null) {
			// Focus is cleared first so that a value still being edited in a spinner is applied
			// before the getters read it.
			mDatePicker_start.clearFocus();
			mDatePicker_end.clearFocus();
			mCallBack.onDateSet(mDatePicker_start, mDatePicker_start.getYear(),
					mDatePicker_start.getMonth(), mDatePicker_start.getDayOfMonth(),
					mDatePicker_end, mDatePicker_end.getYear(),
					mDatePicker_end.getMonth(), mDatePicker_end.getDayOfMonth());
		}
	}
}
