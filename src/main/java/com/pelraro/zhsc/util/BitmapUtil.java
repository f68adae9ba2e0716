/*
 * Fetches a URL and decodes the body into a Bitmap, waiting up to 5 s to connect and 10 s per
 * read; any exception or an undecodable body yields null.
 */
package com.pelraro.zhsc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片下载
 */
public class BitmapUtil {

	/**
	 * 下载网址上的图片，失败时返回null
	 */
	public static Bitmap returnBitmap(String url) {
		Bitmap bitmap = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(10000);
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
