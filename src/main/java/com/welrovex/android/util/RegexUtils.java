/*
 * Null-safe checks. isPhone needs the whole text to be 11 digits, starting with 1 then 3-9, as in
 * 13800138000; isChinese needs just one Han character anywhere.
 */
package com.welrovex.android.util;

import java.util.regex.Pattern;

public class RegexUtils {

	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	private static final Pattern CHINESE = Pattern.compile("\\p{IsHan}");

	/**
	 * @Description 是否为手机号码
	 */
	public static boolean isPhone(String text) {
		return text != null && PHONE.matcher(text).matches();
	}

	/**
	 * @Description 是否包含中文字符
	 */
	public static boolean isChinese(String text) {
		return text != null && CHINESE.matcher(text).find();
	}
}
