/*
 * Plain holder for one image: the album fills in the path and name, and it sets the Bitmap when
 * the item is selected.
 */
package com.pelraro.zhsc.selectphoto;

import android.graphics.Bitmap;

/**
 * 一张选中的图片：图片、所在路径和文件名
 */
public class ImageItem {

	private Bitmap bitmap;
	private String imagePath;
	private String imageName;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}
}
