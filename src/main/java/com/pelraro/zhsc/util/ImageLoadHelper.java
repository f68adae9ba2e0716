/*
 * Loads images into ImageView widgets through the Universal Image Loader singleton, using a shared
 * set of default display options. Callers may pass their own options instead.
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

public class ImageLoadHelper {
  private static ImageLoader imageLoader = ImageLoader.getInstance();
  /**
   * A loading drawable is shown while loading, for empty URIs and on failure. Results are cached
   * in memory and on disk without scaling, decoded as RGB_565 at 2 bytes per pixel, and faded in
   * over 300 ms.
   */
  private static DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.pic_loading)
			.showImageForEmptyUri(R.drawable.pic_loading)
			.showImageOnFail(R.drawable.pic_loading)
			.cacheInMemory()
			.cacheOnDisc()
			.imageScaleType(ImageScaleType.NONE)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.displayer(new FadeInBitmapDisplayer(300))
			.build();
  public static void displayImage(Context context, String imagePath, ImageView imageView) {
    displayImage(context, imagePath, imageView, options);
  }

  /**
   * init runs before every display with a default configuration built from the context; the
   * singleton keeps only the configuration from its first init.
   */
  public static void displayImage(Context context, String imagePath, ImageView imageView,
      DisplayImageOptions option) {
    imageLoader.init(ImageLoaderConfiguration.createDefault(context));
    imageLoader.displayImage(imagePath, imageView, option);
  }

}
