/*
 * Inflates the view_banner layout, whose root must be an ImageView, and has ImageLoader load the
 * URL into it. The ImageLoader singleton must be initialized beforehand.
 */
package com.valdarel.teacher.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.valdarel.teacher.R;

/**
 * 轮播图的 ImageView
 */
public class ViewFactory {

	/**
	 * 生成一张显示 url 图片的 ImageView（布局 view_banner）
	 */
	public static ImageView getImageView(Context context, String url) {
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(
				R.layout.view_banner, null);
		ImageLoader.getInstance().displayImage(url, imageView);
		return imageView;
	}
}
