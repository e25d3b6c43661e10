/*
 * Draws a circular check box from one progress value: always a white circle with a grey outline,
 * then a blue disc whose radius scales with progress and a white tick whose alpha scales with it.
 * setChecked either sets progress to 0 or 1 at once or runs a ValueAnimator toward it, storing
 * each frame's value and invalidating. The view has no click handling of its own.
 */
package com.valdarel.teacher.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆形勾选框。未选中时是白底灰边的空圈，选中时是蓝色实心圆加白色对勾。
 * 本身不处理点击，由外层的行布局决定选中状态后调用 setChecked。
 */
public class SmoothCheckBox extends View {

	private static final int DURATION = 300;
	/** 未指定大小时的边长，单位 dp */
	private static final int DEFAULT_SIZE = 25;

	private static final int COLOR_CHECKED = 0xFF19A7F0;
	private static final int COLOR_UNCHECKED = 0xFFFFFFFF;
	private static final int COLOR_UNCHECKED_STROKE = 0xFFBBBBBB;
	private static final int COLOR_TICK = 0xFFFFFFFF;

	/** 0 为未选中的样子，1 为选中的样子，动画时在两者之间 */
	private float mProgress;
	private ValueAnimator mAnimator;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mTickPath = new Path();

	public SmoothCheckBox(Context context) {
		super(context);
	}

	public SmoothCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param animate true 时实心圆从中心放大（或缩回），false 时立即显示最终状态
	 */
	public void setChecked(boolean checked, boolean animate) {
		if (mAnimator != null) {
			// Cancelling first means a second call mid-animation starts from the current progress
			// rather than 0 or 1, so a reversal continues smoothly.
			mAnimator.cancel();
		}
		float target = checked ? 1f : 0f;
		// When progress already equals the target, nothing animates and the view just redraws.
		if (animate && mProgress != target) {
			mAnimator = ValueAnimator.ofFloat(mProgress, target);
			mAnimator.setDuration(DURATION);
			mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					mProgress = (Float) animation.getAnimatedValue();
					invalidate();
				}
			});
			mAnimator.start();
		} else {
			mProgress = target;
			invalidate();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// At density 2 this asks for 50 px; resolveSize keeps an exact parent size and caps at an
		// at-most limit.
		int size = (int) (DEFAULT_SIZE * getResources().getDisplayMetrics().density);
		setMeasuredDimension(resolveSize(size, widthMeasureSpec),
				resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// One dp in pixels, used as the outline width and, doubled, as the tick width.
		float strokeWidth = getResources().getDisplayMetrics().density;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		// Inset by the stroke width so the outline stays inside the view; a 50 px view at density
		// 2 gives 25 - 2 = 23.
		float radius = Math.min(getWidth(), getHeight()) / 2f - strokeWidth;

		// 底圈
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(COLOR_UNCHECKED);
		canvas.drawCircle(cx, cy, radius, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(strokeWidth);
		mPaint.setColor(COLOR_UNCHECKED_STROKE);
		canvas.drawCircle(cx, cy, radius, mPaint);

		if (mProgress <= 0) {
			return;
		}
		// 选中的实心圆随进度放大
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(COLOR_CHECKED);
		canvas.drawCircle(cx, cy, radius * mProgress, mPaint);

		// 对勾随进度显现
		mTickPath.reset();
		// Tick points are fractions of the radius, so the tick scales with the view's size but not
		// with progress.
		mTickPath.moveTo(cx - radius * 0.45f, cy);
		mTickPath.lineTo(cx - radius * 0.1f, cy + radius * 0.35f);
		mTickPath.lineTo(cx + radius * 0.45f, cy - radius * 0.3f);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(strokeWidth * 2);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setColor(COLOR_TICK);
		// Set after setColor, which resets alpha from the opaque colour; at progress 0.5 the alpha
		// is 127.
		mPaint.setAlpha((int) (255 * mProgress));
		canvas.drawPath(mTickPath, mPaint);
	}
}
