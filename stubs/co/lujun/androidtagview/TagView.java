// Stand-in for androidtagview's co.lujun.androidtagview.TagView: one tag chip (a TextView) in a
// TagContainerLayout, and the listener for clicks on chips.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {

	public interface OnTagClickListener {
		/** position is the chip's index in its container at the time of the click. */
		void onTagClick(int position, String text);

		void onTagLongClick(int position, String text);
	}

	TagView(Context context, String text) {
		super(context);
		float dp = getResources().getDisplayMetrics().density;
		setText(text);
		setGravity(Gravity.CENTER);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		setTextColor(0xFF333333);
		setPadding((int) (10 * dp), (int) (5 * dp), (int) (10 * dp), (int) (5 * dp));
		StateListDrawable bg = new StateListDrawable();
		bg.addState(new int[] { android.R.attr.state_pressed }, chip(0xFFC9DDF5, dp));
		bg.addState(new int[0], chip(0xFFF2F6FC, dp));
		setBackground(bg);
	}

	private static GradientDrawable chip(int fill, float dp) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(fill);
		d.setStroke((int) dp, 0xFF4A90D9);
		d.setCornerRadius(14 * dp);
		return d;
	}
}
