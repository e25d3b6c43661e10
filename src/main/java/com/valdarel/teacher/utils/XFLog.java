/*
 * Level-gated wrappers around android.util.Log. A call logs only when its level constant is
 * greater than LOGLEVEL. With LOGLEVEL 0, the v, d, i and w calls log every time.
 */
package com.valdarel.teacher.utils;

import android.util.Log;

public class XFLog {

	/** 详细 */
	private static final int VERBOSE = 1;
	/** 调试 */
	private static final int DEBUG = 2;
	/** 信息 */
	private static final int INFO = 3;
	/** 警告 */
	private static final int WARN = 4;
	/** 错误 */
	private static final int ERROR = 5;

	/**
	 * 日志的级别 大于所在级别 才显示
	 */
	private static int LOGLEVEL = 0;

	/**
	 * Example: with LOGLEVEL set to 2, VERBOSE (1) and DEBUG (2) are not greater than 2 and stay
	 * silent, while INFO (3) and WARN (4) still log.
	 */
	public static void v(String tag, String msg) {
		if (VERBOSE > LOGLEVEL) {
			Log.v(tag, msg);
		}
	}

	public static void d(String tag, String msg) {
		if (DEBUG > LOGLEVEL) {
			Log.d(tag, msg);
		}
	}

	public static void i(String tag, String msg) {
		if (INFO > LOGLEVEL) {
			Log.i(tag, msg);
		}
	}

	public static void w(String tag, String msg) {
		if (WARN > LOGLEVEL) {
			Log.w(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
	}

}
