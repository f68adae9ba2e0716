/*
 * Robolectric test of picking photos in AlbumActivity. Two PNG files are registered as images
 * through a content provider serving the MediaStore authority, and both are ticked in the grid.
 * Pressing OK must finish the screen and leave both pictures in Bimp.tempSelectBitmap, each with
 * its path, a readable file and a bitmap. Bimp.tempSelectBitmap is static state shared with other
 * tests, so it is cleared before and after the test.
 */
package com.pelraro.zhsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;

import com.pelraro.zhsc.activity.MealShowPublishActivity;
import com.pelraro.zhsc.host.DeviceMedia;
import com.pelraro.zhsc.selectphoto.AlbumActivity;
import com.pelraro.zhsc.selectphoto.Bimp;
import com.pelraro.zhsc.selectphoto.ImageItem;
import com.pelraro.zhsc.selectphoto.PublicWay;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
	@Test
	public void tickedPicturesGoIntoBimp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Registers DeviceMedia under MediaStore.AUTHORITY, so the inserts through the app's
		// ContentResolver below go to it.
		Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
		List<String> paths = new ArrayList<String>();
		for (String name : new String[] { "a.png", "b.png" }) {
			File file = new File(app.getFilesDir(), name);
			// Real 64x48 PNG files give the readable-file and non-null-bitmap checks actual images
			// to work on.
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
			ContentValues values = new ContentValues();
			// DATA carries the absolute path, which the test later expects back from getImagePath.
			values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
			app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			paths.add(file.getAbsolutePath());
		}
		Bimp.tempSelectBitmap.clear();
		// as a publish screen opens it
		PublicWay.num = 5;
		Intent intent = new Intent(app, AlbumActivity.class).putExtra("FromClass", MealShowPublishActivity.class);
		AlbumActivity a = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();

		GridView grid = (GridView) a.findViewById(R.id.gridview);
		// Both inserted images appear as grid cells.
		assertEquals(2, grid.getAdapter().getCount());
		// Clicking positions 0 and 1, with a null view, ticks both cells.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 1, 1);
		a.findViewById(R.id.ok_button).performClick();

		assertTrue(a.isFinishing());
		assertEquals(2, Bimp.tempSelectBitmap.size());
		for (ImageItem item : Bimp.tempSelectBitmap) {
			assertTrue(paths.contains(item.getImagePath()));
			assertTrue(new File(item.getImagePath()).canRead());
			assertNotNull(item.getBitmap());
		}
		// Cleared again so the static list does not carry into later tests.
		Bimp.tempSelectBitmap.clear();
	}
}
