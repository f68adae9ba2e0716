/*
 * Tests the classifieds publish screens that carry photos: picking from the album or the camera,
 * sending each photo form and reading the new listing back, and republishing an old listing
 * together with its photos. The chosen pictures live in the static list Bimp.tempSelectBitmap,
 * which the publish screen and the album screen share. setUp clears it, mounts external storage
 * and installs six device pictures. The grid shows one cell per chosen photo plus an add cell
 * until there are five. Screens are cycled through pause, stop, restart and resume so the grid
 * rereads the list after the album closes. Login, typing and list reading come from TzPublishTest.
 */
package com.pelraro.zhsc.tzpublish;

import static com.pelraro.zhsc.AppTestSupport.next;
import static com.pelraro.zhsc.AppTestSupport.settle;
import static com.pelraro.zhsc.AppTestSupport.waitUntil;
import static com.pelraro.zhsc.tzpublish.TzPublishTest.list;
import static com.pelraro.zhsc.tzpublish.TzPublishTest.login;
import static com.pelraro.zhsc.tzpublish.TzPublishTest.myListings;
import static com.pelraro.zhsc.tzpublish.TzPublishTest.popupList;
import static com.pelraro.zhsc.tzpublish.TzPublishTest.text;
import static com.pelraro.zhsc.tzpublish.TzPublishTest.titles;
import static com.pelraro.zhsc.tzpublish.TzPublishTest.type;
import static com.pelraro.zhsc.tzpublish.TzPublishTest.values;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelraro.zhsc.AppTestSupport;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.TZ_ErShou_ChuShou_Publish;
import com.pelraro.zhsc.activity.TZ_HeZuo_HeZuo_Publish;
import com.pelraro.zhsc.activity.TZ_HeZuo_ZhuanRang_Publish;
import com.pelraro.zhsc.activity.TZ_Local_ChuShou_Publish;
import com.pelraro.zhsc.activity.TZ_Rent_ChuZu_Publish;
import com.pelraro.zhsc.activity.TZ_Sale_ChuShou_Publish;
import com.pelraro.zhsc.activity.TiaozaoDetailActivity;
import com.pelraro.zhsc.activity.TiaozaoErShou;
import com.pelraro.zhsc.activity.TiaozaoHezuo;
import com.pelraro.zhsc.activity.TiaozaoLocal;
import com.pelraro.zhsc.activity.TiaozaoRent;
import com.pelraro.zhsc.activity.TiaozaoSale;
import com.pelraro.zhsc.host.DeviceMedia;
import com.pelraro.zhsc.selectphoto.AlbumActivity;
import com.pelraro.zhsc.selectphoto.Bimp;
import com.pelraro.zhsc.selectphoto.FileUtils;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Classifieds publishing with photos: the photo grid (album, camera), the six photo screens, re-publishing with photos. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TzPhotoTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private StubServer server;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
		// Marks external storage as mounted before the app looks for its photo folder.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Installs six pictures, which is the count the album shows in the first test.
		DeviceMedia.install(app, 6);
		// The static selection outlives a test, so it is emptied here.
		Bimp.tempSelectBitmap.clear();
		// the host gives each test a new external storage; the app keeps the folder it found first
		FileUtils.SDPATH = Environment.getExternalStorageDirectory() + "/ZHSCPhoto/";
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
	}

	@Test
	public void photoGridTakesAlbumAndCameraPicturesAndBackClearsThem() throws Exception {
		ActivityController<TZ_Sale_ChuShou_Publish> c = Robolectric.buildActivity(TZ_Sale_ChuShou_Publish.class,
				new Intent(app, TZ_Sale_ChuShou_Publish.class)).setup();
		TZ_Sale_ChuShou_Publish a = c.get();
		GridView grid = a.findViewById(R.id.noScrollgridview);
		// With nothing chosen, only the add cell shows.
		assertEquals(1, cells(grid));
		// The cancel button closes the choose dialog.
		Dialog choose = chooseFrom(grid, R.id.cancel);
		assertFalse(choose.isShowing());

		chooseFrom(grid, R.id.album);
		AlbumActivity album = next(AlbumActivity.class);
		GridView pictures = album.findViewById(R.id.gridview);
		assertEquals(6, pictures.getAdapter().getCount());
		clickRow(pictures, 0);
		clickRow(pictures, 1);
		album.findViewById(R.id.ok_button).performClick();
		// Cycling the lifecycle, as happens when the album closes, makes the grid show two photos
		// plus the add cell.
		c.pause().stop().restart().resume();
		assertEquals(3, cells(grid));

		// the camera saves its picture where the picture store says, and answers OK
		Intent capture = camera(a, grid);
		// The screen is stopped before the result arrives and restarted after it, in the same
		// order as a return from the camera app.
		c.pause().stop();
		// Writes a real 40 by 30 JPEG at the path the picture-store row names, so the screen can
		// decode it.
		ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(fileOf(capture)));
		shadowOf(a).receiveResult(capture, Activity.RESULT_OK, null);
		c.restart().resume();
		assertEquals(4, cells(grid));
		// Index 2 is the third chosen picture, the one taken by the camera.
		assertNotNull(Bimp.tempSelectBitmap.get(2).getBitmap());
		// a picture the camera did not take leaves nothing in the device's pictures
		shadowOf(a).receiveResult(camera(a, grid), Activity.RESULT_CANCELED, null);
		chooseFrom(grid, R.id.album);
		// The album shows seven pictures: the six installed plus the camera's. The cancelled
		// capture added none.
		assertEquals(7, next(AlbumActivity.class).<GridView>findViewById(R.id.gridview).getAdapter().getCount());

		// A full back key press, down and then up, finishes the screen and empties the shared
		// selection.
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(a.isFinishing());
		assertTrue(Bimp.tempSelectBitmap.isEmpty());
	}

	@Test
	public void photoScreensSendTheirFormWithAPhotoAndTheNewListingShowsIt() {
		login("test", "123456");
		// screen, picks (field, row), the picked texts, typed fields, list host and tab, a value the detail shows
		Object[][] forms = {
				{ TZ_Sale_ChuShou_Publish.class, new int[][] { { R.id.quyu, 0 }, { R.id.shangquan, 0 }, { R.id.huxing, 2 }, { R.id.leixing, 0 },
						{ R.id.qingkuang, 1 }, { R.id.chaoxiang, 0 } }, "城东区|万达广场|三室|普通住宅|精装修|南北",
						new Object[] { R.id.xiaoqu, "万达华府", R.id.zongjia, "156", R.id.mianji, "120", R.id.niandai, "2015", R.id.loucheng, "6",
								R.id.lougao, "18" }, TiaozaoSale.class, 0, "13000元/㎡" },
				{ TZ_Rent_ChuZu_Publish.class, new int[][] { { R.id.quyu, 1 }, { R.id.shangquan, 1 }, { R.id.huxing, 1 }, { R.id.leixing, 0 },
						{ R.id.pledgeId, 1 }, { R.id.rentWayId, 0 } }, "城西区|文化广场|两室|普通住宅|押一付三|整租",
						new Object[] { R.id.xiaoqu, "文化花园", R.id.rent, "2600", R.id.mianji, "80", R.id.loucheng, "3", R.id.lougao, "6" },
						TiaozaoRent.class, 0, "2600元/月" },
				{ TZ_ErShou_ChuShou_Publish.class, new int[][] { { R.id.quyu, 0 }, { R.id.shangquan, 1 }, { R.id.bigClass, 1 },
						{ R.id.smallClass, 0 }, { R.id.condition, 1 } }, "城东区|东站|家具家电|沙发|九成新", new Object[] { R.id.price, "800" },
						TiaozaoErShou.class, 0, "家具家电-沙发" },
				{ TZ_HeZuo_HeZuo_Publish.class, new int[][] { { R.id.quyu, 3 }, { R.id.shangquan, 0 } }, "滨江区|江滨公园",
						new Object[] { R.id.price, "30000" }, TiaozaoHezuo.class, 0, "30000元" },
				{ TZ_HeZuo_ZhuanRang_Publish.class, new int[][] { { R.id.quyu, 2 }, { R.id.shangquan, 1 } }, "高新区|科技园",
						new Object[] { R.id.price, "60000" }, TiaozaoHezuo.class, R.id.tab_tv2, "60000元" },
				{ TZ_Local_ChuShou_Publish.class, new int[][] { { R.id.quyu, 0 }, { R.id.shangquan, 1 }, { R.id.serviceType, 1 } },
						"城东区|东站|搬家运输", new Object[0], TiaozaoLocal.class, 0, "搬家运输" } };
		// Each form takes the next album picture, so every form sends different bytes.
		int picture = 0;
		for (Object[] f : forms) {
			Class<?> screen = (Class<?>) f[0];
			Activity a = TzPublishTest.open(screen, new Intent(app, screen));
			StringBuilder picked = new StringBuilder();
			for (int[] pick : (int[][]) f[1]) {
				a.findViewById(pick[0]).performClick();
				clickRow(popupList(R.id.listview), pick[1]);
				settle();
				// Joins each picked field's displayed text with '|' to compare against the
				// expected string in one assertion.
				picked.append(picked.length() == 0 ? "" : "|").append(text(a, pick[0]));
			}
			assertEquals(screen.getSimpleName(), f[2], picked.toString());
			Object[] typed = (Object[]) f[3];
			for (int i = 0; i < typed.length; i += 2) {
				type(a, (Integer) typed[i], (String) typed[i + 1]);
			}
			type(a, R.id.introduce, "说明：" + screen.getSimpleName());
			type(a, R.id.name, "李先生");
			type(a, R.id.phone, "13911112222");
			// no photo, no title
			a.findViewById(R.id.sure).performClick();
			// With neither a photo nor a title, the toast is about the title.
			assertEquals("标题为必填！", ShadowToast.getTextOfLatestToast());
			String title = "新发布 " + screen.getSimpleName();
			type(a, R.id.title, title);
			chooseFrom(a.<GridView>findViewById(R.id.noScrollgridview), R.id.album);
			AlbumActivity album = next(AlbumActivity.class);
			clickRow(album.<GridView>findViewById(R.id.gridview), picture++);
			album.findViewById(R.id.ok_button).performClick();
			a.findViewById(R.id.sure).performClick();
			// Sending happens off the main thread, so the test waits until the screen finishes.
			waitUntil(a::isFinishing);
			assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
			// A successful send empties the shared selection.
			assertTrue(Bimp.tempSelectBitmap.isEmpty());

			ListView rows = list((Class<?>) f[4], (Integer) f[5]).findViewById(R.id.listview);
			assertEquals(title, titles(rows).get(0));
			// Not every list row layout has an image. When one does, its tag holds the image URL,
			// and that URL's path must be a key of an upload the stub received.
			android.view.View image = rows.getAdapter().getView(1, null, rows).findViewById(R.id.listImg);
			if (image != null) {
				assertTrue(server.uploads.containsKey(URI.create((String) image.getTag()).getPath()));
			}
			clickRow(rows, 1);
			TiaozaoDetailActivity detail = next(TiaozaoDetailActivity.class);
			// The pager reads "1/1" because exactly one photo was sent.
			assertEquals("1/1", text(detail, R.id.tv_title));
			assertTrue(values(detail.findViewById(R.id.detailContainer)).contains(f[6]));
		}
	}

	@Test
	public void albumTakesAtMostFivePicturesAndAllFiveAreSent() {
		login("test", "123456");
		ActivityController<TZ_HeZuo_ZhuanRang_Publish> c = Robolectric.buildActivity(TZ_HeZuo_ZhuanRang_Publish.class,
				new Intent(app, TZ_HeZuo_ZhuanRang_Publish.class)).setup();
		TZ_HeZuo_ZhuanRang_Publish a = c.get();
		settle();
		GridView grid = a.findViewById(R.id.noScrollgridview);
		chooseFrom(grid, R.id.album);
		AlbumActivity album = next(AlbumActivity.class);
		// Six taps: the sixth is refused with a toast, and the OK button reads 5/5.
		for (int i = 0; i < 6; i++) {
			clickRow(album.<GridView>findViewById(R.id.gridview), i);
		}
		assertEquals("最多选择5张图片", ShadowToast.getTextOfLatestToast());
		assertEquals("完成(5/5)", text(album, R.id.ok_button));
		album.findViewById(R.id.ok_button).performClick();
		c.pause().stop().restart().resume();
		// five photos and no add cell
		assertEquals(5, cells(grid));
		// With five photos, position 4 is a photo and there is no add cell, so the tap starts
		// nothing.
		grid.performItemClick(null, 4, 4);
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		a.findViewById(R.id.quyu).performClick();
		clickRow(popupList(R.id.listview), 0);
		a.findViewById(R.id.shangquan).performClick();
		clickRow(popupList(R.id.listview), 0);
		type(a, R.id.title, "整店转让 五张实拍");
		type(a, R.id.introduce, "设备齐全");
		type(a, R.id.name, "冯老板");
		type(a, R.id.phone, "13900111201");
		// 断网时发布失败，对话框关闭，页面留着可以再发
		System.setProperty("http.proxyPort", "1");
		a.findViewById(R.id.sure).performClick();
		waitUntil(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
		// The progress dialog is closed after the failure, and the form stays open to be sent
		// again.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server.pointJvmHere();
		a.findViewById(R.id.sure).performClick();
		waitUntil(a::isFinishing);
		ListView rows = list(TiaozaoHezuo.class, R.id.tab_tv2).findViewById(R.id.listview);
		clickRow(rows, 1);
		assertEquals("1/5", text(next(TiaozaoDetailActivity.class), R.id.tv_title));
		Set<String> sent = new HashSet<>();
		for (byte[] upload : server.uploads.values()) {
			sent.add(Arrays.toString(upload));
		}
		// Five distinct byte arrays show that all five chosen pictures were uploaded.
		assertEquals(5, sent.size());
	}

	@Test
	public void republishFetchesTheListingsPhotosIntoTheGridAndSendsThemAgain() {
		login("test", "123456");
		// Builds a type 6 listing for member 1001 with two photo URLs and adds it to the stub. It
		// then shows up in the "my listings" tab opened through tv5.
		JsonObject mine = new JsonObject();
		mine.addProperty("type", 6);
		for (String[] kv : new String[][] { { "title", "我的旧沙发" }, { "upTime", "2026-12-10 10:00:00" }, { "memberID", "1001" }, { "hit", "3" },
				{ "areaName", "城东区" }, { "circleName", "东站" }, { "className", "家具家电" }, { "subClassName", "沙发" }, { "condition", "九成新" },
				{ "price", "500" }, { "contacts", "李先生" }, { "phone", "13911112222" }, { "explain", "布艺三人位" }, { "isTop", "0" },
				{ "isRecommend", "0" }, { "titlePhoto", "http://img.citynews.example/tz/sofa-1.jpg" } }) {
			mine.addProperty(kv[0], kv[1]);
		}
		JsonArray photos = new JsonArray();
		photos.add("http://img.citynews.example/tz/sofa-1.jpg");
		photos.add("http://img.citynews.example/tz/sofa-2.jpg");
		mine.add("photoItems", photos);
		server.data.getAsJsonArray("listings").add(mine);

		// Row 1 is the first listing under the header.
		clickRow(myListings(R.id.tv5).findViewById(R.id.listview), 1);
		next(TiaozaoDetailActivity.class).findViewById(R.id.re_publish).performClick();
		TZ_ErShou_ChuShou_Publish again = next(TZ_ErShou_ChuShou_Publish.class);
		settle();
		assertEquals("城东区|东站|500|家具家电|沙发|九成新", String.join("|", text(again, R.id.quyu), text(again, R.id.shangquan),
				text(again, R.id.price), text(again, R.id.bigClass), text(again, R.id.smallClass), text(again, R.id.condition)));
		GridView grid = again.findViewById(R.id.noScrollgridview);
		// The two fetched photos plus the add cell make three cells.
		assertEquals(3, cells(grid));

		type(again, R.id.title, "我的旧沙发 再发");
		again.findViewById(R.id.sure).performClick();
		waitUntil(again::isFinishing);
		// The assertion expects the listing sent again to be first in the stub's array.
		JsonObject sent = server.data.getAsJsonArray("listings").get(0).getAsJsonObject();
		assertEquals("我的旧沙发 再发", StubServer.str(sent, "title"));
		List<byte[]> uploads = new java.util.ArrayList<>(server.uploads.values());
		assertEquals(2, uploads.size());
		// The two uploads must differ, so each fetched photo is sent, not one photo twice.
		assertFalse(Arrays.equals(uploads.get(0), uploads.get(1)));
	}

	/** The cells the grid shows. */
	private static int cells(GridView grid) {
		// Runs the main looper's queued tasks so the grid's child views exist before they are
		// counted.
		shadowOf(Looper.getMainLooper()).idle();
		return grid.getChildCount();
	}

	/** Taps the grid's add cell and a button of the choose dialog; returns the dialog. */
	private static Dialog chooseFrom(GridView grid, int button) {
		// The add cell comes right after the chosen photos, so its position equals their count.
		clickRow(grid, Bimp.tempSelectBitmap.size());
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(button).performClick();
		return d;
	}

	/** Chooses the camera: the intent handed to the system's camera app. */
	private static Intent camera(Activity a, GridView grid) {
		chooseFrom(grid, R.id.photo);
		// Takes the intent started for a result, which must be the image-capture action.
		ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, started.intent.getAction());
		return started.intent;
	}

	/** The file of the picture store's row the camera writes to. */
	private String fileOf(Intent capture) {
		// EXTRA_OUTPUT holds a picture-store URI; its DATA column gives the file path to write.
		Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		try (Cursor c = app.getContentResolver().query(out, null, null, null, null)) {
			c.moveToNext();
			return c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
		}
	}

	static void clickRow(AdapterView<?> grid, int position) {
		// The position is passed as the item id too.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
	}
}
