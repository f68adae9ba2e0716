/*
 * Format checks for year and month strings; null fails both, and matches requires the whole string
 * to fit the pattern.
 */
package com.pelraro.zhsc.util;

/**
 * 字符串格式校验
 */
public class StringUtil {

	/**
	 * 年份：四位数字，不以0开头，如1990
	 */
	public static boolean validateYear(String year) {
		return year != null && year.matches("[1-9]\\d{3}");
	}

	/**
	 * 月份：1到12，可写作01到09
	 */
	public static boolean validateMonth(String month) {
		// For example 7, 07 and 12 pass, while 0, 00 and 13 fail.
		return month != null && month.matches("0?[1-9]|1[0-2]");
	}
}
