/*
 * Input checks and string helpers: blank tests, regex checks for phone numbers, passwords and
 * digits, null-to-empty conversion, literal splitting and UTF-8 URL encoding.
 */
package com.valdarel.teacher.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * null、空串或只有空白时返回true
	 */
	public static boolean isEmpty(CharSequence str) {
		// trim drops characters up to and including space, so " \t " counts as empty.
		return str == null || str.toString().trim().length() == 0;
	}

	/**
	 * 手机号：1开头的11位数字
	 */
	public static boolean isPhone(String phone) {
		// matches requires the whole string to match, so a 12-digit "138001380001" fails.
		return phone != null && phone.matches("^1\\d{10}$");
	}

	/**
	 * 密码：6-16位，只由数字和字母组成
	 */
	public static boolean Ispassword(String password) {
		return password != null && password.matches("^[0-9A-Za-z]{6,16}$");
	}

	/**
	 * 是否全是数字（至少一位）
	 */
	public static boolean isNumeric(String str) {
		return str != null && str.matches("^[0-9]+$");
	}

	/**
	 * null 转成 ""
	 */
	public static String getString(String str) {
		return str == null ? "" : str;
	}

	/**
	 * 按分隔符（普通字符，不是正则）拆分；null 得到空数组
	 */
	public static String[] split(String str, String separator) {
		if (str == null) {
			return new String[0];
		}
		// Pattern.quote makes "." or "|" split literally. Trailing empty pieces are dropped, so
		// "a,b," gives two elements.
		return str.split(Pattern.quote(separator));
	}

	/**
	 * 用户输入放进 GET 查询串之前做 UTF-8 URL 编码；null 转成 ""
	 */
	public static String encode(String str) {
		try {
			return URLEncoder.encode(getString(str), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return str;
		}
	}
}
