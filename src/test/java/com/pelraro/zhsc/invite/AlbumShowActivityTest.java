/*
 * Checks that the photo viewer opened with a list of photo URLs pages through all of them and that
 * the photo on screen zooms with a double tap. A plain activity starts the viewer through
 * AlbumShowActivity.startSelf, and the started activity is fetched with AppTestSupport.next. The
 * helper scale reads the horizontal scale out of the photo's image matrix. The helper doubleTap
 * sends two taps at the view's centre, and the test compares that scale before and after each
 * double tap.
 */
package com.pelraro.zhsc.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import com.pelraro.zhsc.AppTestSupport;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.album.AlbumShowActivity;
import com.pelraro.zhsc.album.MatrixImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlbumShowActivityTest {

	@Test
	public void showsThePhotosGivenEachZoomable() {
		AppTestSupport.startServer();
		String[] photos = { "http://img.citynews.example/show/1.jpg", "http://img.citynews.example/show/2.jpg",
				"http://img.citynews.example/show/3.jpg" };
		Activity show = Robolectric.buildActivity(Activity.class).setup().get();
		AlbumShowActivity.startSelf(show, photos, 2);
		AlbumShowActivity a = AppTestSupport.next(AlbumShowActivity.class);
		AppTestSupport.settle();

		ViewPager pager = (ViewPager) a.findViewById(R.id.id_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		// The pager keeps neighbouring pages as children too, so the photo on screen is the child
		// whose left edge equals the pager's horizontal scroll offset.
		MatrixImageView photo = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.getLeft() == pager.getScrollX()) {
				photo = (MatrixImageView) page;
			}
		}
		// a double tap zooms in, another brings the whole photo back
		float whole = scale(photo);
		// The first double tap must at least multiply the scale by 1.5, and the second must
		// restore the starting scale within 0.001.
		doubleTap(photo);
		assertTrue(scale(photo) > whole * 1.5f);
		doubleTap(photo);
		assertEquals(whole, scale(photo), 0.001f);
	}

	/**
	 * Index MSCALE_X of the nine matrix values is the x scale; the test relies on zoom changing
	 * it.
	 */
	private static float scale(MatrixImageView v) {
		float[] m = new float[9];
		v.getImageMatrix().getValues(m);
		return m[Matrix.MSCALE_X];
	}

	/**
	 * Two down/up pairs at the view's centre, the second down 150 ms after the first and 100 ms
	 * after the first up, so the taps are close in both time and place.
	 */
	private static void doubleTap(View v) {
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		float y = v.getHeight() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
	}
}
