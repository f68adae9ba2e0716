/*
 * Drives the app's start against a stub server started before each test. The tests cover the
 * splash starting push and then opening home, the home sections and adverts, how home copes with
 * failing or empty adverts and no network, auto-login, the version popup and the right menu. Home
 * is built with an explicit intent and settled. The section helper finds a section row by the text
 * of its textTitle, and sections counts such rows. Route and data changes on the server take
 * effect for the requests made after them, so each change sits just before the screen or refresh
 * it is meant to affect.
 */
package com.pelraro.zhsc.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.JsonObject;
import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.AppTestSupport;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.AvertActivity;
import com.pelraro.zhsc.activity.HomeActivity;
import com.pelraro.zhsc.activity.InitActivity;
import com.pelraro.zhsc.activity.MealActivity;
import com.pelraro.zhsc.activity.MealDetailActivity;
import com.pelraro.zhsc.activity.NewsDetailActivity;
import com.pelraro.zhsc.activity.TiaozaoActivity2;
import com.pelraro.zhsc.activity.TiaozaoErShou;
import com.pelraro.zhsc.activity.TiaozaoSale;
import com.pelraro.zhsc.activity.TravelActivity;
import com.pelraro.zhsc.activity.ZixunActivity;
import com.pelraro.zhsc.dict.EnumZixunType;
import com.pelraro.zhsc.security.TripleDES;
import com.pelraro.zhsc.util.SharedPreferencesUtil;
import com.pelraro.zhsc.util.UpdateService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The start: the splash, the home screen, auto-login, the version check, the right menu. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
	/**
	 * The stub server whose routes and data the tests swap and edit.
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

	/**
	 * Builds a new HomeActivity and settles, so its sections, adverts and version check are in
	 * before it is used.
	 */
	private HomeActivity home() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup().get();
		AppTestSupport.settle();
		return home;
	}

	/** The section of the home list whose title is the given one. */
	private static View section(HomeActivity home, String title) {
		XListView list = home.findViewById(R.id.xListView);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			TextView t = v.findViewById(R.id.textTitle);
			if (t != null && title.equals(t.getText().toString())) {
				return v;
			}
		}
		return null;
	}

	/**
	 * Counts the rows that have a textTitle, so a healthy home gives 4: 资讯, 跳蚤, 美食 and 旅游.
	 */
	private static int sections(HomeActivity home) {
		XListView list = home.findViewById(R.id.xListView);
		int n = 0;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getView(i, null, list).findViewById(R.id.textTitle) != null) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void splashStartsPushThenOpensHome() {
		Robolectric.buildActivity(InitActivity.class, new Intent(Intent.ACTION_MAIN).setClass(app, InitActivity.class)).setup();
		// The push library's static fields show it got the API key and a custom notification
		// builder under id 1 with the app's layout.
		assertEquals("placeholder-push-api-key", ReflectionHelpers.getStaticField(PushManager.class, "apiKey"));
		SparseArray<?> builders = ReflectionHelpers.getStaticField(PushManager.class, "builders");
		assertEquals(R.layout.notification_custom_builder, (int) ReflectionHelpers.getField(builders.get(1), "layoutId"));
		// No screen is started during setup; HomeActivity is only fetched afterwards with next.
		assertNull(shadowOf(app).peekNextStartedActivity());
		AppTestSupport.next(HomeActivity.class);
	}

	@Test
	public void homeShowsItsSectionsAndOpensChannelsAndDetails() {
		HomeActivity home = home();
		TextView advertTitle = home.findViewById(R.id.tv_title);
		assertEquals(server.list("adverts").get(0).get("title").getAsString(), advertTitle.getText().toString());
		// Expected rows per section in the same order as titles; the section title doubles as the
		// assertion message.
		int[] rows = { 5, 4, 4, 4 };
		String[] titles = { "资讯频道", "跳蚤频道", "美食频道", "旅游频道" };
		for (int i = 0; i < titles.length; i++) {
			ListView list = section(home, titles[i]).findViewById(R.id.listview);
			assertEquals(titles[i], rows[i], list.getAdapter().getCount());
		}
		section(home, "美食频道").findViewById(R.id.textMore).performClick();
		AppTestSupport.next(MealActivity.class);
		section(home, "跳蚤频道").findViewById(R.id.textTitle2).performClick();
		AppTestSupport.next(TiaozaoErShou.class);
		ListView news = section(home, "资讯频道").findViewById(R.id.listview);
		news.performItemClick(news.getAdapter().getView(0, null, news), 0, 0);
		AppTestSupport.next(NewsDetailActivity.class);
		home.findViewById(R.id.btn_lvyou).performClick();
		AppTestSupport.next(TravelActivity.class);
	}

	/**
	 * Advert 0 is a web link and opens AvertActivity with its url. Advert 1 links inside the app
	 * and opens MealDetailActivity.
	 */
	@Test
	public void advertLinksOpenThePageOrTheInnerDetail() {
		HomeActivity home = home();
		android.support.v4.view.ViewPager pager = home.findViewById(R.id.vp);
		pager.getChildAt(0).performClick();
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(AvertActivity.class.getName(), web.getComponent().getClassName());
		assertEquals(server.list("adverts").get(0).get("url").getAsString(), web.getStringExtra("detailURL"));
		// Moving to page 1 and settling lets the pager lay out child 1 before it is clicked.
		pager.setCurrentItem(1);
		AppTestSupport.settle();
		pager.getChildAt(1).performClick();
		assertEquals(MealDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Home must end with exactly 4 sections each time: when adverts fail, when they come back on
	 * refresh (not twice 4), when they are an empty array, and when home opens offline and a
	 * refresh later succeeds.
	 */
	@Test
	public void homeBuildsItsSectionsOnceWhenAdvertsFailOrAreEmpty() {
		StubServer.Route adverts = server.routes.remove("newAdvert");
		HomeActivity home = home();
		assertEquals(4, sections(home));
		server.routes.put("newAdvert", adverts);
		home.onRefresh();
		AppTestSupport.settle();
		assertEquals(4, sections(home));

		server.data.add("adverts", new com.google.gson.JsonArray());
		assertEquals(4, sections(home()));

		// 断网打开时没有栏目，联网后下拉刷新补上；资讯刷新失败时原来的行仍能打开
		System.setProperty("http.proxyPort", "1");
		HomeActivity offline = home();
		server.pointJvmHere();
		offline.onRefresh();
		AppTestSupport.settle();
		assertEquals(4, sections(offline));
		section(offline, "美食频道").findViewById(R.id.textMore).performClick();
		AppTestSupport.next(MealActivity.class);
		// The news route is gone for one refresh only, so that refresh fails; the row kept from
		// before must still open its detail.
		StubServer.Route newsList = server.routes.remove("getNewsList.aspx");
		offline.onRefresh();
		AppTestSupport.settle();
		server.routes.put("getNewsList.aspx", newsList);
		ListView news = section(offline, "资讯频道").findViewById(R.id.listview);
		news.performItemClick(news.getAdapter().getView(0, null, news), 0, 0);
		AppTestSupport.next(NewsDetailActivity.class);
	}

	/**
	 * Stored login state makes the splash log in by itself, saving the token and the first
	 * member's name and phone. The same account with another password must leave token and name
	 * empty.
	 */
	@Test
	public void autoLoginSavesTheMemberAndAWrongPasswordSavesNothing() {
		SharedPreferencesUtil sp = new SharedPreferencesUtil(app);
		sp.saveBoolean("isLogined", true);
		sp.saveString("account", "test");
		sp.saveString("password", TripleDES.encryptIfNotEmptyStr("MTIzNDU2")); // as LoginActivity stores 123456
		Robolectric.buildActivity(InitActivity.class).setup();
		// The token is written once the login answer comes back, so its appearance is what the
		// test waits for.
		AppTestSupport.waitUntil(() -> !sp.getString("token", "").isEmpty());
		JsonObject member = server.list("members").get(0);
		assertEquals(member.get("name").getAsString(), sp.getString("name", ""));
		assertEquals(member.get("phone").getAsString(), sp.getString("phone", ""));

		// The token and name are removed first, so the empty values checked below can only mean
		// the second login saved nothing.
		sp.remove("token");
		sp.remove("name");
		sp.saveString("password", TripleDES.encryptIfNotEmptyStr("d3Jvbmc=")); // "wrong"
		Robolectric.buildActivity(InitActivity.class).setup();
		AppTestSupport.settle();
		assertEquals("", sp.getString("token", ""));
		assertEquals("", sp.getString("name", ""));
	}

	/**
	 * The popup shows the server's clientInfo. Sure closes it and starts UpdateService, which,
	 * once run, starts a view intent for an APK package. Cancel closes it. With the server's
	 * version set to 1.0, no new popup appears.
	 */
	@Test
	public void versionPopupDownloadsOnSureClosesOnCancelAndStaysAwayWhenCurrent() {
		home();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		TextView message = popup.getContentView().findViewById(R.id.message);
		assertEquals(server.data.getAsJsonObject("version").get("clientInfo").getAsString(), message.getText().toString());
		popup.getContentView().findViewById(R.id.sure).performClick();
		assertFalse(popup.isShowing());
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		// Robolectric does not run started services by itself, so the service is built from the
		// captured intent and given one start command, with flags 0 and start id 1.
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		AppTestSupport.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent installer = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, installer.getAction());
		assertEquals("application/vnd.android.package-archive", installer.getType());

		home();
		popup = shadowOf(app).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.cancel).performClick();
		assertFalse(popup.isShowing());

		server.data.getAsJsonObject("version").addProperty("clientVersion", "1.0");
		home();
		// The latest popup being still the cancelled one shows this home showed no popup.
		assertTrue(popup == shadowOf(app).getLatestPopupWindow());
	}

	/**
	 * The 体育 entry opens the news channel with type TY under "p_zixun_type". Each further entry,
	 * with the menu reopened before it, starts the screen at the same index of opens.
	 */
	@Test
	public void rightMenuOpensEachChannel() {
		HomeActivity home = home();
		home.findViewById(R.id.btnNav).performClick();
		assertTrue(home.findViewById(R.id.nav_zixun_tiyu).isShown());
		home.findViewById(R.id.nav_zixun_tiyu).performClick();
		Intent news = AppTestSupport.next(ZixunActivity.class).getIntent();
		assertEquals(EnumZixunType.TY, news.getSerializableExtra("p_zixun_type"));
		int[] entries = { R.id.nav_tiaozao_home, R.id.nav_tiaozao_fwmm, R.id.nav_meals_home, R.id.nav_travel_home, R.id.nav_home };
		Class<?>[] opens = { TiaozaoActivity2.class, TiaozaoSale.class, MealActivity.class, TravelActivity.class, HomeActivity.class };
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(R.id.btnNav).performClick();
			home.findViewById(entries[i]).performClick();
			assertEquals(opens[i].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
