/*
 * A ViewFlipper that shows one single-line row at a time. setTextList rebuilds the rows and, when
 * there are at least two, starts a handler loop that calls showNext every three seconds with a
 * half-second upward slide. The loop stops when the list is replaced or the view leaves its
 * window. One click listener is shared by all rows, which tell themselves apart by their Integer
 * tag.
 */
package com.valdarel.teacher.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 滚动头条：每次显示一行，每隔几秒从下往上换到下一行，最后一行之后回到第一行。
 * 每行 TextView 的 tag 是它在列表里的下标（Integer），点击时交给 setOnTextClickListener 的监听。
 */
public class ScrollTextViewLayout extends ViewFlipper {

	private static final int FLIP_INTERVAL = 3000;
	private static final int ANIM_DURATION = 500;

	private View.OnClickListener mOnTextClickListener;
	/**
	 * Created on the thread that constructs the view, so the flip runs on that thread's looper.
	 */
	private Handler mHandler = new Handler();

	private Runnable mFlipRunnable = new Runnable() {
		@Override
		public void run() {
			showNext();
			// The runnable reposts itself; only removeCallbacks in setTextList or
			// onDetachedFromWindow breaks the chain.
			mHandler.postDelayed(this, FLIP_INTERVAL);
		}
	};

	public ScrollTextViewLayout(Context context) {
		super(context);
		init();
	}

	public ScrollTextViewLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The incoming row starts one own height below (Y delta 1) and moves into place; the
		// outgoing row moves up to -1, so rows travel bottom to top.
		Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
				Animation.RELATIVE_TO_SELF, 0);
		in.setDuration(ANIM_DURATION);
		Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1);
		out.setDuration(ANIM_DURATION);
		setInAnimation(in);
		setOutAnimation(out);
	}

	/**
	 * 换成新的一组标题，从第一行重新开始滚动。只有一行时不滚动。
	 */
	public void setTextList(List<String> textList) {
		// Removing first keeps a single flip loop running after repeated calls.
		mHandler.removeCallbacks(mFlipRunnable);
		// ViewAnimator resets the displayed child here, so the new list starts at row 0.
		removeAllViews();
		for (int i = 0; i < textList.size(); i++) {
			TextView textView = new TextView(getContext());
			textView.setText(textList.get(i));
			textView.setSingleLine(true);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			textView.setTag(i);
			// May be null until a listener is set; setOnTextClickListener later attaches it to the
			// existing rows.
			textView.setOnClickListener(mOnTextClickListener);
			addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
		}
		if (getChildCount() > 1) {
			mHandler.postDelayed(mFlipRunnable, FLIP_INTERVAL);
		}
	}

	/**
	 * 对已有的和以后 setTextList 加入的行都有效。
	 */
	public void setOnTextClickListener(View.OnClickListener listener) {
		mOnTextClickListener = listener;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setOnClickListener(listener);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mHandler.removeCallbacks(mFlipRunnable);
	}
}
