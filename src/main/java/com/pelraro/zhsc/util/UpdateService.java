/*
 * Started service that downloads an APK from the apkURL extra on a background thread, stores it as
 * a new Downloads entry and hands it to the system installer. download returns the entry's content
 * Uri, or null on any failure. install runs only for a non-null Uri, and the thread stops the
 * service for its own start id either way. Each start command runs its own thread, so several
 * starts download in parallel.
 */
package com.pelraro.zhsc.util;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 版本更新：在后台下载intent中apkURL指向的安装包，存入系统的下载目录，下载完交给系统安装程序
 */
public class UpdateService extends Service {

	private static final String TAG = UpdateService.class.getSimpleName();

	private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	@Override
	public IBinder onBind(Intent intent) {
		// Start-only service; it offers no binding.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String apkURL = intent.getStringExtra("apkURL");
		new Thread() {
			public void run() {
				Uri apk = download(apkURL);
				if (apk != null) {
					install(apk);
				}
				// stopSelf(startId) stops the service only if no newer start has arrived since
				// this one.
				stopSelf(startId);
			}
		}.start();
		// If the process is killed mid-download, the system does not restart the service, so the
		// download is not retried.
		return START_NOT_STICKY;
	}

	/**
	 * 下载到系统的下载目录，返回文件的content地址，失败时返回null
	 */
	private Uri download(String apkURL) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(apkURL).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (conn.getResponseCode() != 200) {
				Log.e(TAG, "下载失败：" + conn.getResponseCode());
				return null;
			}
			// The name comes from the last path segment of the final URL, after any followed
			// redirects; for example /files/app.apk gives app.apk, and a path ending in / gives an
			// empty name and the fallback.
			String path = conn.getURL().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (name.isEmpty()) {
				name = "update.apk";
			}
			ContentValues values = new ContentValues();
			// MediaStore.Downloads exists from API level 29, so this path needs Android 10 or
			// later.
			values.put(MediaStore.Downloads.DISPLAY_NAME, name);
			values.put(MediaStore.Downloads.MIME_TYPE, APK_MIME_TYPE);
			Uri uri = getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
			InputStream is = conn.getInputStream();
			OutputStream os = getContentResolver().openOutputStream(uri);
			try {
				byte[] buffer = new byte[8192];
				int len;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
				}
			} finally {
				os.close();
				is.close();
				conn.disconnect();
			}
			return uri;
		} catch (Exception e) {
			Log.e(TAG, "下载失败", e);
			return null;
		}
	}

	/**
	 * 交给系统安装程序
	 */
	private void install(Uri apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(apk, APK_MIME_TYPE);
		// NEW_TASK is required to start an activity from a service context, and the read grant
		// lets the installer open the content Uri.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}
}
