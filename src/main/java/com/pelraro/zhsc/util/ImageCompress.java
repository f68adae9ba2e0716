/*
 * Shrinks a photo for upload in two stages. getimage subsamples the decode so the longer side ends
 * up near 480 or 800, then compresses to JPEG, lowering the quality until the data is about 100
 * KB, and decodes the result back. saveBitmap runs the same quality loop from 90 and writes the
 * bytes to a file.
 */
package com.pelraro.zhsc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前的图片压缩
 */
public class ImageCompress {

	// 压缩后图片所在目录
	private static final String SDPATH = Environment.getExternalStorageDirectory() + "/ZHSCPhoto/upload/";

	// 按尺寸缩小到不超过480*800
	private static final float MAX_WIDTH = 480f;
	private static final float MAX_HEIGHT = 800f;

	// 按质量压缩到不超过100KB
	private static final int MAX_KB = 100;

	/**
	 * 读取路径上的图片，先按尺寸采样缩小，再按质量压缩
	 */
	public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// 只读尺寸
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(srcPath, opts);
		int w = opts.outWidth;
		int h = opts.outHeight;
		int sample = 1;
		if (w > h && w > MAX_WIDTH) {
			// For 1920x1080, 1920/480 gives 4 and the decode is 480x270; for 1080x1920, 1920/800
			// is 2.4, truncated to 2. BitmapFactory rounds a sample size that is not a power of
			// two down to one.
			sample = (int) (w / MAX_WIDTH);
		} else if (w <= h && h > MAX_HEIGHT) {
			sample = (int) (h / MAX_HEIGHT);
		}
		if (sample <= 0) {
			sample = 1;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, opts);
		// An unreadable path leaves the bounds negative, so sample stays 1 and this decode returns
		// null.
		if (bitmap == null) {
			return null;
		}
		return compressImage(bitmap);
	}

	private static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = compressToMaxKb(image, 100);
		ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
		return BitmapFactory.decodeStream(bais);
	}

	/** JPEG from the given quality down by 10 (not below 10) until it is at most MAX_KB. */
	private static ByteArrayOutputStream compressToMaxKb(Bitmap image, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Because of integer division, anything up to one byte under 101 KB passes; the quality
		// steps 100, 90 and so on down to 10, and the loop stops at 10 even if the data is still
		// too large.
		while (baos.toByteArray().length / 1024 > MAX_KB && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return baos;
	}

	/**
	 * 把图片存为 SDPATH/<fileName>.jpg 并返回该文件
	 */
	public static File saveBitmap(Bitmap bm, String fileName) throws IOException {
		File dir = new File(SDPATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File f = new File(dir, fileName + ".jpg");
		ByteArrayOutputStream baos = compressToMaxKb(bm, 90);
		FileOutputStream out = new FileOutputStream(f);
		try {
			out.write(baos.toByteArray());
			out.flush();
		} finally {
			out.close();
		}
		return f;
	}
}
