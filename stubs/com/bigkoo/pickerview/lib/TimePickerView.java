// Stand-in for pickerview's com.bigkoo.pickerview.lib.TimePickerView: a bottom dialog built in code on
// the platform's NumberPicker, with 取消/确定. 确定 dismisses it and calls onTimeSelect on the UI thread;
// 取消, back or a touch outside (when cancelable) dismisses it without a callback.
package com.bigkoo.pickerview.lib;

import java.util.Calendar;
import java.util.Date;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public class TimePickerView {

	public enum Type {
		YEAR_MONTH_DAY, HOURS
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final Type type;
	private final Dialog dialog;
	private final Calendar time = Calendar.getInstance();
	private NumberPicker year, month, day, hour;
	private OnTimeSelectListener listener;

	public TimePickerView(Context context, Type type) {
		this.type = type;
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		LinearLayout bar = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText("取消");
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button submit = new Button(context);
		submit.setText("确定");
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onTimeSelect(selected());
				}
			}
		});
		bar.addView(cancel);
		bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
		bar.addView(submit);

		LinearLayout wheels = new LinearLayout(context);
		wheels.setGravity(Gravity.CENTER);
		if (type == Type.YEAR_MONTH_DAY) {
			year = addPicker(wheels, 1900, 2100, "年");
			month = addPicker(wheels, 1, 12, "月");
			day = addPicker(wheels, 1, 31, "日");
			NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					updateDays();
				}
			};
			year.setOnValueChangedListener(fixDays);
			month.setOnValueChangedListener(fixDays);
		} else {
			hour = addPicker(wheels, 0, 23, "时");
		}

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.setContentView(root);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setTime(new Date());
	}

	private static NumberPicker addPicker(LinearLayout parent, int min, int max, String unit) {
		NumberPicker picker = new NumberPicker(parent.getContext());
		picker.setMinValue(min);
		picker.setMaxValue(max);
		// A wheel, not a text field: no keyboard.
		picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		TextView label = new TextView(parent.getContext());
		label.setText(unit);
		parent.addView(picker);
		parent.addView(label);
		return picker;
	}

	/** Keeps the day wheel within the chosen month. */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year.getValue(), month.getValue() - 1, 1);
		day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	/** The years the date wheel offers. */
	public void setRange(int startYear, int endYear) {
		if (year != null) {
			year.setMinValue(startYear);
			year.setMaxValue(endYear);
			updateDays();
		}
	}

	/** Presets the wheels (a year outside the range shows the nearest end). */
	public void setTime(Date date) {
		time.setTime(date);
		if (year != null) {
			year.setValue(time.get(Calendar.YEAR));
			month.setValue(time.get(Calendar.MONTH) + 1);
			updateDays();
			day.setValue(time.get(Calendar.DAY_OF_MONTH));
		} else {
			hour.setValue(time.get(Calendar.HOUR_OF_DAY));
		}
	}

	public void setCyclic(boolean cyclic) {
		for (NumberPicker p : new NumberPicker[] { year, month, day, hour }) {
			if (p != null) {
				p.setWrapSelectorWheel(cyclic);
			}
		}
	}

	/** Whether back and a touch outside dismiss the picker. */
	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	public void show() {
		dialog.show();
	}

	/** The date at midnight, or the preset day at the chosen hour on the hour. */
	private Date selected() {
		Calendar c = (Calendar) time.clone();
		if (type == Type.YEAR_MONTH_DAY) {
			c.set(year.getValue(), month.getValue() - 1, day.getValue(), 0, 0, 0);
		} else {
			c.set(Calendar.HOUR_OF_DAY, hour.getValue());
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
		}
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}
}
