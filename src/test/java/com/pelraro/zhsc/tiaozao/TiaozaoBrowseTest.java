/*
 * Runs the classifieds browsing screens under Robolectric against a stub server that each test
 * starts fresh, and checks what the views show rather than any internal state. Each step builds or
 * taps something and then calls AppTestSupport.settle before reading. The helpers at the bottom
 * read texts by walking adapters and view trees, and they find filter and publish menus through
 * the latest popup window. Started screens come off the application shadow's queue of started
 * intents one at a time, so each started intent has to be taken in the order it was queued before
 * the next check.
 */
package com.pelraro.zhsc.tiaozao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.AppTestSupport;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.HomeActivity;
import com.pelraro.zhsc.activity.TZ_ErShou_ChuShou_Publish;
import com.pelraro.zhsc.activity.TZ_ErShou_QiuGou_Publish;
import com.pelraro.zhsc.activity.TZ_HeZuo_HeZuo_Publish;
import com.pelraro.zhsc.activity.TZ_HeZuo_ZhuanRang_Publish;
import com.pelraro.zhsc.activity.TZ_Job_QiuZhi_Publish;
import com.pelraro.zhsc.activity.TZ_Job_ZhaoPin_Publish;
import com.pelraro.zhsc.activity.TZ_Local_ChuShou_Publish;
import com.pelraro.zhsc.activity.TZ_Local_QiuGou_Publish;
import com.pelraro.zhsc.activity.TZ_Publish_ListActivity;
import com.pelraro.zhsc.activity.TZ_Rent_ChuZu_Publish;
import com.pelraro.zhsc.activity.TZ_Rent_QiuZu_Publish;
import com.pelraro.zhsc.activity.TZ_Sale_ChuShou_Publish;
import com.pelraro.zhsc.activity.TZ_Sale_QiuGou_Publish;
import com.pelraro.zhsc.activity.TiaozaoActivity2;
import com.pelraro.zhsc.activity.TiaozaoDetailActivity;
import com.pelraro.zhsc.activity.TiaozaoErShou;
import com.pelraro.zhsc.activity.TiaozaoErShou_ChuShou;
import com.pelraro.zhsc.activity.TiaozaoErShou_QiuGou;
import com.pelraro.zhsc.activity.TiaozaoHezuo;
import com.pelraro.zhsc.activity.TiaozaoHezuo_HeZuo;
import com.pelraro.zhsc.activity.TiaozaoHezuo_ZhuanRang;
import com.pelraro.zhsc.activity.TiaozaoJob;
import com.pelraro.zhsc.activity.TiaozaoJob_QiuZhi;
import com.pelraro.zhsc.activity.TiaozaoJob_ZhaoPin;
import com.pelraro.zhsc.activity.TiaozaoLocal;
import com.pelraro.zhsc.activity.TiaozaoLocal_ChuShou;
import com.pelraro.zhsc.activity.TiaozaoLocal_QiuGou;
import com.pelraro.zhsc.activity.TiaozaoRent;
import com.pelraro.zhsc.activity.TiaozaoRent_ChuZu;
import com.pelraro.zhsc.activity.TiaozaoRent_QiuZu;
import com.pelraro.zhsc.activity.TiaozaoSale;
import com.pelraro.zhsc.activity.TiaozaoSale_ChuShou;
import com.pelraro.zhsc.activity.TiaozaoSale_QiuGou;
import com.pelraro.zhsc.activity.tiaozao.search.SearchTiaozaoActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Classifieds browsing: the channel home, the six categories, their twelve lists, the detail, search. */
@RunWith(RobolectricTestRunner.class)
public class TiaozaoBrowseTest {
	/**
	 * Shared with the tests, which change its data and routes so that later requests from the app
	 * see the change.
	 */
	private StubServer server;
	private Application app;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
	}

	@Test
	public void channelHomeShowsSixSectionsThatOpenTheirDetailAndCategory() {
		TiaozaoActivity2 home = Robolectric.buildActivity(TiaozaoActivity2.class, new Intent(app, TiaozaoActivity2.class)).setup().get();
		AppTestSupport.settle();
		// Section i lines up with expected[i], categories[i] and navTabs[i], because sections
		// keeps the order of the outer adapter.
		List<ListView> sections = sections(home);
		String[][] expected = { { "房屋租赁", "万达旁精装一室 拎包入住" }, { "房屋出售", "万达旁精装三房急售" }, { "求职招聘", "招聘Java工程师 双休" },
				{ "生活服务", "专业保洁 开荒保洁" }, { "合作转让", "寻合伙人开奶茶店" }, { "二手物品", "九成新手机 低价转" } };
		Class<?>[] categories = { TiaozaoRent.class, TiaozaoSale.class, TiaozaoJob.class, TiaozaoLocal.class, TiaozaoHezuo.class, TiaozaoErShou.class };
		int[] navTabs = { R.id.tiaozao_nav_tab1, R.id.tiaozao_nav_tab2, R.id.tiaozao_nav_tab3, R.id.tiaozao_nav_tab4, R.id.tiaozao_nav_tab5, R.id.tiaozao_nav_tab6 };
		assertEquals(6, sections.size());
		for (int i = 0; i < 6; i++) {
			// The section's caption and its "more" button sit in the parent of the inner list, not
			// in its rows.
			View section = (View) sections.get(i).getParent();
			assertEquals(expected[i][0], text(section, R.id.textTitle));
			assertEquals(expected[i][1], titles(sections.get(i)).get(0));
			// Row 1 is tapped, so the detail title is compared with the second title, not the
			// first one checked above.
			clickRow(sections.get(i), 1);
			TiaozaoDetailActivity detail = AppTestSupport.next(TiaozaoDetailActivity.class);
			assertEquals(titles(sections.get(i)).get(1), text(detail.getWindow().getDecorView(), R.id.textTitle));
			assertFilled(detail);
			section.findViewById(R.id.textMore).performClick();
			// The "more" tap and then the nav tab tap each queue one started intent, and both are
			// taken here, so the queue is empty when the next section starts.
			assertEquals(categories[i].getName(), nextStarted());
			header(home, navTabs[i]).performClick();
			assertEquals(categories[i].getName(), nextStarted());
		}
		home.findViewById(R.id.btnSearch).performClick();
		assertEquals(SearchTiaozaoActivity.class.getName(), nextStarted());
		home.findViewById(R.id.btnNav).performClick();
		assertEquals(TZ_Publish_ListActivity.class.getName(), nextStarted());
		home.findViewById(R.id.btnHome).performClick();
		assertEquals(HomeActivity.class.getName(), nextStarted());
		// Besides starting the home screen, the home button finishes the channel screen.
		assertTrue(home.isFinishing());
	}

	@Test
	public void pullToRefreshShowsWhatIsNewInTheSameSections() {
		TiaozaoActivity2 home = Robolectric.buildActivity(TiaozaoActivity2.class, new Intent(app, TiaozaoActivity2.class)).setup().get();
		AppTestSupport.settle();
		// Adds a listing to the stub's data before refreshing; the check below expects it at the
		// top of the first section, ahead of its earlier three rows.
		server.data.getAsJsonArray("listings").add(JsonParser.parseString("{\"type\":3,\"title\":\"新上 城东整租一室\",\"upTime\":\"2026-12-13 08:00:00\","
				+ "\"isTop\":\"1\",\"isRecommend\":\"1\",\"rent\":\"1600\",\"areaName\":\"城东区\",\"circleName\":\"东站\",\"rentWay\":\"整租\",\"titlePhoto\":\"\"}"));
		// Calls the refresh callback directly instead of simulating a pull gesture.
		home.onRefresh();
		AppTestSupport.settle();
		List<ListView> sections = sections(home);
		assertEquals(6, sections.size());
		assertEquals(Arrays.asList("新上 城东整租一室", "万达旁精装一室 拎包入住", "火车站两室 整租", "江景三房 家电齐全"), titles(sections.get(0)));
	}

	@Test
	public void eachCategoryShowsItsTwoListsAndOpensItsPublishScreensAndSearch() {
		// Per category: the host, its two tab ids (the rent screen has its own), the activity
		// classes expected in tab one and tab two, and the two publish screens in the publish
		// popup's row order.
		Object[][] categories = {
				{ TiaozaoSale.class, R.id.tab_tv1, R.id.tab_tv2, TiaozaoSale_ChuShou.class, TiaozaoSale_QiuGou.class, TZ_Sale_ChuShou_Publish.class, TZ_Sale_QiuGou_Publish.class },
				{ TiaozaoRent.class, R.id.rent_tv1, R.id.rent_tv2, TiaozaoRent_ChuZu.class, TiaozaoRent_QiuZu.class, TZ_Rent_ChuZu_Publish.class, TZ_Rent_QiuZu_Publish.class },
				{ TiaozaoErShou.class, R.id.tab_tv1, R.id.tab_tv2, TiaozaoErShou_ChuShou.class, TiaozaoErShou_QiuGou.class, TZ_ErShou_ChuShou_Publish.class, TZ_ErShou_QiuGou_Publish.class },
				{ TiaozaoJob.class, R.id.tab_tv1, R.id.tab_tv2, TiaozaoJob_ZhaoPin.class, TiaozaoJob_QiuZhi.class, TZ_Job_ZhaoPin_Publish.class, TZ_Job_QiuZhi_Publish.class },
				{ TiaozaoLocal.class, R.id.tab_tv1, R.id.tab_tv2, TiaozaoLocal_ChuShou.class, TiaozaoLocal_QiuGou.class, TZ_Local_ChuShou_Publish.class, TZ_Local_QiuGou_Publish.class },
				{ TiaozaoHezuo.class, R.id.tab_tv1, R.id.tab_tv2, TiaozaoHezuo_HeZuo.class, TiaozaoHezuo_ZhuanRang.class, TZ_HeZuo_HeZuo_Publish.class, TZ_HeZuo_ZhuanRang_Publish.class } };
		for (Object[] c : categories) {
			@SuppressWarnings("unchecked")
			TabActivity host = Robolectric.buildActivity((Class<TabActivity>) c[0], new Intent(app, (Class<?>) c[0])).setup().get();
			AppTestSupport.settle();
			TextView tab1 = host.findViewById((Integer) c[1]), tab2 = host.findViewById((Integer) c[2]);
			// Right after setup, the first tab's activity must be the current one.
			assertTrue(c[3] + " first", ((Class<?>) c[3]).isInstance(host.getLocalActivityManager().getCurrentActivity()));
			// The selected tab's text is 0xff017bf6 and the other tab's is white; tapping tab two
			// swaps the two colours.
			assertEquals(0xff017bf6, tab1.getCurrentTextColor());
			assertEquals(0xffffffff, tab2.getCurrentTextColor());
			tab2.performClick();
			AppTestSupport.settle();
			assertTrue(c[4] + " second", ((Class<?>) c[4]).isInstance(host.getLocalActivityManager().getCurrentActivity()));
			assertEquals(0xffffffff, tab1.getCurrentTextColor());
			assertEquals(0xff017bf6, tab2.getCurrentTextColor());
			// The publish popup is opened again for each row, so that popupList reads the popup
			// that was just shown.
			for (int row = 0; row < 2; row++) {
				host.findViewById(R.id.publish_btn).performClick();
				clickRow(popupList(R.id.listview), row);
				assertEquals(((Class<?>) c[5 + row]).getName(), nextStarted());
			}
			host.findViewById(R.id.search_btn).performClick();
			assertEquals(SearchTiaozaoActivity.class.getName(), nextStarted());
			// Back on the host must finish it.
			host.onBackPressed();
			assertTrue(host.isFinishing());
		}
	}

	@Test
	public void eachListShowsItsTypeNarrowsByAFilterAndOpensTheDetail() {
		// host, tab (0 first), first row, filter, popup list, row, second-level row (-1 none), titles after, label
		Object[][] lists = {
				{ TiaozaoSale.class, 0, "万达旁精装三房急售", R.id.filter2_tv, R.id.listview, 3, -1, "万达旁精装三房急售|大学城学区房出售|文化广场大三房", "100-200万" },
				{ TiaozaoSale.class, R.id.tab_tv2, "求购城东两房 预算百万内", R.id.filter2_tv, R.id.listview, 4, -1, "求购江景大平层", "200万以上" },
				{ TiaozaoRent.class, 0, "万达旁精装一室 拎包入住", R.id.filter3_tv, R.id.listview, 2, -1, "大学城合租单间|科技园合租主卧|城东小单间 月付", "合租" },
				{ TiaozaoRent.class, R.id.rent_tv2, "求租城东一室 月租两千内", R.id.filter2_tv, R.id.listview, 2, -1, "求租城东一室 月租两千内", "1000-2000元" },
				{ TiaozaoErShou.class, 0, "九成新手机 低价转", R.id.filter3_tv, R.id.listview, 3, -1, "三人布艺沙发|办公台式电脑|武侠小说全集|二手平板手机", "七成新及以下" },
				{ TiaozaoErShou.class, R.id.tab_tv2, "收二手手机 成色好", R.id.filter2_tv, R.id.firstmenu, 1, 0, "收二手手机 成色好", "手机" },
				{ TiaozaoJob.class, 0, "招聘Java工程师 双休", R.id.filter4_tv, R.id.listview, 4, -1, "招聘Java工程师 双休|招聘会计讲师 兼职", "8000元以上" },
				{ TiaozaoJob.class, R.id.tab_tv2, "求职Java开发 三年经验", R.id.filter1_tv, R.id.firstmenu, 3, 0, "求职数学家教", "大学城" },
				{ TiaozaoLocal.class, 0, "专业保洁 开荒保洁", R.id.filter2_tv, R.id.listview, 2, -1, "同城搬家 价格实惠", "搬家运输" },
				{ TiaozaoLocal.class, R.id.tab_tv2, "找钟点工 每周两次", R.id.filter2_tv, R.id.listview, 3, -1, "求修空调", "维修安装" },
				{ TiaozaoHezuo.class, 0, "寻合伙人开奶茶店", 0, 0, 0, -1, "寻合伙人开奶茶店|餐饮项目找投资|教育机构合作招商|网店运营合作", "" },
				{ TiaozaoHezuo.class, R.id.tab_tv2, "临街旺铺转让", 0, 0, 0, -1, "临街旺铺转让|奶茶店整体转让|服装店转让 可空转|小超市转让", "" } };
		// Tab 0 means the list as it opens; a filter id of 0 (the two partnership rows) skips
		// filtering, so the expected titles are the plain list and the label column goes unused.
		for (Object[] l : lists) {
			Activity list = list((Class<?>) l[0], (Integer) l[1]);
			ListView rows = list.findViewById(R.id.listview);
			assertEquals(l[2], titles(rows).get(0));
			if ((Integer) l[3] != 0) {
				filter(list, (Integer) l[3], (Integer) l[4], (Integer) l[5], (Integer) l[6]);
				// After a pick, the filter's first text view shows the picked value, for example
				// "100-200万" for row 3 of the sale price filter.
				assertEquals(l[8], label(list.findViewById((Integer) l[3])));
			}
			// The '|' is escaped because split takes a regex.
			assertEquals(Arrays.asList(((String) l[7]).split("\\|")), titles(rows));
			// Position 0 of these lists is a header row with no listTitle, so position 1 is the
			// first listing and its detail title matches titles(rows).get(0).
			clickRow(rows, 1);
			TiaozaoDetailActivity detail = AppTestSupport.next(TiaozaoDetailActivity.class);
			assertEquals(titles(rows).get(0), text(detail.getWindow().getDecorView(), R.id.textTitle));
			assertFilled(detail);
		}
	}

	@Test
	public void areaThenCircleCombinesWithOtherFiltersAndUnlimitedClearsOnlyItsOwn() {
		Activity rent = list(TiaozaoRent.class, 0);
		ListView rows = rent.findViewById(R.id.listview);
		// Row 1 of the area menu opens a second-level menu, and its row 0 picks a circle; the
		// label then shows the circle, not the area.
		filter(rent, R.id.filter1_tv, R.id.firstmenu, 1, 0);
		assertEquals("万达广场", label(rent.findViewById(R.id.filter1_tv)));
		assertEquals(Arrays.asList("万达旁精装一室 拎包入住", "城东小单间 月付"), titles(rows));
		// A rent-way pick on top of the circle keeps only rows that match both, which leaves one
		// of the two.
		filter(rent, R.id.filter3_tv, R.id.listview, 2, -1);
		assertEquals(Arrays.asList("城东小单间 月付"), titles(rows));
		// Row 0 of the area menu with no second-level pick resets the area to "不限". The rent-way
		// filter stays, so three shared-rent rows remain.
		filter(rent, R.id.filter1_tv, R.id.firstmenu, 0, -1);
		assertEquals("不限", label(rent.findViewById(R.id.filter1_tv)));
		assertEquals(Arrays.asList("大学城合租单间", "科技园合租主卧", "城东小单间 月付"), titles(rows));
		// 二手：状况的“不限”不带 id；求购的区域列表只有一份
		Activity sale = list(TiaozaoErShou.class, 0);
		// Condition row 2 narrows eight rows to five; picking row 0 after it brings back all
		// eight.
		filter(sale, R.id.filter3_tv, R.id.listview, 2, -1);
		assertEquals(5, titles(sale.<ListView>findViewById(R.id.listview)).size());
		filter(sale, R.id.filter3_tv, R.id.listview, 0, -1);
		assertEquals(8, titles(sale.<ListView>findViewById(R.id.listview)).size());
		Activity wanted = list(TiaozaoErShou.class, R.id.tab_tv2);
		wanted.findViewById(R.id.filter1_tv).performClick();
		// The count is read right after the tap, with no settle, from the popup that the tap
		// shows.
		assertEquals(5, popupList(R.id.firstmenu).getCount());
	}

	@Test
	public void loadMoreAddsTheNextPageOfTheSameFilterAndRefreshStartsAgain() {
		Activity rent = list(TiaozaoRent.class, 0);
		XListView rows = rent.findViewById(R.id.listview);
		// The first page holds eight rows.
		assertEquals(8, titles(rows).size());
		loadMore(rows);
		// The next page is appended after the first eight, at positions 8 and 9.
		assertEquals(Arrays.asList("城东小单间 月付", "城西两室 精装"), titles(rows).subList(8, 10));
		((XListView.IXListViewListener) rent).onRefresh();
		AppTestSupport.settle();
		assertEquals(8, titles(rows).size());
		// 断网时加载更多失败，联网后再加载更多接着取那一页
		System.setProperty("http.proxyPort", "1");
		loadMore(rows);
		// After the failed load, routing is restored to the stub. The next load-more must still
		// fetch page two, as the same two titles at 8 and 9 show.
		server.pointJvmHere();
		loadMore(rows);
		assertEquals(Arrays.asList("城东小单间 月付", "城西两室 精装"), titles(rows).subList(8, 10));
		// A new filter starts paging again; its three matches fit on one page, so loading more
		// adds nothing.
		filter(rent, R.id.filter3_tv, R.id.listview, 2, -1);
		loadMore(rows);
		assertEquals(Arrays.asList("大学城合租单间", "科技园合租主卧", "城东小单间 月付"), titles(rows));
	}

	@Test
	public void aFilterWhoseListFailedToLoadOpensEmpty() {
		// The filter-list route is taken out only while the list screen opens and is put back at
		// once. Opening the area popup afterwards shows zero rows, so the popup does not reload
		// the list on the tap.
		StubServer.Route filters = server.routes.remove("codingFilterList.aspx");
		Activity rent = list(TiaozaoRent.class, 0);
		server.routes.put("codingFilterList.aspx", filters);
		rent.findViewById(R.id.filter1_tv).performClick();
		assertEquals(0, popupList(R.id.firstmenu).getCount());
	}

	@Test
	public void detailShowsTheListingWithItsTemplateAndHandsOnCallAndSms() {
		Activity sale = list(TiaozaoSale.class, 0);
		clickRow(sale.findViewById(R.id.listview), 1);
		TiaozaoDetailActivity detail = AppTestSupport.next(TiaozaoDetailActivity.class);
		View d = detail.getWindow().getDecorView();
		// Joining nine fields with '|' puts all of them in one failure message.
		assertEquals("万达旁精装三房急售|2026-12-12 10:00:00|27|156|万|三室两厅|1/3|张先生|13900000001",
				String.join("|", text(d, R.id.textTitle), text(d, R.id.textUpTime), text(d, R.id.textHit), text(d, R.id.textInfo1),
						text(d, R.id.textInfo2), text(d, R.id.textInfo3), text(d, R.id.tv_title), text(d, R.id.textContract), text(d, R.id.textPhone)));
		List<String> body = texts(detail.findViewById(R.id.detailContainer), R.id.value);
		// containsAll lets the body rows come in any order and include rows not listed here.
		assertTrue(body.toString(), body.containsAll(Arrays.asList("万达华府", "城东区-万达广场", "156万", "13000元/㎡", "6/18层", "2015")));
		detail.findViewById(R.id.message_btn).performClick();
		Intent sms = shadowOf(app).getNextStartedActivity();
		// Action and data are joined, so one comparison checks both the SMS action and the number.
		assertEquals(Intent.ACTION_SENDTO + " smsto:13900000001", sms.getAction() + " " + sms.getData());
		detail.findViewById(R.id.phone_btn).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:13900000001", call.getAction() + " " + call.getData());
		detail.findViewById(R.id.publish).performClick();
		// For this listing, the detail's publish button starts no screen.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void searchListsMatchesOfThePickedTypeAndPromptsWithoutOne() {
		SearchTiaozaoActivity search = Robolectric.buildActivity(SearchTiaozaoActivity.class, new Intent(app, SearchTiaozaoActivity.class)).setup().get();
		XListView rows = search.findViewById(R.id.listview);
		search.<TextView>findViewById(R.id.search_edittext).setText("手机");
		search.findViewById(R.id.search_btn).performClick();
		AppTestSupport.settle();
		// Searching before a category is picked shows only a toast and leaves the results empty.
		assertEquals("请先选择类别", ShadowToast.getTextOfLatestToast());
		assertEquals(0, texts(rows, R.id.tiaozao_search_list_item$title).size());
		search.findViewById(R.id.filter_ll).performClick();
		// Row 4 of the category popup is the second-hand "sale" type, as the label check shows.
		clickRow(popupList(R.id.listview), 4);
		assertEquals("二手物品 出售", label(search.findViewById(R.id.filter_tv)));
		search.findViewById(R.id.search_btn).performClick();
		AppTestSupport.settle();
		assertEquals(Arrays.asList("九成新手机 低价转", "全新未拆封手机", "二手平板手机"), texts(rows, R.id.tiaozao_search_list_item$title));
		// Position 0 is a header row, so position 2 opens the second result.
		clickRow(rows, 2);
		assertEquals("全新未拆封手机", text(AppTestSupport.next(TiaozaoDetailActivity.class).getWindow().getDecorView(), R.id.textTitle));
		// 换个关键字再搜，加载更多从第二页接着来
		search.<TextView>findViewById(R.id.search_edittext).setText("");
		// An empty keyword followed by one load-more gives ten rows.
		search.findViewById(R.id.search_btn).performClick();
		AppTestSupport.settle();
		loadMore(rows);
		assertEquals(10, texts(rows, R.id.tiaozao_search_list_item$title).size());
		// Searching again starts over, so the next load-more again totals ten, not twenty.
		search.findViewById(R.id.search_btn).performClick();
		AppTestSupport.settle();
		loadMore(rows);
		assertEquals(10, texts(rows, R.id.tiaozao_search_list_item$title).size());
	}

	// ---- what the user sees and taps ----

	/** The list screen shown in a category's tab (tab 0: as it opens, else after tapping that tab). */
	private Activity list(Class<?> hostClass, int tab) {
		// Same cast as in the category test: the host classes are all TabActivity subclasses.
		@SuppressWarnings("unchecked")
		TabActivity host = Robolectric.buildActivity((Class<TabActivity>) hostClass, new Intent(app, hostClass)).setup().get();
		AppTestSupport.settle();
		// Zero means "no tab tap"; resource ids are never zero, so any real tab id triggers the
		// tap.
		if (tab != 0) {
			host.findViewById(tab).performClick();
			AppTestSupport.settle();
		}
		// Returns the activity embedded in the selected tab, not the host.
		return host.getLocalActivityManager().getCurrentActivity();
	}

	/** Opens a filter popup and picks a row (then a second-level row when given). */
	private void filter(Activity list, int menu, int popupList, int row, int secondRow) {
		list.findViewById(menu).performClick();
		AppTestSupport.settle();
		clickRow(popupList(popupList), row);
		AppTestSupport.settle();
		// A negative secondRow means the first pick ends the choice.
		if (secondRow >= 0) {
			clickRow(popupList(R.id.secondmenu), secondRow);
			AppTestSupport.settle();
		}
	}

	private void loadMore(ListView list) {
		// Builds the adapter's last view, the XListView footer, and clicks it to ask for the next
		// page; settle then lets that page arrive.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		AppTestSupport.settle();
	}

	private ListView popupList(int id) {
		// Reads only the most recently shown popup, so it must be called after the tap that opens
		// the wanted popup.
		return shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
	}

	private static void clickRow(ListView list, int position) {
		ListAdapter a = list.getAdapter();
		// Passes a freshly built row view, its position and the adapter's item id, the same
		// arguments a real tap hands to the item-click listener.
		list.performItemClick(a.getView(position, null, list), position, a.getItemId(position));
	}

	private String nextStarted() {
		Intent next = shadowOf(app).getNextStartedActivity();
		// Each call removes one intent from the queue, and returns null when nothing was started.
		return next == null ? null : next.getComponent().getClassName();
	}

	/** The six sections of the channel home: the lists inside its list's header rows. */
	private static List<ListView> sections(TiaozaoActivity2 home) {
		// Outer rows without an inner list, such as banners or dividers, are skipped.
		List<ListView> found = new ArrayList<>();
		ListView outer = home.findViewById(R.id.tiaozaoListView);
		for (int i = 0; i < outer.getAdapter().getCount(); i++) {
			ListView inner = outer.getAdapter().getView(i, null, outer).findViewById(R.id.listview);
			if (inner != null) {
				found.add(inner);
			}
		}
		return found;
	}

	private static View header(TiaozaoActivity2 home, int id) {
		ListView outer = home.findViewById(R.id.tiaozaoListView);
		for (int i = 0; i < outer.getAdapter().getCount(); i++) {
			// Returns the first outer row's view that carries the id, or null when no row has one.
			View v = outer.getAdapter().getView(i, null, outer).findViewById(id);
			if (v != null) {
				return v;
			}
		}
		return null;
	}

	private static List<String> titles(ListView list) {
		return texts(list, R.id.listTitle);
	}

	/** The texts of the views with this id, row by row for a list, else through the view tree. */
	private static List<String> texts(View v, int id) {
		List<String> out = new ArrayList<>();
		if (v instanceof ListView) {
			ListView list = (ListView) v;
			// A list with no adapter yet yields no texts instead of failing.
			for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
				out.addAll(texts(list.getAdapter().getView(i, null, list), id));
			}
		} else if (v.getId() == id && v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i), id));
			}
		}
		return out;
	}

	/** The first text with this id under v. */
	private static String text(View v, int id) {
		List<String> t = texts(v, id);
		// Null when no view with the id exists.
		return t.isEmpty() ? null : t.get(0);
	}

	/** The text a filter menu shows: its first text view. */
	private static String label(View v) {
		// Goes depth first and returns the first TextView found, whatever its id.
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString();
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			String t = label(((ViewGroup) v).getChildAt(i));
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/** Every body line of the detail has its value: no "?" of the template left. */
	private static void assertFilled(TiaozaoDetailActivity detail) {
		// The detail must have at least one body value, and none may contain "?" or "null". The
		// failure message names the class of the listing passed in the KEY_OBJ extra, along with
		// all the values.
		List<String> values = texts(detail.findViewById(R.id.detailContainer), R.id.value);
		assertFalse(values.isEmpty());
		for (String v : values) {
			assertFalse(detail.getIntent().getExtras().get(TiaozaoDetailActivity.KEY_OBJ).getClass().getSimpleName() + ": " + values,
					v.contains("?") || v.contains("null"));
		}
	}
}
