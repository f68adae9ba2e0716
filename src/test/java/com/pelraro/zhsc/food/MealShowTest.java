/*
 * Exercises the comment and praise screen, the show lists and their details, publishing a show
 * with album photos, and a member's own shows, all against the test server. Helpers build each
 * screen with the intent extras its caller would pass and let loading settle before returning.
 * Tests that need a member first log in through the login screen. The publishing test registers
 * DeviceMedia under the MediaStore authority and inserts two PNG files so the album picker has
 * pictures to list. The static Bimp.tempSelectBitmap and Common.isCheckList are cleared before
 * use, so selections or ticks from earlier tests cannot carry over.
 */
package com.pelraro.zhsc.food;

import static com.pelraro.zhsc.AppTestSupport.next;
import static com.pelraro.zhsc.AppTestSupport.settle;
import static com.pelraro.zhsc.AppTestSupport.waitUntil;
import static com.pelraro.zhsc.food.MealChannelTest.rows;
import static com.pelraro.zhsc.food.MealChannelTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelraro.lib.view.XImgButton;
import com.pelraro.zhsc.AppTestSupport;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.account.MemberTest;
import com.pelraro.zhsc.activity.MealShowActivity;
import com.pelraro.zhsc.activity.MealShowDetailActivity;
import com.pelraro.zhsc.activity.MealShowPLActivity;
import com.pelraro.zhsc.activity.MealShowPublishActivity;
import com.pelraro.zhsc.activity.MyShowActivity;
import com.pelraro.zhsc.activity.MyShowDetailActivity;
import com.pelraro.zhsc.album.AlbumShowActivity;
import com.pelraro.zhsc.common.Common;
import com.pelraro.zhsc.host.DeviceMedia;
import com.pelraro.zhsc.selectphoto.AlbumActivity;
import com.pelraro.zhsc.selectphoto.Bimp;
import com.pelraro.zhsc.util.Constants;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Comments and praise, the users' shows, publishing one, and a member's own shows. */
@RunWith(RobolectricTestRunner.class)
public class MealShowTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		// Lets pending requests end so they cannot land in the next test.
		AppTestSupport.settle();
	}

	private static String text(Activity a, int id) {
		View t = a.findViewById(id);
		// The praise button is an XImgButton whose text lives in a child view from the library;
		// other ids are plain TextViews.
		if (t instanceof XImgButton) {
			t = t.findViewById(com.pelraro.lib.R.id.x_img_btn_text);
		}
		return ((TextView) t).getText().toString();
	}

	/** The comment screen as the detail screens open it. */
	private MealShowPLActivity comments(String type, String uuid, String comment, String praise) {
		// Comment and praise counts are passed as strings; TYPE "3" is the one the meal detail
		// passes.
		Intent intent = new Intent(app, MealShowPLActivity.class).putExtra("TYPE", type).putExtra("uuid", uuid)
				.putExtra("comment", comment).putExtra("praise", praise);
		MealShowPLActivity a = Robolectric.buildActivity(MealShowPLActivity.class, intent).setup().get();
		// Settles so the comment list has loaded before the caller reads it.
		settle();
		return a;
	}

	/** Logs the seeded member in through the login screen, as the left menu opens it. */
	private void login() {
		// Waits until the login screen finishes, which happens once the login succeeds.
		waitUntil(MemberTest.login("test", "123456")::isFinishing);
	}

	private MealShowActivity shows(String type) {
		Intent intent = new Intent(app, MealShowActivity.class).putExtra("TYPE", type).putExtra("TITLE", "秀一秀");
		MealShowActivity a = Robolectric.buildActivity(MealShowActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.xListView);
		// Returns only once the first page of shows has at least one row.
		waitUntil(() -> rows(list, R.id.content).size() > 0);
		return a;
	}

	@Test
	public void commentScreenListsRefusesAnEmptyCommentAndSends() {
		// Meal 1, passed with 3 comments and 15 praises.
		MealShowPLActivity a = comments("3", "1", "3", "15");
		ListView list = (ListView) a.findViewById(R.id.listview);
		assertEquals(Arrays.asList("红烧肉入口即化", "周末人多要排队", "分量很足"), rows(list, R.id.content));

		a.findViewById(R.id.btn_send).performClick();
		// An empty input only shows the prompt; nothing is sent.
		assertEquals(Constants.PROMPT_COMMENT_NONE, ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.input_common)).setText("下次还来");
		a.findViewById(R.id.btn_send).performClick();
		settle();
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		// After a successful send the input is cleared for the next comment.
		assertEquals("", ((EditText) a.findViewById(R.id.input_common)).getText().toString());

		// listed first from now on, by the visitor's default name, and counted on the meal
		MealShowPLActivity again = comments("3", "1", "4", "15");
		ListView list2 = (ListView) again.findViewById(R.id.listview);
		assertEquals("下次还来", rows(list2, R.id.content).get(0));
		// No member is logged in here, so the comment is listed under the default name.
		assertEquals("匿名评论", rows(list2, R.id.name).get(0));
	}

	@Test
	public void praiseCountsOncePerDeviceForMealsShowsAndTravel() {
		// Each triple is TYPE, uuid and the praise count before the tap.
		for (String[] item : new String[][] { { "3", "1", "15" }, { "1", "1", "5" }, { "4", "1", "19" } }) {
			MealShowPLActivity a = comments(item[0], item[1], "0", item[2]);
			a.findViewById(R.id.btn_dianzhan).performClick();
			settle();
			// e.g. a count of 15 becomes "16" after one praise.
			String praised = String.valueOf(Integer.parseInt(item[2]) + 1);
			assertEquals(praised, text(a, R.id.btn_dianzhan));

			// Reopened with the raised count; a second praise is refused and the count stays put.
			MealShowPLActivity again = comments(item[0], item[1], "0", praised);
			again.findViewById(R.id.btn_dianzhan).performClick();
			settle();
			assertEquals("您已经赞过了", ShadowToast.getTextOfLatestToast());
			assertEquals(praised, text(again, R.id.btn_dianzhan));
		}
	}

	@Test
	public void showsArePagedAndADetailShowsItsPhotosAndTakesComments() {
		MealShowActivity a = shows("1");
		ListView list = (ListView) a.findViewById(R.id.xListView);
		// The first page shows 8; one more page adds the ninth and last show.
		assertEquals(8, rows(list, R.id.content).size());
		assertEquals("麻辣鸳鸯锅，一边辣一边清", rows(list, R.id.content).get(0));
		a.onLoadMore();
		waitUntil(() -> rows(list, R.id.content).size() == 9);
		assertEquals("老街家常菜的红烧肉，肥而不腻", rows(list, R.id.content).get(8));

		// Headers first, so headers + 8 taps the ninth show.
		tapRow(list, list.getHeaderViewsCount() + 8);
		MealShowDetailActivity d = next(MealShowDetailActivity.class);
		settle();
		assertEquals("小明", text(d, R.id.username));
		assertEquals("2张图", text(d, R.id.picnum));
		ListView comments = (ListView) d.findViewById(R.id.listview);
		assertEquals(Arrays.asList("在哪条街？", "看着就好吃"), rows(comments, R.id.content));
		GridView photos = (GridView) d.findViewById(R.id.gridView);
		// Tapping the second photo opens the album viewer on index 1.
		tapRow(photos, 1);
		AlbumShowActivity album = next(AlbumShowActivity.class);
		assertEquals(1, ((ViewPager) album.findViewById(R.id.id_viewpager)).getCurrentItem());

		((EditText) d.findViewById(R.id.input_common)).setText("就在老街");
		d.findViewById(R.id.btn_send).performClick();
		settle();
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		d.findViewById(R.id.more_pinglun).performClick();
		MealShowPLActivity pl = next(MealShowPLActivity.class);
		settle();
		// The new comment is listed first on the comment screen.
		assertEquals("就在老街", rows((ListView) pl.findViewById(R.id.listview), R.id.content).get(0));

		// the travel channel's shows
		ListView travel = (ListView) shows("2").findViewById(R.id.xListView);
		assertEquals(Arrays.asList("古镇夜景，灯笼很多", "千岛湖的日落"), rows(travel, R.id.content));
	}

	@Test
	public void publishedShowWithAlbumPhotosComesFirstInItsList() throws Exception {
		login();
		// The provider must be registered before the inserts below, or there is nothing for them
		// to reach.
		Robolectric.setupContentProvider(DeviceMedia.class, MediaStore.AUTHORITY);
		for (String name : new String[] { "a.png", "b.png" }) {
			File file = new File(app.getFilesDir(), name);
			// A blank 64 by 48 PNG, enough for the album picker to decode.
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
			values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
			// Each insert records the file's path and name, and the album screen lists the
			// pictures from these rows.
			app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		// A static selection could still hold pictures from an earlier test.
		Bimp.tempSelectBitmap.clear();
		// as the show list's 发布 opens it
		Intent intent = new Intent(app, MealShowPublishActivity.class).putExtra("TYPE", "1").putExtra("TITLE", "秀一秀");
		ActivityController<MealShowPublishActivity> c = Robolectric.buildActivity(MealShowPublishActivity.class, intent).setup();
		MealShowPublishActivity p = c.get();
		p.findViewById(R.id.sure).performClick();
		// With no content the publish is refused with a toast.
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());

		GridView grid = (GridView) p.findViewById(R.id.noScrollgridview);
		// The first grid cell opens a dialog whose album option starts the picker.
		tapRow(grid, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.album).performClick();
		AlbumActivity album = next(AlbumActivity.class);
		GridView pictures = (GridView) album.findViewById(R.id.gridview);
		tapRow(pictures, 0);
		tapRow(pictures, 1);
		// Ticks the two pictures and confirms, which ends the picker.
		album.findViewById(R.id.ok_button).performClick();
		// Cycling the screen through pause to resume makes it show the picked pictures: 3 cells
		// are the two pictures and one further cell.
		c.pause().stop().restart().resume();
		assertEquals(3, grid.getAdapter().getCount());

		((EditText) p.findViewById(R.id.content)).setText("新开的面馆，汤头很浓");
		p.findViewById(R.id.sure).performClick();
		// A successful publish finishes the screen.
		waitUntil(p::isFinishing);
		assertEquals("发布成功！", ShadowToast.getTextOfLatestToast());

		ListView list = (ListView) shows("1").findViewById(R.id.xListView);
		assertEquals("新开的面馆，汤头很浓", rows(list, R.id.content).get(0));
		assertEquals("小明", rows(list, R.id.username).get(0));
		// The new show is listed first, under the logged-in member's name, with its 2 pictures
		// counted.
		assertEquals("2张图", rows(list, R.id.picnum).get(0));
	}

	@Test
	public void myShowsListTheMembersOwnOpenOneAndDeleteTheTickedOne() {
		login();
		// Ticks are kept statically, so earlier ones are dropped first.
		Common.isCheckList.clear();
		// as the left menu's 我的美食秀 opens it
		Intent intent = new Intent(app, MyShowActivity.class).putExtra("TYPE", "1").putExtra("TITLE", "我的美食秀").putExtra("userId", "1001");
		MyShowActivity a = Robolectric.buildActivity(MyShowActivity.class, intent).setup().get();
		ListView list = (ListView) a.findViewById(R.id.xListView);
		// The member has 3 shows, all listed under the member's name.
		waitUntil(() -> rows(list, R.id.content).size() == 3);
		assertEquals(Arrays.asList("清蒸鲈鱼，火候正好", "江边渔家的椒盐小河虾", "老街家常菜的红烧肉，肥而不腻"), rows(list, R.id.content));
		assertEquals(Arrays.asList("小明", "小明", "小明"), rows(list, R.id.username));

		tapRow(list, list.getHeaderViewsCount());
		MyShowDetailActivity d = next(MyShowDetailActivity.class);
		settle();
		assertEquals("清蒸鲈鱼，火候正好", text(d, R.id.content));
		d.findViewById(R.id.btn_dianzhan).performClick();
		settle();
		// The praise count reads 7 after the tap.
		assertEquals("7", text(d, R.id.btn_dianzhan));
		d.findViewById(R.id.btn_pinglun).performClick();
		// The comment button reveals the send button.
		assertEquals(View.VISIBLE, d.findViewById(R.id.btn_send).getVisibility());
		((EditText) d.findViewById(R.id.input_common)).setText("鱼很新鲜");
		d.findViewById(R.id.btn_send).performClick();
		settle();
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

		// Edit mode reveals the delete button and each row's tick box.
		a.findViewById(R.id.edit).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.delete).getVisibility());
		// the third row drawn in a recycled first row: its tick box is the third show's
		int first = list.getHeaderViewsCount();
		// first + 2 is the third data row, drawn into the view built for the first.
		View row = list.getAdapter().getView(first + 2, list.getAdapter().getView(first, null, list), list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.checkbox).getVisibility());
		row.findViewById(R.id.checkbox).performClick();
		a.findViewById(R.id.delete).performClick();
		// Deleting the ticked third show reloads the list with the other two.
		waitUntil(() -> rows(list, R.id.content).size() == 2);
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("清蒸鲈鱼，火候正好", "江边渔家的椒盐小河虾"), rows(list, R.id.content));
		// After the deletion the delete button is no longer shown.
		assertTrue(a.findViewById(R.id.delete).getVisibility() != View.VISIBLE);
	}
}
