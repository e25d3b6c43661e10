/*
 * Lays out a minus button, a quantity label and a plus button in a row, each 40 dp wide. onClick
 * computes the next value and either rejects it through onLimitReached or stores it with
 * setQuantity and reports onQuantityChanged. setQuantity only updates the field and the label.
 */
package com.valdarel.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valdarel.teacher.R;

/**
 * 数量加减器：[-] 数量 [+]。数量从 1 开始，最小 1，最大由 setMaxQuantity 设定。
 * 超出范围的点击不改变数量，只回调 onLimitReached。
 */
public class QuantityView extends LinearLayout implements View.OnClickListener {

	private static final int MIN_QUANTITY = 1;

	private int quantity = MIN_QUANTITY;
	/**
	 * With no maximum set, only the minimum of 1 limits clicks.
	 */
	private int maxQuantity = Integer.MAX_VALUE;

	private Button mButtonRemove;
	private Button mButtonAdd;
	private TextView mTextViewQuantity;

	private OnQuantityChangeListener onQuantityChangeListener;

	public QuantityView(Context context) {
		super(context);
		init();
	}

	public QuantityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int width = (int) (40 * getResources().getDisplayMetrics().density);

		mButtonRemove = new Button(getContext());
		mButtonRemove.setText(R.string.qv_remove);
		mButtonRemove.setOnClickListener(this);

		mTextViewQuantity = new TextView(getContext());
		mTextViewQuantity.setGravity(Gravity.CENTER);
		mTextViewQuantity.setText(String.valueOf(quantity));

		mButtonAdd = new Button(getContext());
		mButtonAdd.setText(R.string.qv_add);
		mButtonAdd.setOnClickListener(this);

		addView(mButtonRemove, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
		addView(mTextViewQuantity, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
		addView(mButtonAdd, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void onClick(View v) {
		// Any clicked view other than the plus button counts as minus; only the two buttons carry
		// this listener.
		int newQuantity = v == mButtonAdd ? quantity + 1 : quantity - 1;
		// Example: with max 3 and quantity 3, plus gives 4 and is refused; with quantity 1, minus
		// gives 0 and is refused.
		if (newQuantity > maxQuantity || newQuantity < MIN_QUANTITY) {
			if (onQuantityChangeListener != null) {
				onQuantityChangeListener.onLimitReached();
			}
			return;
		}
		setQuantity(newQuantity);
		if (onQuantityChangeListener != null) {
			onQuantityChangeListener.onQuantityChanged(quantity, false);
		}
	}

	/**
	 * 只限制以后的 + 操作，不改当前显示的数量；小于 1 时 + 永远到达上限。
	 */
	public void setMaxQuantity(int maxQuantity) {
		this.maxQuantity = maxQuantity;
	}

	/**
	 * 由代码设定显示的数量，不回调监听器。
	 */
	public void setQuantity(int quantity) {
		// The value is stored as given; a later click moves it by one and checks the result
		// against 1..max.
		this.quantity = quantity;
		mTextViewQuantity.setText(String.valueOf(quantity));
	}

	public void setOnQuantityChangeListener(OnQuantityChangeListener onQuantityChangeListener) {
		this.onQuantityChangeListener = onQuantityChangeListener;
	}

	public interface OnQuantityChangeListener {
		/**
		 * @param programmatically 由代码而非用户点击改变时为 true（setQuantity 不回调，所以这里总是 false）
		 */
		void onQuantityChanged(int newQuantity, boolean programmatically);

		void onLimitReached();
	}
}
