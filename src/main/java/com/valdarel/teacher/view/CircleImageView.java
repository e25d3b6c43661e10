/*
 * Draws the drawable as a circle. onDraw gets a bitmap from getBitmap, scales it to cover the
 * square on the view's shorter side, centres it through a shader matrix, and paints only the
 * inscribed circle with that shader. getBitmap caches one bitmap per drawable instance, so a
 * non-bitmap drawable is rendered once until a different drawable is set.
 */
package com.valdarel.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像。图片按 centerCrop 缩放后只画出内切圆部分，与 scaleType 无关。
 */
public class CircleImageView extends ImageView {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Matrix mMatrix = new Matrix();
	/** 上次取位图时的 drawable，换了图片才重新取 */
	private Drawable mLastDrawable;
	/**
	 * Either the drawable's own bitmap or one rendered from it; null when there is no drawable or
	 * it has no usable size.
	 */
	private Bitmap mBitmap;

	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		Bitmap bitmap = getBitmap();
		if (bitmap == null) {
			return;
		}
		float size = Math.min(getWidth(), getHeight());
		// centerCrop：按短边铺满，居中
		float scale = Math.max(size / bitmap.getWidth(), size / bitmap.getHeight());
		mMatrix.setScale(scale, scale);
		mMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f,
				(getHeight() - bitmap.getHeight() * scale) / 2f);
		BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		shader.setLocalMatrix(mMatrix);
		mPaint.setShader(shader);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, size / 2f, mPaint);
	}

	private Bitmap getBitmap() {
		Drawable drawable = getDrawable();
		// Compared by identity, so any new drawable object rebuilds the bitmap, while a drawable
		// that changes its own content keeps the bitmap captured earlier.
		if (drawable == mLastDrawable) {
			return mBitmap;
		}
		mLastDrawable = drawable;
		mBitmap = null;
		if (drawable instanceof BitmapDrawable) {
			mBitmap = ((BitmapDrawable) drawable).getBitmap();
		} else if (drawable != null) {
			// 其他 drawable 先画到一张位图上，没有固有尺寸的按控件大小
			int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getWidth();
			int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : getHeight();
			if (width > 0 && height > 0) {
				mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(mBitmap);
				drawable.setBounds(0, 0, width, height);
				drawable.draw(canvas);
			}
		}
		return mBitmap;
	}
}
