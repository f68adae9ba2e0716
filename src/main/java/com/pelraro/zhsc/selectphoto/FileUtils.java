/*
 * Writes a Bitmap as a JPEG at quality 90 into a fixed external-storage folder, creating the
 * folder on first use.
 */
package com.pelraro.zhsc.selectphoto;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 把拍照或下载的图片存到SD卡的ZHSCPhoto目录
 */
public class FileUtils {

	public static String SDPATH = Environment.getExternalStorageDirectory() + "/ZHSCPhoto/";

	/**
	 * 存为 SDPATH/<picName>.JPEG，失败时只记录
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			File dir = new File(SDPATH);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The extension is always .JPEG, so a name of 123 gives ZHSCPhoto/123.JPEG, and an
			// existing file with that name is overwritten.
			File f = new File(SDPATH, picName + ".JPEG");
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
