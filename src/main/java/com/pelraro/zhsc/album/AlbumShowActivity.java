/*
 * Shows a set of image URLs as a full-screen swipeable pager that opens on a chosen page.
 * startSelf packs the URL array and start index into an Intent, and onCreate reads them back.
 * onCreate then builds one display-option set and attaches a PagerAdapter that creates an image
 * view per page on demand. Each view's URL is loaded asynchronously through the shared image
 * loader. The extra keys written in startSelf and read in onCreate must stay identical.
 */
package com.pelraro.zhsc.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelraro.zhsc.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

public class AlbumShowActivity extends Activity {

    private String[] imageUrl;
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ViewPager mViewPager;
    /**
     * Indexed by page position so destroyItem can find the view instantiateItem added; sized once
     * from the URL count.
     */
    private ImageView[] mImageViews;
    private int currentPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_vp);

        Intent intent = getIntent();
        // Both getExtras() and the string array must be non-null here, or a NullPointerException
        // follows; a missing start index reads as 0.
        imageUrl = intent.getExtras().getStringArray("image");
        currentPosition = intent.getExtras().getInt("currentPosition");

        mImageViews = new ImageView[imageUrl.length];
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
        // One loading placeholder covers pending, empty-URI and failed loads, and RGB_565 uses two
        // bytes per pixel instead of ARGB_8888's four, giving up alpha.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.pic_loading)
                .showImageForEmptyUri(R.drawable.pic_loading)
                .showImageOnFail(R.drawable.pic_loading)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                MatrixImageView imageView = new MatrixImageView(
                        AlbumShowActivity.this, null);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                container.addView(imageView);
                // Records the view so destroyItem removes exactly the one added here; the returned
                // view is itself the page key, which isViewFromObject compares by identity.
                mImageViews[position] = imageView;
                imageLoader.displayImage(imageUrl[position], imageView, options);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                    Object object) {
                container.removeView(mImageViews[position]);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getCount() {
                return imageUrl.length;
            }
        });
        // Set after the adapter is attached; ViewPager clamps an out-of-range index into 0 through
        // count minus 1.
        mViewPager.setCurrentItem(currentPosition);
    }

    public static void startSelf(Context context, String[] imageUrl,
            int currentPosition) {
        Intent it = new Intent(context, AlbumShowActivity.class);
        it.putExtra("image", imageUrl);
        it.putExtra("currentPosition", currentPosition);
        context.startActivity(it);
    }

}
