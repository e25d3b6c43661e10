/*
 * Measures and empties the app's cache directories. getCacheSize sums file lengths recursively
 * through getFolderSize and formats the total with getFormatSize. cleanApplicationData clears the
 * internal cache, the external cache when storage is mounted, and any extra directories. Each
 * directory goes through deleteFilesByDirectory, which empties it but keeps the directory itself.
 */
package com.valdarel.teacher.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 本应用缓存的统计与清理
 */
public class DataCleanManager {

	/**
	 * 目录（或文件）的大小，格式化后的文本；空目录为 "0.0Byte"
	 */
	public static String getCacheSize(File file) throws Exception {
		return getFormatSize(getFolderSize(file));
	}

	/**
	 * 清除本应用内部缓存、外部缓存，以及给出的目录（相对路径按内部缓存目录下的目录处理，如 "xBitmapCache"）
	 */
	public static void cleanApplicationData(Context context, String... filepath) {
		deleteFilesByDirectory(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteFilesByDirectory(context.getExternalCacheDir());
		}
		if (filepath == null) {
			return;
		}
		for (String path : filepath) {
			File dir = new File(path);
			if (!dir.isAbsolute()) {
				dir = new File(context.getCacheDir(), path);
			}
			deleteFilesByDirectory(dir);
		}
	}

	/**
	 * 删除目录下的全部内容，保留目录本身
	 */
	private static void deleteFilesByDirectory(File directory) {
		if (directory == null || !directory.exists() || !directory.isDirectory()) {
			return;
		}
		// listFiles returns null on an I/O error or when permission is missing; that directory is
		// then skipped.
		File[] files = directory.listFiles();
		if (files == null) {
			return;
		}
		for (File item : files) {
			if (item.isDirectory()) {
				// Children are emptied first because File.delete fails on a non-empty directory.
				deleteFilesByDirectory(item);
			}
			item.delete();
		}
	}

	private static long getFolderSize(File file) {
		long size = 0;
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		// A null list counts as size 0, so an unreadable folder quietly lowers the total instead
		// of failing.
		File[] fileList = file.listFiles();
		if (fileList == null) {
			return 0;
		}
		for (File item : fileList) {
			size = size + getFolderSize(item);
		}
		return size;
	}

	/**
	 * 格式化大小：不足1KB 为 "xxByte"（double 的写法，0 为 "0.0Byte"），其余保留两位小数
	 */
	private static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return size + "Byte";
		}
		// Each unit divides by 1024 again. Exactly 1048576 bytes gives megaByte 1.0, which is not
		// below 1, so it prints "1.00MB".
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			// Double.toString keeps BigDecimal from carrying the binary fraction; e.g. 1536 bytes
			// is 1.5 KB and prints "1.50KB".
			return new BigDecimal(Double.toString(kiloByte))
					.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(Double.toString(megaByte))
					.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		double teraBytes = gigaByte / 1024;
		if (teraBytes < 1) {
			return new BigDecimal(Double.toString(gigaByte))
					.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
		}
		return new BigDecimal(teraBytes).setScale(2, BigDecimal.ROUND_HALF_UP)
				.toPlainString() + "TB";
	}
}
