/*
 * Drives the news channel against a stub server started before each test. The tests cover its tab
 * lists, paging and refresh, the menus, the news and picture detail screens, praise, comments,
 * search and the share popup. Expected texts and URLs come from the stub server's data, and News
 * objects are built from the same JSON with Gson. Screens are opened from a throwaway caller
 * activity and then fetched with AppTestSupport.next. The helpers at the end read what rows and
 * screens show. Each test settles pending work in tearDown so nothing leaks into the next test.
 */
package com.pelraro.zhsc.news;

import static com.pelraro.zhsc.AppTestSupport.next;
import static com.pelraro.zhsc.AppTestSupport.settle;
import static com.pelraro.zhsc.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.AppTestSupport;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.HomeActivity;
import com.pelraro.zhsc.activity.NewsDetailActivity;
import com.pelraro.zhsc.activity.NewsPingLun;
import com.pelraro.zhsc.activity.PicNewsDetailActivity;
import com.pelraro.zhsc.activity.SearchNewActivity;
import com.pelraro.zhsc.activity.ZixunActivity;
import com.pelraro.zhsc.dict.EnumZixunType;
import com.pelraro.zhsc.entity.News;
import com.pelraro.zhsc.util.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The news channel: tabs and lists, the detail screens, comments, praise, search and sharing. */
@RunWith(RobolectricTestRunner.class)
public class NewsChannelTest {
	/**
	 * The stub server the app talks to; item looks up one record of a collection by a field, and
	 * the expected values are read from it.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
	}

	/**
	 * Each list has two headers, and getAdapter returns the header-wrapping adapter, so position 2
	 * is the first news row: 2 headers + row 0.
	 */
	@Test
	public void tabsShowTheirAdvertsAndNewsAndRowsOpenTheirDetail() {
		ZixunActivity.actionStart(caller(), EnumZixunType.BD);
		ZixunActivity z = next(ZixunActivity.class);
		XListView list = shownList(z);
		assertEquals("新建三所小学明年招生", title(list, 2));
		list.performItemClick(null, 2, 2);
		assertEquals("新建三所小学明年招生", next(NewsDetailActivity.class).<TextView>findViewById(R.id.web_client_text_title).getText().toString());

		tabs(z).getTabWidget().getChildTabViewAt(9).performClick(); // 图片
		list = shownList(z);
		assertEquals("初雪中的古城墙", title(list, 2));
		list.performItemClick(null, 2, 2);
		// Picture news rows open PicNewsDetailActivity rather than NewsDetailActivity.
		assertEquals("初雪中的古城墙", next(PicNewsDetailActivity.class).<TextView>findViewById(R.id.text_title).getText().toString());

		tabs(z).getTabWidget().getChildTabViewAt(2).performClick(); // 活动
		list = shownList(z);
		assertEquals("元旦长跑报名开始", title(list, 2));
		list.performItemClick(null, 2, 2);
		NewsDetailActivity d = next(NewsDetailActivity.class);
		assertEquals("2026-12-15 09:00:00", d.<TextView>findViewById(R.id.web_client_text_time).getText().toString());
		// An activity row's detail shows the activity time and hides the action bar.
		assertEquals(View.GONE, d.findViewById(R.id.action_bar).getVisibility());
	}

	/**
	 * 本地 holds 9 news with a picture at 8 a page. Load-more adds the ninth row, a second load-more
	 * adds nothing, and a pull-down refresh goes back to the first page of 8.
	 */
	@Test
	public void listPagesOnLoadMoreAndRefreshStartsAgain() {
		ZixunActivity.actionStart(caller(), EnumZixunType.BD);
		ZixunActivity z = next(ZixunActivity.class);
		XListView list = shownList(z);
		assertEquals(8, newsRows(list)); // 本地 has 9 news with a picture, 8 a page
		tabs(z).getTabWidget().getChildTabViewAt(9).performClick(); // away to 图片 and back: the list stays
		shownList(z);
		tabs(z).getTabWidget().getChildTabViewAt(1).performClick();
		// The same XListView instance coming back proves switching tabs does not rebuild the list.
		assertEquals(list, shownList(z));
		// The last adapter position is the footer, so clicking the view built for it asks for the
		// next page.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // 查看更多
		waitUntil(() -> newsRows(list) == 9);
		// Position 10 is 2 headers + 8 rows of page one, so it is the ninth news, the first and
		// only one of page two.
		assertEquals("城北绿道全线贯通", title(list, 10));
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		settle();
		assertEquals(9, newsRows(list));
		pullDown(list);
		waitUntil(() -> newsRows(list) == 8);
		assertEquals("新建三所小学明年招生", title(list, 2));
	}

	/**
	 * Starting on the HOME type, the buttons are tried in turn. The right menu's 本地 entry switches
	 * to tab "bd", the account button shows the left menu, search opens its screen, and home
	 * starts HomeActivity and finishes the channel.
	 */
	@Test
	public void topButtonsOpenMenusSearchAndHome() {
		ZixunActivity.actionStart(caller(), EnumZixunType.HOME);
		ZixunActivity z = next(ZixunActivity.class);
		settle();
		z.findViewById(R.id.btnNav).performClick();
		assertTrue(z.findViewById(R.id.nav_zixun_bendi).isShown());
		z.findViewById(R.id.nav_zixun_bendi).performClick(); // the right menu switches the tab
		settle();
		assertEquals("bd", tabs(z).getCurrentTabTag());
		assertEquals("新建三所小学明年招生", title(shownList(z), 2));
		z.findViewById(R.id.btnAcount).performClick();
		assertTrue(z.findViewById(R.id.left_menu_frame).isShown());
		// The left menu is closed again so the search and home buttons can be clicked on the
		// content.
		z.showContent();
		z.findViewById(R.id.btnSearch).performClick();
		next(SearchNewActivity.class);
		z.findViewById(R.id.btnHome).performClick();
		assertEquals(HomeActivity.class.getName(), shadowOf(z).getNextStartedActivity().getComponent().getClassName());
		assertTrue(z.isFinishing());
	}

	/**
	 * Detail of news "1": title, time, author and source fields, the WebView loading the record's
	 * detailUrl, and a first batch of 4 comments.
	 */
	@Test
	public void detailShowsTheNewsItsPageAndFirstComments() {
		NewsDetailActivity d = detail("1");
		assertEquals("地铁三号线今日开通试运营", text(d, R.id.web_client_text_title));
		assertEquals("2026-12-12 09:30:00", text(d, R.id.web_client_text_time));
		assertEquals("李文", text(d, R.id.web_client_text_author));
		assertEquals("城市日报", text(d, R.id.web_client_text_resource));
		assertEquals(server.item("news", "newsId", "1").get("detailUrl").getAsString(),
				shadowOf(d.<WebView>findViewById(R.id.webContent)).getLastLoadedUrl());
		ListView comments = d.findViewById(R.id.news_detail_pinglun);
		// The comment adapter is set only once the comments arrive, so the test waits for it
		// before counting.
		waitUntil(() -> comments.getAdapter() != null);
		assertEquals(4, comments.getAdapter().getCount());
		assertEquals("终于不用挤公交了", rowText(comments, 0, R.id.content));
		d.findViewById(R.id.more_pinglun).performClick();
		next(NewsPingLun.class);
	}

	/**
	 * 57 is the count after this device's first praise; a second praise, on this screen or on the
	 * comments screen, only shows 您已经赞过了 and leaves the count.
	 */
	@Test
	public void praiseCountsOncePerDevice() {
		NewsDetailActivity d = detail("1");
		d.findViewById(R.id.btn_dianzhan).performClick();
		waitUntil(() -> "57".equals(buttonText(d, R.id.btn_dianzhan)));
		d.findViewById(R.id.btn_dianzhan).performClick();
		waitUntil(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("57", buttonText(d, R.id.btn_dianzhan));
		// The reset ensures the toast waited for next comes from the comments screen's praise
		// button, not from the earlier one.
		ShadowToast.reset();
		d.findViewById(R.id.btn_pinglun).performClick();
		next(NewsPingLun.class).findViewById(R.id.btn_dianzhan).performClick();
		waitUntil(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * Empty input and input of only spaces get different prompts. A real comment with spaces and
	 * an ampersand must come back unchanged as the first row of the comments screen.
	 */
	@Test
	public void commentIsRefusedWhenEmptyElseStoredAndListedFirst() {
		NewsDetailActivity d = detail("1");
		EditText input = d.findViewById(R.id.input_common);
		d.findViewById(R.id.btn_send).performClick();
		assertEquals(Constants.PROMPT_COMMENT_NONE, ShadowToast.getTextOfLatestToast());
		input.setText("   ");
		d.findViewById(R.id.btn_send).performClick();
		assertEquals(Constants.PROMPT_COMMENT_BLANK, ShadowToast.getTextOfLatestToast());
		input.setText("票价 2元 & 很方便");
		d.findViewById(R.id.btn_send).performClick();
		waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		d.findViewById(R.id.more_pinglun).performClick();
		XListView list = next(NewsPingLun.class).findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter() != null);
		// The comments list has one header, so position 1 is its first row.
		assertEquals("票价 2元 & 很方便", rowText(list, 1, R.id.content));
	}

	/**
	 * The comments list has one header and one footer, hence getCount() - 2. It shows 8 comments a
	 * page, and load-more brings the total to 10, with row 10 the last.
	 */
	@Test
	public void commentsScreenPagesAndSends() {
		detail("1").findViewById(R.id.btn_pinglun).performClick();
		NewsPingLun p = next(NewsPingLun.class);
		XListView list = p.findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(8, list.getAdapter().getCount() - 2);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		waitUntil(() -> list.getAdapter().getCount() - 2 == 10);
		assertEquals("地铁终于通了，上班方便多了", rowText(list, 10, R.id.content));
		p.<EditText>findViewById(R.id.input_common).setText("周末 去坐一坐");
		p.findViewById(R.id.btn_send).performClick();
		waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// A pull-down after sending reloads the first page, so the new comment is row 1 and the
		// page is back to 8 rows.
		pullDown(list);
		waitUntil(() -> "周末 去坐一坐".equals(rowText(list, 1, R.id.content)));
		assertEquals(8, list.getAdapter().getCount() - 2);
	}

	/**
	 * Picture news "34" has 4 photos. The description follows the pager's page as (n/4), praise
	 * takes the count to 89, and the send button shows once the input has focus.
	 */
	@Test
	public void pictureNewsShowsEachPhotoWithItsDescriptionPraiseAndComment() {
		PicNewsDetailActivity.actionStart(caller(), news("34"));
		PicNewsDetailActivity p = next(PicNewsDetailActivity.class);
		assertEquals("初雪中的古城墙", text(p, R.id.text_title));
		assertEquals("初雪中的古城墙（1/4）", text(p, R.id.text_desc));
		ViewPager pager = p.findViewById(R.id.vp);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(1);
		assertEquals("初雪中的古城墙（2/4）", text(p, R.id.text_desc));
		p.findViewById(R.id.btn_dianzhan).performClick();
		waitUntil(() -> "89".equals(buttonText(p, R.id.btn_dianzhan)));
		EditText input = p.findViewById(R.id.input_common);
		input.requestFocus();
		assertTrue(p.findViewById(R.id.btn_send).isShown());
		input.setText("雪景 真美");
		p.findViewById(R.id.btn_send).performClick();
		waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		p.findViewById(R.id.btn_pinglun).performClick();
		XListView list = next(NewsPingLun.class).findViewById(R.id.listview);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals("雪景 真美", rowText(list, 1, R.id.content));
	}

	/**
	 * The search list has no headers, so position 0 is the first match. Of the two matches for 改造,
	 * the first opens a news detail and the second a picture detail. A key matching nothing, 火星,
	 * empties the list.
	 */
	@Test
	public void searchListsNewsWhoseTitleHoldsTheKeyAndRowsOpenTheirDetail() {
		SearchNewActivity s = Robolectric.buildActivity(SearchNewActivity.class).setup().get();
		ListView list = s.findViewById(R.id.listview);
		s.<AutoCompleteTextView>findViewById(R.id.search).setText("改造");
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("东湖公园完成提升改造", title(list, 0));
		list.performItemClick(null, 0, 0);
		next(NewsDetailActivity.class);
		list.performItemClick(null, 1, 1);
		assertEquals("老城区改造：二十条小巷换新颜", text(next(PicNewsDetailActivity.class), R.id.text_title));
		s.<AutoCompleteTextView>findViewById(R.id.search).setText("火星");
		waitUntil(() -> list.getAdapter().getCount() == 0);
	}

	/**
	 * The share popup offers 3 targets. None is installed in the test environment, so each click
	 * starts nothing and shows no toast, and the popup stays open.
	 */
	@Test
	public void shareOffersWechatQqWeiboWhichAreNotInstalled() {
		NewsDetailActivity d = detail("1");
		d.findViewById(R.id.share).performClick();
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop.isShowing());
		GridView grid = pop.getContentView().findViewById(R.id.gridview);
		assertEquals(3, grid.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
		}
		settle();
		assertTrue(pop.isShowing());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		assertNull(ShadowToast.getLatestToast());
	}

	// ---- what the screens show ----

	/** The screen the user comes from. */
	private static Activity caller() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	private News news(String id) {
		// Goes through Gson so the screen receives the same News object the app would parse from
		// this JSON record.
		return new Gson().fromJson(server.item("news", "newsId", id), News.class);
	}

	/**
	 * Opens the detail screen of one news record and lets its loading settle before the test reads
	 * it.
	 */
	private NewsDetailActivity detail(String id) {
		NewsDetailActivity.actionStart(caller(), news(id));
		NewsDetailActivity d = next(NewsDetailActivity.class);
		settle();
		return d;
	}

	private static TabHost tabs(ZixunActivity z) {
		return z.findViewById(R.id.tabhost3);
	}

	/** The current tab's list, once its news and its advert are in. */
	private static XListView shownList(ZixunActivity z) {
		settle();
		// Reads the list from the current tab's content view, so the result follows whichever tab
		// was last selected.
		XListView list = tabs(z).getCurrentView().findViewById(R.id.zixunListView);
		// Two headers is the sign that the tab's advert header is in besides the list's own.
		waitUntil(() -> list.getAdapter() != null && list.getHeaderViewsCount() == 2);
		return list;
	}

	private static int newsRows(XListView list) {
		// For example, 2 headers, 8 news and 1 footer give 11 - 2 - 1 = 8.
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		// Rows with a picture show their title in pic_ListTitle, the others in ListTitle, so the
		// visible picture block decides which one is read.
		boolean pic = row.findViewById(R.id.pic_ListNewsItem).getVisibility() == View.VISIBLE;
		return ((TextView) row.findViewById(pic ? R.id.pic_ListTitle : R.id.ListTitle)).getText().toString();
	}

	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static String buttonText(Activity a, int id) {
		// The praise and comment buttons are compound views from the lib module, and their count
		// is the text of the inner x_img_btn_text.
		return ((TextView) a.findViewById(id).findViewById(com.pelraro.lib.R.id.x_img_btn_text)).getText().toString();
	}

	/** The user's finger drags the list down from its top and lets go. */
	private static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 600; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 600, 0));
	}
}
