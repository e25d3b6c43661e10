/*
 * Thin wrappers that build an explicit Intent for a target activity class and start it, with or
 * without a result. They can also attach a Bundle or a single "skip_flag" string.
 */
package com.valdarel.teacher.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 界面跳转工具
 */
public class SkipActivityUtil {

	/**
	 * 跳转到指定界面
	 */
	public static void startIntent(Context context, Class<?> cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}

	/**
	 * 跳转到指定界面，并带上Bundle里的参数
	 */
	public static void startIntent(Context context, Class<?> cls, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		// A null bundle simply starts the screen with no extras.
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		context.startActivity(intent);
	}

	/**
	 * 跳转到指定界面，value 放在 "skip_flag" 里（来源标记或订单号）
	 */
	public static void startIntent(Context context, Class<?> cls, String value) {
		Intent intent = new Intent(context, cls);
		// Receivers read this with getStringExtra("skip_flag"), so the key must match on both
		// sides.
		intent.putExtra("skip_flag", value);
		context.startActivity(intent);
	}

	/**
	 * 带返回结果的跳转
	 */
	public static void startIntentForResult(Activity activity, Class<?> cls,
			Bundle bundle, int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		activity.startActivityForResult(intent, requestCode);
	}
}
