/*
 * Wraps the process-wide Universal Image Loader singleton with fixed display options. The loading
 * drawable shows while waiting, for an empty URI and on failure. Images are cached in memory and
 * on disk, are not downscaled, use RGB_565 pixels and fade in over 300 ms.
 */
package com.pelraro.zhsc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.pelraro.zhsc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * ImageLoadHelper的实例形式：构造时初始化图片加载器，之后用displayImage2加载
 */
public class ImageLoadHelper2 {
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.pic_loading)
			.showImageForEmptyUri(R.drawable.pic_loading)
			.showImageOnFail(R.drawable.pic_loading)
			.cacheInMemory()
			.cacheOnDisc()
			.imageScaleType(ImageScaleType.NONE)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();

	public ImageLoadHelper2(Context context) {
		// init must run before displayImage2 and happens in the constructor, so an instance has to
		// exist before any image is loaded.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	public void displayImage2(String imagePath, ImageView imageView) {
		imageLoader.displayImage(imagePath, imageView, options);
	}
}
