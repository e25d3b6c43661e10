/*
 * Builds a "VerSafe=<hash>&" query fragment. It MD5-hashes DateUtils.dateDiff() joined with a
 * fixed suffix and keeps the last diff in a static field.
 */
package com.valdarel.teacher.utils;

/**
 * VerSafe生成工具
 * 
 */
public class VerSafeUtils {
	private static String str_datediff;

	public static String getVersafe() {
		str_datediff = DateUtils.dateDiff();
		String verSafeStr = MD5Encoder.encode(str_datediff + "VERSAFE_SALT_PLACEHOLDER");
		verSafeStr = "VerSafe=" + verSafeStr + "&";
		return verSafeStr;
	}
}
