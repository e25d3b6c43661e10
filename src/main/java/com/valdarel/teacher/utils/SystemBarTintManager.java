/*
 * Adds a hidden strip, as tall as the status bar, to the top of an activity's decor view. Callers
 * show the strip and set its background to color the area behind a transparent status bar.
 */
package com.valdarel.teacher.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 状态栏着色：在窗口顶部（透明状态栏的位置）放一块与状态栏等高的色块
 */
public class SystemBarTintManager {

	private View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decorViewGroup = (ViewGroup) activity.getWindow().getDecorView();
		mStatusBarTintView = new View(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				getStatusBarHeight(activity.getResources()));
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		mStatusBarTintView.setVisibility(View.GONE);
		// The decor view is a FrameLayout, so FrameLayout params with TOP gravity pin the strip to
		// the window's top edge.
		decorViewGroup.addView(mStatusBarTintView);
	}

	/**
	 * 是否显示状态栏色块
	 */
	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	/**
	 * 状态栏色块的颜色（颜色或drawable资源）
	 */
	public void setStatusBarTintResource(int res) {
		mStatusBarTintView.setBackgroundResource(res);
	}

	private static int getStatusBarHeight(Resources res) {
		// The platform's own status_bar_height dimension is looked up by name. When it is missing,
		// 25dp is used instead, e.g. 75 px at density 3.
		int resourceId = Resources.getSystem().getIdentifier(
				"status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return Resources.getSystem().getDimensionPixelSize(resourceId);
		}
		return (int) (25 * res.getDisplayMetrics().density);
	}
}
