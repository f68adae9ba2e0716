/*
 * Background task that fetches one bitmap from the photos address and, once done, saves it through
 * FileUtils and appends it to the shared selection list Bimp.tempSelectBitmap, then refreshes the
 * adapter so the grid shows it. The list is capped at five items.
 */
package com.pelraro.zhsc.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.widget.BaseAdapter;

import com.pelraro.zhsc.selectphoto.Bimp;
import com.pelraro.zhsc.selectphoto.FileUtils;
import com.pelraro.zhsc.selectphoto.ImageItem;
import com.pelraro.zhsc.util.BitmapUtil;

class DownloadPhotos extends AsyncTask<Integer, Integer, Bitmap> {
	BaseAdapter adapter;
	String fileName;
	String photos;
	String SDPATH;

	public DownloadPhotos(BaseAdapter adapter, String photos) {
		this.adapter = adapter;
		this.photos = photos;
		SDPATH = Environment.getExternalStorageDirectory() + "/ZHSCPhoto/";
	}

	@Override
	protected Bitmap doInBackground(Integer... params) {
		return BitmapUtil.returnBitmap(photos);
	}

	@Override
	protected void onPostExecute(Bitmap bm) {
		// Name is the current time in milliseconds plus the list size, e.g. "<millis>_2" when two
		// photos are already selected.
		fileName = String.valueOf(System.currentTimeMillis()) + "_" + Bimp.tempSelectBitmap.size();
		Log.v("", "加载结束，bm" + (bm == null ? " == null" : " != null"));
		if (bm != null) {
			FileUtils.saveBitmap(bm, fileName);
			ImageItem takePhoto = new ImageItem();
			takePhoto.setBitmap(bm);
			takePhoto.setImagePath(SDPATH + fileName + ".JPEG");
			takePhoto.setImageName(fileName + ".JPEG");
			// The file is written even when five items are already held; only adding to the list
			// and refreshing are skipped.
			if (Bimp.tempSelectBitmap.size() < 5) {
				Bimp.tempSelectBitmap.add(takePhoto);
				adapter.notifyDataSetChanged();
			}
		}
	}
}
