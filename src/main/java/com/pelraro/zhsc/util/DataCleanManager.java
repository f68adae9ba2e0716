/*
 * Deletes everything under the app's internal cache folder, and measures a folder tree and formats
 * the byte total on a base of 1024.
 */
package com.pelraro.zhsc.util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存的大小与清除
 */
public class DataCleanManager {

	/**
	 * 清除本应用内部缓存(/data/data/<包名>/cache)中的内容
	 */
	public static void cleanInternalCache(Context context) {
		deleteContents(context.getCacheDir());
	}

	private static void deleteContents(File dir) {
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				deleteContents(child);
			}
			// Children are emptied before deletion because File.delete fails on a non-empty
			// folder; the cache folder itself is kept.
			child.delete();
		}
	}

	/**
	 * 目录（含子目录）中文件的总大小，格式化为"12 Byte"、"1.5KB"、"2.31MB"、"1.02GB"
	 */
	public static String getCacheSize(File file) {
		return getFormatSize(getFolderSize(file));
	}

	private static long getFolderSize(File file) {
		long size = 0;
		File[] children = file.listFiles();
		if (children == null) {
			// A plain file, or a folder that cannot be listed, contributes its own length.
			return file.length();
		}
		for (File child : children) {
			size += child.isDirectory() ? getFolderSize(child) : child.length();
		}
		return size;
	}

	private static String getFormatSize(double size) {
		double kiloByte = size / 1024;
		if (kiloByte < 1) {
			return (long) size + " Byte";
		}
		double megaByte = kiloByte / 1024;
		if (megaByte < 1) {
			// The value is rounded half-up to two decimals, so 1536 bytes gives 1.5 and is printed
			// as 1.50KB, while 1023 bytes stays "1023 Byte".
			return new BigDecimal(kiloByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "KB";
		}
		double gigaByte = megaByte / 1024;
		if (gigaByte < 1) {
			return new BigDecimal(megaByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gigaByte).setScale(2, RoundingMode.HALF_UP).toPlainString() + "GB";
	}
}
