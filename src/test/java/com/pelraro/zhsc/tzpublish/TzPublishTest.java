/*
 * Drives the classifieds publishing screens under Robolectric against the server that
 * AppTestSupport.startServer starts before each test, letting outstanding work settle after each.
 * Each test builds a screen with open or myListings, taps views by id, picks rows from the latest
 * popup window through popupList and clickRow, and fills fields with type. It then reads back
 * toasts, started activities and list rows. SCREENS and ENTRIES are matched by index, because the
 * i-th entry of the publish list must start the i-th screen. The static helpers below the tests
 * depend on settle having run posted work before they read any view.
 */
package com.pelraro.zhsc.tzpublish;

import static com.pelraro.zhsc.AppTestSupport.next;
import static com.pelraro.zhsc.AppTestSupport.settle;
import static com.pelraro.zhsc.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.google.gson.JsonObject;
import com.pelraro.zhsc.AppTestSupport;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.account.MemberTest;
import com.pelraro.zhsc.activity.My_Tiaozao_List_Activity;
import com.pelraro.zhsc.activity.TZ_ErShou_ChuShou_Publish;
import com.pelraro.zhsc.activity.TZ_ErShou_QiuGou_Publish;
import com.pelraro.zhsc.activity.TZ_HeZuo_HeZuo_Publish;
import com.pelraro.zhsc.activity.TZ_HeZuo_ZhuanRang_Publish;
import com.pelraro.zhsc.activity.TZ_Job_QiuZhi_Publish;
import com.pelraro.zhsc.activity.TZ_Job_ZhaoPin_Publish;
import com.pelraro.zhsc.activity.TZ_Local_ChuShou_Publish;
import com.pelraro.zhsc.activity.TZ_Local_QiuGou_Publish;
import com.pelraro.zhsc.activity.TZ_PublishKnow;
import com.pelraro.zhsc.activity.TZ_Publish_ListActivity;
import com.pelraro.zhsc.activity.TZ_Rent_ChuZu_Publish;
import com.pelraro.zhsc.activity.TZ_Rent_QiuZu_Publish;
import com.pelraro.zhsc.activity.TZ_Sale_ChuShou_Publish;
import com.pelraro.zhsc.activity.TZ_Sale_QiuGou_Publish;
import com.pelraro.zhsc.activity.TiaozaoDetailActivity;
import com.pelraro.zhsc.activity.TiaozaoErShou;
import com.pelraro.zhsc.activity.TiaozaoJob;
import com.pelraro.zhsc.activity.TiaozaoLocal;
import com.pelraro.zhsc.activity.TiaozaoRent;
import com.pelraro.zhsc.activity.TiaozaoSale;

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

/** Classifieds publishing: the publish list, the notice, the six form-only screens, my listings and re-publishing. */
@RunWith(RobolectricTestRunner.class)
public class TzPublishTest {
	/**
	 * Twelve publish screens in the order of the publish list's entries, so tapping ENTRIES[i]
	 * must start SCREENS[i]; reorder both arrays together.
	 */
	static final Class<?>[] SCREENS = { TZ_Sale_ChuShou_Publish.class, TZ_Sale_QiuGou_Publish.class, TZ_Rent_ChuZu_Publish.class,
			TZ_Rent_QiuZu_Publish.class, TZ_ErShou_ChuShou_Publish.class, TZ_ErShou_QiuGou_Publish.class, TZ_Job_ZhaoPin_Publish.class,
			TZ_Job_QiuZhi_Publish.class, TZ_Local_ChuShou_Publish.class, TZ_Local_QiuGou_Publish.class, TZ_HeZuo_HeZuo_Publish.class,
			TZ_HeZuo_ZhuanRang_Publish.class };
	/**
	 * Ids of the twelve entries on the publish list, index-matched to SCREENS; the loops run i
	 * from 0 to 11, so each array needs exactly twelve items.
	 */
	static final int[] ENTRIES = { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv9, R.id.tv10,
			R.id.tv11, R.id.tv12 };

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The tests add listings to this server's data or change its members in place before the app
	 * queries it.
	 */
	private StubServer server;

	@Before
	public void setUp() {
		// Started before each test so that every request the screens make has a server to answer
		// it.
		server = AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
	}

	@Test
	public void publishListOpensTheTwelveScreensOrMyListingsOfEachType() {
		// Without the from extra the list acts as the publish chooser; each tap is checked only by
		// the class name of the started intent, so no screen is built.
		TZ_Publish_ListActivity publish = Robolectric.buildActivity(TZ_Publish_ListActivity.class, new Intent(app, TZ_Publish_ListActivity.class)).setup().get();
		assertEquals("选择跳蚤发布", text(publish, R.id.title));
		for (int i = 0; i < 12; i++) {
			publish.findViewById(ENTRIES[i]).performClick();
			// getNextStartedActivity consumes the intent, so each pass sees only the activity its
			// own tap started.
			assertEquals(SCREENS[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
		// With from=mypublish the same twelve entries open My_Tiaozao_List_Activity instead, and
		// its title must repeat the tapped entry's text.
		Intent intent = new Intent(app, TZ_Publish_ListActivity.class).putExtra("from", "mypublish");
		TZ_Publish_ListActivity mine = Robolectric.buildActivity(TZ_Publish_ListActivity.class, intent).setup().get();
		assertEquals("我的跳蚤发布", text(mine, R.id.title));
		for (int i = 0; i < 12; i++) {
			// Read before the click, because next builds the list screen that the tap starts.
			String entry = text(mine, ENTRIES[i]);
			mine.findViewById(ENTRIES[i]).performClick();
			assertEquals(entry, text(next(My_Tiaozao_List_Activity.class), R.id.activity_my_tiaozao_list$title));
		}
	}

	@Test
	public void everyPublishScreenOpensThePublishingNotice() {
		// Each screen's know button must open TZ_PublishKnow, and that screen's back button must
		// finish it; the simple name labels a failing check.
		for (Class<?> screen : SCREENS) {
			Activity a = open(screen, new Intent(app, screen));
			a.findViewById(R.id.know).performClick();
			TZ_PublishKnow know = next(TZ_PublishKnow.class);
			know.findViewById(R.id.back_btn).performClick();
			assertTrue(screen.getSimpleName(), know.isFinishing());
		}
	}

	@Test
	public void formScreensPickFromTheirListsCheckTheFormAndShowTheNewListingFirst() {
		login("test", "123456");
		// screen, picks (field, popup list, row; field 0 = the same popup), the picked texts, typed fields,
		// the title's refusal, a further refusal once the title is there (field, good value, message), list host and tab,
		// a value the detail shows
		Object[][] forms = {
				{ TZ_Sale_QiuGou_Publish.class, new int[][] { { R.id.quyu, R.id.listview, 0 }, { R.id.shangquan, R.id.listview, 1 },
						{ R.id.huxing, R.id.listview, 1 }, { R.id.leixing, R.id.listview, 0 } }, "城东区|东站|两室|普通住宅",
						new Object[] { R.id.lowPrice, "80", R.id.highPrice, "120", R.id.acreageMin, "60", R.id.acreageMax, "90" },
						"标题为必填项", null, TiaozaoSale.class, R.id.tab_tv2, "80~120万" },
				{ TZ_Rent_QiuZu_Publish.class, new int[][] { { R.id.quyu, R.id.listview, 0 }, { R.id.shangquan, R.id.listview, 0 },
						{ R.id.rent, R.id.listview, 1 }, { R.id.leixing, R.id.listview, 1 } }, "城东区|万达广场|1000-2000元|公寓",
						new Object[] { R.id.acreageMin, "30", R.id.acreageMax, "50" }, "标题为必填！", null, TiaozaoRent.class, R.id.rent_tv2, "30~50㎡" },
				{ TZ_ErShou_QiuGou_Publish.class, new int[][] { { R.id.quyu, R.id.listview, 2 }, { R.id.shangquan, R.id.listview, 0 },
						{ R.id.bigClass, R.id.listview, 0 }, { R.id.smallClass, R.id.listview, 1 } }, "高新区|大学城|数码产品|电脑",
						new Object[] { R.id.priceMin, "2000", R.id.priceMax, "4000" }, "标题为必填！", null, TiaozaoErShou.class, R.id.tab_tv2,
						"2000~4000元" },
				{ TZ_Job_ZhaoPin_Publish.class, new int[][] { { R.id.quyu, R.id.listview, 2 }, { R.id.shangquan, R.id.listview, 1 },
						{ R.id.hangye, R.id.firstmenu, 0 }, { 0, R.id.secondmenu, 0 }, { R.id.job, R.id.listview, 0 }, { R.id.salary, R.id.listview, 3 },
						{ R.id.education, R.id.listview, 2 }, { R.id.jobProperty, R.id.listview, 0 } },
						"高新区|科技园|IT互联网 -- 软件开发|Java工程师|8000元以上|本科|全职",
						new Object[] { R.id.quantity, "3", R.id.jobAge, "3年", R.id.address, "科技园A座" }, "标题为必填！", null, TiaozaoJob.class, 0,
						"8000元以上" },
				{ TZ_Job_QiuZhi_Publish.class, new int[][] { { R.id.quyu, R.id.listview, 2 }, { R.id.shangquan, R.id.listview, 1 },
						{ R.id.hangye, R.id.firstmenu, 0 }, { 0, R.id.secondmenu, 0 }, { R.id.job, R.id.listview, 1 }, { R.id.salary, R.id.listview, 2 },
						{ R.id.sex, R.id.listview, 1 }, { R.id.province, R.id.listview, 0 }, { R.id.city, R.id.listview, 0 } },
						"高新区|科技园|IT互联网 -- 软件开发|前端工程师|5000-8000元|女|浙江省|杭州市",
						new Object[] { R.id.birthdayYear, "95", R.id.birthdayMonth, "6" }, "标题为必填！",
						new Object[] { R.id.birthdayYear, "1995", "出生日期年格式有误！" }, TiaozaoJob.class, R.id.tab_tv2, "1995-6" },
				{ TZ_Local_QiuGou_Publish.class, new int[][] { { R.id.quyu, R.id.listview, 1 }, { R.id.shangquan, R.id.listview, 0 },
						{ R.id.serviceType, R.id.listview, 0 } }, "城西区|火车站|家政保洁", new Object[0], "标题为必填！", null, TiaozaoLocal.class,
						R.id.tab_tv2, "家政保洁" } };
		// Row layout: f[0] screen, f[1] picks as {field, popup list, row}, f[2] picked texts
		// joined by |, f[3] alternating id/text pairs, f[4] empty-title toast, f[5] optional
		// {field, good value, toast}, f[6] tab host, f[7] tab id (0 keeps the opening tab), f[8] a
		// detail value; e.g. in the QiuZhi row a birthday year of 95 is refused, then 1995 is
		// typed and the detail shows 1995-6.
		for (Object[] f : forms) {
			Class<?> screen = (Class<?>) f[0];
			Activity a = open(screen, new Intent(app, screen));
			List<String> picked = new ArrayList<>();
			for (int[] pick : (int[][]) f[1]) {
				// A field of 0 means the popup left open by the previous firstmenu pick is reused,
				// so no tap is made and the second menu is picked from directly.
				if (pick[0] != 0) {
					// each picker opens again after being closed
					a.findViewById(pick[0]).performClick();
					shadowOf(app).getLatestPopupWindow().dismiss();
					a.findViewById(pick[0]).performClick();
				}
				// popupList searches only the most recent popup, so it must follow the tap that
				// opened it.
				clickRow(popupList(pick[1]), pick[2]);
				settle();
				// A firstmenu pick only fills the second menu and sets no field, so it adds
				// nothing; the next, field-0 pick reads hangye, which then shows both levels
				// joined by " -- ".
				if (pick[1] != R.id.firstmenu) {
					picked.add(text(a, pick[0] != 0 ? pick[0] : R.id.hangye));
				}
			}
			assertEquals(screen.getSimpleName(), f[2], String.join("|", picked));
			// Alternating view id and text pairs; an empty array types nothing.
			Object[] typed = (Object[]) f[3];
			for (int i = 0; i < typed.length; i += 2) {
				type(a, (Integer) typed[i], (String) typed[i + 1]);
			}
			// Introduction, name and phone are filled but the title is left empty, so the first
			// submit must be refused with f[4].
			type(a, R.id.introduce, "说明：" + screen.getSimpleName());
			type(a, R.id.name, "李先生");
			type(a, R.id.phone, "13911112222");
			a.findViewById(R.id.sure).performClick();
			assertEquals(f[4], ShadowToast.getTextOfLatestToast());
			// The screen name in the title ties the first row of the category list to this form.
			String title = "新发布 " + screen.getSimpleName();
			type(a, R.id.title, title);
			Object[] bad = (Object[]) f[5];
			// Only rows with a second rule: the form is sent with the title set to get bad[2],
			// then bad[0] gets the accepted value bad[1].
			if (bad != null) {
				a.findViewById(R.id.sure).performClick();
				assertEquals(bad[2], ShadowToast.getTextOfLatestToast());
				type(a, (Integer) bad[0], (String) bad[1]);
			}
			a.findViewById(R.id.sure).performClick();
			// Success finishes the screen; waiting on isFinishing holds until the reply has been
			// handled, and only then is the toast read.
			waitUntil(a::isFinishing);
			assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
			// Opens the category's tab host fresh and reads the list in the chosen tab, where the
			// new listing must head the rows.
			ListView rows = list((Class<?>) f[6], (Integer) f[7]).findViewById(R.id.listview);
			assertEquals(title, titles(rows).get(0));
			// Position 1 opens the listing whose title is first in titles, so item positions run
			// one ahead of the gathered titles.
			clickRow(rows, 1);
			// values collects every R.id.value text in the detail body; only f[8] and the typed
			// introduction must be among them.
			List<String> shown = values(next(TiaozaoDetailActivity.class).findViewById(R.id.detailContainer));
			assertTrue(shown.toString(), shown.containsAll(Arrays.asList((String) f[8], "说明：" + screen.getSimpleName())));
		}
	}

	@Test
	public void myListingsArePagedAndRepublishAListingPrefilled() {
		login("test", "123456");
		// Nine listings of member 1001, the member logged in as test, with upload times one day
		// apart; the list shows them newest first.
		for (int i = 1; i <= 9; i++) {
			server.data.getAsJsonArray("listings").add(wanted("1001", "我的求购" + i, "2026-12-0" + i + " 10:00:00"));
		}
		My_Tiaozao_List_Activity mine = myListings(R.id.tv2);
		ListView rows = mine.findViewById(R.id.listview);
		// The first page holds eight rows, so the oldest listing waits for load-more.
		assertEquals(Arrays.asList("我的求购9", "我的求购8", "我的求购7", "我的求购6", "我的求购5", "我的求购4", "我的求购3", "我的求购2"), titles(rows));
		mine.onLoadMore();
		settle();
		// Load-more appends, so the ninth title lands at index 8, after the whole first page.
		assertEquals("我的求购1", titles(rows).get(8));

		clickRow(rows, 1);
		TiaozaoDetailActivity detail = next(TiaozaoDetailActivity.class);
		// The listing opened is this member's own, and its re_publish button opens the
		// house-wanted form filled from it.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.re_publish).getVisibility());
		detail.findViewById(R.id.re_publish).performClick();
		TZ_Sale_QiuGou_Publish again = next(TZ_Sale_QiuGou_Publish.class);
		// Settled before the fields are read, so any work the form posts while loading has run.
		settle();
		// Each expected value comes from wanted(): area and circle names, price and acreage
		// bounds, house and residence type, title, contacts, phone and explain.
		assertEquals("城西区|文化广场|80|120|两室|公寓|60|90|我的求购9|张女士|13900001111|南北通透",
				String.join("|", text(again, R.id.quyu), text(again, R.id.shangquan), text(again, R.id.lowPrice), text(again, R.id.highPrice),
						text(again, R.id.huxing), text(again, R.id.leixing), text(again, R.id.acreageMin), text(again, R.id.acreageMax),
						text(again, R.id.title), text(again, R.id.name), text(again, R.id.phone), text(again, R.id.introduce)));
		type(again, R.id.title, "我的求购9 再发");
		again.findViewById(R.id.sure).performClick();
		waitUntil(again::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// onRefresh reloads from the first page, where the re-published copy is newest and the
		// original comes second.
		mine.onRefresh();
		settle();
		assertEquals(Arrays.asList("我的求购9 再发", "我的求购9"), titles(rows).subList(0, 2));
		// The server holds the new listing at index 0; houseTypeId and residenceTypeId are not in
		// wanted(), so the form must have set them from the prefilled picks.
		JsonObject sent = server.data.getAsJsonArray("listings").get(0).getAsJsonObject();
		assertEquals("2|22|2|2|1001", String.join("|", StubServer.str(sent, "areaId"), StubServer.str(sent, "circleId"),
				StubServer.str(sent, "houseTypeId"), StubServer.str(sent, "residenceTypeId"), StubServer.str(sent, "memberID")));
	}

	@Test
	public void publishingNeedsTheLoggedInMembersTokenAndMyListingsAreEachMembersOwn() {
		login("test", "123456");
		// A listing owned by member 1002, which must never appear among member 1001's listings.
		server.data.getAsJsonArray("listings").add(wanted("1002", "小芳的求购", "2026-12-09 10:00:00"));
		// the member logged in again elsewhere: the token this device holds is stale
		server.item("members", "userId", "1001").addProperty("token", "elsewhere");
		// The form is filled completely, so the changed token is the only cause of refusal.
		TZ_Local_QiuGou_Publish a = (TZ_Local_QiuGou_Publish) open(TZ_Local_QiuGou_Publish.class, new Intent(app, TZ_Local_QiuGou_Publish.class));
		a.findViewById(R.id.quyu).performClick();
		clickRow(popupList(R.id.listview), 0);
		a.findViewById(R.id.shangquan).performClick();
		clickRow(popupList(R.id.listview), 0);
		a.findViewById(R.id.serviceType).performClick();
		clickRow(popupList(R.id.listview), 0);
		type(a, R.id.title, "求保洁阿姨");
		type(a, R.id.introduce, "每周一次");
		type(a, R.id.name, "李先生");
		type(a, R.id.phone, "13911112222");
		a.findViewById(R.id.sure).performClick();
		settle();
		// The stale token is refused: the form stays open and nothing is stored.
		assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		// tv10 opens local-wanted listings (SCREENS[9]), still empty because the publish failed.
		assertEquals(0, titles(myListings(R.id.tv10).findViewById(R.id.listview)).size());

		// tv2 opens house-wanted listings; the only one belongs to member 1002, so member 1001
		// sees none.
		assertEquals(0, titles(myListings(R.id.tv2).findViewById(R.id.listview)).size());
		// the second member, with a phone bound so that logging in goes straight back
		server.item("members", "account", "wangfang").addProperty("phone", "13700000002");
		// After logging in as the second member, the same entry must show only that member's
		// listing.
		login("wangfang", "abc123");
		assertEquals(Arrays.asList("小芳的求购"), titles(myListings(R.id.tv2).findViewById(R.id.listview)));
	}

	// ---- what the user sees and taps ----

	/** Logs in through the login screen, as the left menu opens it. */
	static void login(String account, String password) {
		// MemberTest.login returns the login screen, which finishes once login succeeds; waitUntil
		// blocks until it does.
		waitUntil(MemberTest.login(account, password)::isFinishing);
	}

	/** A house-wanted listing of this member, as the list replies carry it. */
	private static JsonObject wanted(String member, String title, String upTime) {
		// Type 2 is the kind that the detail re-publishes through TZ_Sale_QiuGou_Publish; every
		// other field is added as a string.
		JsonObject o = new JsonObject();
		o.addProperty("type", 2);
		for (String[] kv : new String[][] { { "title", title }, { "upTime", upTime }, { "memberID", member }, { "hit", "1" },
				{ "areaId", "2" }, { "areaName", "城西区" }, { "circleId", "22" }, { "circleName", "文化广场" }, { "priceMin", "80" },
				{ "priceMax", "120" }, { "acreageMin", "60" }, { "acreageMax", "90" }, { "houseType", "两室" }, { "residenceTypeName", "公寓" },
				{ "contacts", "张女士" }, { "phone", "13900001111" }, { "explain", "南北通透" }, { "isTop", "0" }, { "isRecommend", "0" } }) {
			o.addProperty(kv[0], kv[1]);
		}
		// An empty photoItems array, so the listing has no photos.
		o.add("photoItems", new com.google.gson.JsonArray());
		return o;
	}

	/** My listings of one type, opened from the left menu's publish list. */
	static My_Tiaozao_List_Activity myListings(int entry) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TZ_Publish_ListActivity.class).putExtra("from", "mypublish");
		// Builds the chooser in mypublish mode and taps the entry; next builds the started list
		// screen, and settle lets its first page load.
		Robolectric.buildActivity(TZ_Publish_ListActivity.class, intent).setup().get().findViewById(entry).performClick();
		My_Tiaozao_List_Activity mine = next(My_Tiaozao_List_Activity.class);
		settle();
		return mine;
	}

	static Activity open(Class<?> screen, Intent intent) {
		// The unchecked cast lets a Class<?> taken from SCREENS or the forms table be built; a
		// class that is not an Activity fails at run time.
		@SuppressWarnings("unchecked")
		Activity a = Robolectric.buildActivity((Class<Activity>) screen, intent).setup().get();
		settle();
		return a;
	}

	/** The list screen shown in a category's tab (tab 0: as it opens, else after tapping that tab). */
	static Activity list(Class<?> hostClass, int tab) {
		// Each tab of the host runs a child activity; a tab of 0 keeps the one shown on opening.
		TabActivity host = (TabActivity) open(hostClass, new Intent(RuntimeEnvironment.getApplication(), hostClass));
		if (tab != 0) {
			host.findViewById(tab).performClick();
			settle();
		}
		// The current child is the activity of the selected tab, whose listview holds the rows.
		return host.getLocalActivityManager().getCurrentActivity();
	}

	static ListView popupList(int id) {
		// Only the latest popup window is searched, so the tap that shows the list must come
		// first.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	static void clickRow(ListView list, int position) {
		ListAdapter a = list.getAdapter();
		// Builds the row view from the adapter and passes its position and id as a real tap would,
		// so the screen's item-click handler runs.
		list.performItemClick(a.getView(position, null, list), position, a.getItemId(position));
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static List<String> titles(ListView list) {
		List<String> out = new ArrayList<>();
		// A list with no adapter yet gives an empty result; each row view is built and searched
		// for listTitle, and a row without one adds nothing.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			collect(list.getAdapter().getView(i, null, list), out);
		}
		return out;
	}

	/** The values of the detail's body lines. */
	static List<String> values(View detailBody) {
		List<String> out = new ArrayList<>();
		collect(detailBody, out, R.id.value);
		return out;
	}

	private static void collect(View v, List<String> out) {
		collect(v, out, R.id.listTitle);
	}

	private static void collect(View v, List<String> out, int id) {
		// Depth-first: a matching view is taken without searching inside it, and otherwise each
		// child is searched in order, so results follow layout order.
		if (v.getId() == id) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), out, id);
			}
		}
	}
}
