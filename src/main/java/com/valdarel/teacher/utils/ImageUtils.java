/*
 * Helpers that show a URL in a SimpleDraweeView, shrink large bitmaps, and turn a bitmap into
 * Base64 PNG text.
 */
package com.valdarel.teacher.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.ByteArrayOutputStream;

/**
 * 图片显示、压缩与转码
 */
public class ImageUtils {

	/** 压缩后图片长边的最大像素 */
	private static final int MAX_SIDE = 800;

	/**
	 * 用 SimpleDraweeView 显示网络图片
	 */
	public static void ShowSimpleDraweeView(Context context, String url,
			SimpleDraweeView draweeView) {
		draweeView.setImageURI(Uri.parse(url));
	}

	/**
	 * 大图按比例缩小到长边不超过 MAX_SIDE；小图原样返回。
	 * isRecycle 为 true 时缩小后回收原图
	 */
	public static Bitmap compressionBigBitmap(Bitmap bitmap, boolean isRecycle) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int maxSide = Math.max(width, height);
		if (maxSide <= MAX_SIDE) {
			return bitmap;
		}
		// One factor for both axes keeps the aspect ratio; e.g. 1600x1200 gives a factor of 0.5
		// and an 800x600 result.
		float scale = (float) MAX_SIDE / maxSide;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
		// createBitmap may return the source itself, and recycling it in that case would also
		// destroy the returned bitmap.
		if (isRecycle && result != bitmap) {
			bitmap.recycle();
		}
		return result;
	}

	/**
	 * Bitmap 转 PNG 字节，再转 Base64 文本（不换行），用于上传
	 */
	public static String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 has no effect on it.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bytes = baos.toByteArray();
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}
}
