/*
 * Drives the food channel's screens under Robolectric against the test server started before each
 * test, asserting on what lists and text views show once loading settles. Each test builds an
 * activity, waits with waitUntil for its rows, then acts through clicks, filter popup picks or row
 * taps, and follows the screen it starts with next. rows and tapRow read and tap list rows as the
 * adapters draw them, skipping header and footer views, and the show tests reuse them. The
 * location is read from a system property set before and cleared after every test, so a test that
 * wants none clears it first.
 */
package com.pelraro.zhsc.food;

import static com.pelraro.zhsc.AppTestSupport.next;
import static com.pelraro.zhsc.AppTestSupport.settle;
import static com.pelraro.zhsc.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelraro.zhsc.AppTestSupport;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.MealActivity;
import com.pelraro.zhsc.activity.MealDetailActivity;
import com.pelraro.zhsc.activity.MealDetailSellerActivity;
import com.pelraro.zhsc.activity.MealShowActivity;
import com.pelraro.zhsc.activity.MealShowPLActivity;
import com.pelraro.zhsc.activity.MealShowPublishActivity;
import com.pelraro.zhsc.activity.SearchMealActivity;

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

/** The food channel: meals with the location, filters, detail, seller and search. */
@RunWith(RobolectricTestRunner.class)
public class MealChannelTest {
	/**
	 * Prefix of an advert's internal link; a meal id is appended to it, as the detail test does
	 * with "1".
	 */
	private static final String MEAL_LINK = "http://203.0.113.10:60003/zhsc/interface/internalLink?type=2&id=";
	/**
	 * Used to build intents and, through its shadow, to read the latest popup and the started
	 * activities.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppTestSupport.startServer();
		// Longitude, latitude and area name, comma separated; the distances asserted in the
		// first-load test depend on this point.
		System.setProperty("zhsc.location", "120.2,30.27,城东区");
	}

	@After
	public void tearDown() {
		// Cleared so the location cannot reach later tests; settle lets pending loads end before
		// the next test starts.
		System.clearProperty("zhsc.location");
		settle();
	}

	/** The texts of view id in each data row of the list, as the rows show them. */
	public static List<String> rows(ListView list, int id) {
		List<String> texts = new ArrayList<String>();
		// No adapter means no first load yet, so an empty list lets waitUntil poll safely before
		// data arrives.
		if (list.getAdapter() == null) {
			return texts;
		}
		// Counts only data rows: with 2 headers, 1 footer and an adapter count of 11, i runs from
		// 2 to 9, giving 8 texts.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			// A null convertView makes the adapter build a fresh row, so each text comes from its
			// own position and not from a reused view.
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
		}
		return texts;
	}

	/** Taps row position of a list as a finger would: the listener gets the row's view. */
	public static void tapRow(AdapterView<?> list, int position) {
		// The row view passed to the listener is built fresh, and the position doubles as the row
		// id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private MealActivity openMeals() {
		// setup takes the activity to resumed and visible, and the tests then wait for its first
		// load without any further action.
		return Robolectric.buildActivity(MealActivity.class, new Intent(app, MealActivity.class)).setup().get();
	}

	/** Picks row position in the list of the filter popup shown last. */
	private void pick(int listId, int position) {
		// The latest popup is the one the last filter tap opened; each filter's list is found by
		// id inside it.
		ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(listId);
		// Popup entries may load asynchronously, so it waits until the list holds at least
		// position + 1 rows.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		tapRow(list, position);
		// Lets the reload the pick starts finish before the caller asserts on the meal list.
		settle();
	}

	@Test
	public void firstLoadFollowsTheLocationPagesOnAndOpensTheMeal() {
		MealActivity a = openMeals();
		ListView list = (ListView) a.findViewById(R.id.ListView);
		// The first page holds 8 meals.
		waitUntil(() -> rows(list, R.id.listTitle).size() == 8);
		settle();
		assertEquals("招牌红烧肉", rows(list, R.id.listTitle).get(0));
		assertEquals(Arrays.asList("147m", "147m", "5km"), rows(list, R.id.upTime).subList(0, 3));
		// the pull header and the adverts' pager
		assertEquals(2, list.getHeaderViewsCount());

		// The second page adds 2 meals, and a third request finds none, so it only toasts while
		// the list stays at 10.
		a.onLoadMore();
		waitUntil(() -> rows(list, R.id.listTitle).size() == 10);
		a.onLoadMore();
		settle();
		assertEquals("已无更多数据", ShadowToast.getTextOfLatestToast());
		assertEquals(10, rows(list, R.id.listTitle).size());

		// Header views come first, so headers + 9 is the tenth and last meal.
		tapRow(list, list.getHeaderViewsCount() + 9);
		MealDetailActivity d = next(MealDetailActivity.class);
		assertEquals("酱鸭", text(d, R.id.textTitle));
	}

	@Test
	public void withoutALocationNothingLoadsUntilARefresh() {
		// Cleared before the activity is built, so it opens without a location.
		System.clearProperty("zhsc.location");
		MealActivity a = openMeals();
		ListView list = (ListView) a.findViewById(R.id.ListView);
		settle();
		// Without a location the first load is skipped, leaving no rows.
		assertEquals(0, rows(list, R.id.listTitle).size());

		a.onRefresh();
		waitUntil(() -> rows(list, R.id.listTitle).size() == 8);
		// A refresh loads the meals, but with no location the distance text stays empty.
		assertEquals("", rows(list, R.id.upTime).get(0));
	}

	@Test
	public void filtersNarrowAndReorderTheMeals() {
		MealActivity a = openMeals();
		ListView list = (ListView) a.findViewById(R.id.ListView);
		waitUntil(() -> rows(list, R.id.listTitle).size() == 8);

		// 区域: 城东区, then its circle 东站
		a.findViewById(R.id.filter1_tv).performClick();
		// In the area popup, position 1 of the first list is the area and position 1 of the second
		// list is one of its circles.
		pick(R.id.firstmenu, 1);
		pick(R.id.secondmenu, 1);
		assertEquals(Arrays.asList("酱鸭"), rows(list, R.id.listTitle));
		// The picked circle's name replaces the filter label.
		assertEquals("东站", text(a, R.id.filter_tv1));
		// 菜系 川菜 with it: none
		a.findViewById(R.id.filter2_tv).performClick();
		pick(R.id.listview, 2);
		assertEquals(0, rows(list, R.id.listTitle).size());
		// An empty result clears the list and toasts instead of keeping the old rows.
		assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
		// 区域 不限: the 川菜 of every area
		a.findViewById(R.id.filter1_tv).performClick();
		pick(R.id.firstmenu, 0);
		assertEquals(Arrays.asList("麻辣鸳鸯锅", "毛肚拼盘"), rows(list, R.id.listTitle));
		// 排序 价格最低
		a.findViewById(R.id.filter3_tv).performClick();
		// Position 4 of the sort list reorders the two remaining meals by price, the cheaper
		// first.
		pick(R.id.listview, 4);
		assertEquals(Arrays.asList("毛肚拼盘", "麻辣鸳鸯锅"), rows(list, R.id.listTitle));
		// the area popup opened and closed without a pick leaves the area unfiltered
		a.findViewById(R.id.filter1_tv).performClick();
		shadowOf(app).getLatestPopupWindow().dismiss();
		a.findViewById(R.id.filter2_tv).performClick();
		pick(R.id.listview, 1);
		// The cuisine pick at position 1 returns meals from any area, because the dismissed popup
		// changed nothing.
		assertEquals(Arrays.asList("酱鸭", "招牌红烧肉", "清蒸鲈鱼"), rows(list, R.id.listTitle));
	}

	@Test
	public void channelButtonsOpenPublishingShowsAndSearch() {
		MealActivity a = openMeals();
		a.findViewById(R.id.float_bt).performClick();
		MealShowPublishActivity p = next(MealShowPublishActivity.class);
		// The publish screen is opened with TYPE "1".
		assertEquals("1", p.getIntent().getStringExtra("TYPE"));
		a.findViewById(R.id.filter4_tv).performClick();
		MealShowActivity s = next(MealShowActivity.class);
		assertEquals("秀一秀", text(s, R.id.title));
		a.findViewById(R.id.btnSearch).performClick();
		next(SearchMealActivity.class);
	}

	@Test
	public void detailShowsTheMealCountsTheHitAndHandsOnCallAndSms() {
		// as an advert's internal link on the food channel opens it
		MealActivity a = openMeals();
		// Opens the detail the way an advert's link does, with a null second argument and meal id
		// 1.
		MealDetailActivity.actionStart(a, null, MEAL_LINK + "1");
		MealDetailActivity d = next(MealDetailActivity.class);
		// The detail loads asynchronously, so it waits for the title before reading the other
		// fields.
		waitUntil(() -> text(d, R.id.textTitle).equals("招牌红烧肉"));
		settle();
		// 41 views as loaded; the reopening below expects 42 because this opening was counted.
		assertEquals("41", text(d, R.id.textHit));
		assertEquals("48元", text(d, R.id.textInfo1));
		assertEquals("王老板", text(d, R.id.textContract));
		assertEquals("老街家常菜", text(d, R.id.sellerName));
		ListView comments = (ListView) d.findViewById(R.id.listview);
		assertEquals(Arrays.asList("红烧肉入口即化", "周末人多要排队", "分量很足"), rows(comments, R.id.content));

		d.findViewById(R.id.btn_phone).performClick();
		// The call and SMS intents go to other apps, so they are read directly from the started
		// activities rather than through next.
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:0571-88000001", call.getDataString());
		d.findViewById(R.id.btn_message).performClick();
		assertEquals("smsto:0571-88000001", shadowOf(app).getNextStartedActivity().getDataString());
		d.findViewById(R.id.more_pinglun).performClick();
		MealShowPLActivity pl = next(MealShowPLActivity.class);
		// The meal detail opens the comment screen with TYPE "3".
		assertEquals("3", pl.getIntent().getStringExtra("TYPE"));

		// the view was counted: the next opening shows it
		MealDetailActivity.actionStart(a, null, MEAL_LINK + "1");
		MealDetailActivity again = next(MealDetailActivity.class);
		waitUntil(() -> text(again, R.id.textHit).equals("42"));
	}

	@Test
	public void sellerListsItsMealsAndThePickedOneFillsTheDetail() {
		MealActivity a = openMeals();
		ListView list = (ListView) a.findViewById(R.id.ListView);
		waitUntil(() -> rows(list, R.id.listTitle).size() == 8);
		// The first data row sits right after the header views.
		tapRow(list, list.getHeaderViewsCount());
		MealDetailActivity d = next(MealDetailActivity.class);
		settle();
		d.findViewById(R.id.seller).performClick();
		MealDetailSellerActivity s = next(MealDetailSellerActivity.class);
		ListView meals = (ListView) s.findViewById(R.id.listview);
		waitUntil(() -> rows(meals, R.id.listTitle).size() == 3);
		assertEquals(Arrays.asList("招牌红烧肉", "清蒸鲈鱼", "酱鸭"), rows(meals, R.id.listTitle));
		assertEquals("10:00-22:00", text(s, R.id.opentime));

		tapRow(meals, 1);
		// Picking a meal ends the seller screen with a result rather than starting a new detail.
		assertTrue(s.isFinishing());
		// Robolectric does not deliver results by itself, so the seller's result code and intent
		// are handed to the detail, matched to the intent that started the seller screen.
		shadowOf(d).receiveResult(s.getIntent(), shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
		settle();
		assertEquals("清蒸鲈鱼", text(d, R.id.textTitle));
		assertEquals("68元", text(d, R.id.textInfo1));
		// 清蒸鲈鱼 has no comments: the first meal's are gone
		assertEquals(0, ((ListView) d.findViewById(R.id.listview)).getCount());
		assertEquals("暂无评论，点击前去评论、点赞", text(d, R.id.more_pinglun));
	}

	@Test
	public void searchFindsMealsByKeyAndOpensOne() {
		SearchMealActivity s = Robolectric.buildActivity(SearchMealActivity.class, new Intent(app, SearchMealActivity.class)).setup().get();
		ListView list = (ListView) s.findViewById(R.id.listview);
		((EditText) s.findViewById(R.id.search)).setText("鱼");
		// Typing the key starts the search with no button press; 2 meals match.
		waitUntil(() -> rows(list, R.id.listTitle).size() == 2);
		assertEquals(Arrays.asList("清蒸鲈鱼", "红烧江鱼"), rows(list, R.id.listTitle));
		tapRow(list, 1);
		MealDetailActivity d = next(MealDetailActivity.class);
		assertEquals("红烧江鱼", text(d, R.id.textTitle));

		((EditText) s.findViewById(R.id.search)).setText("烧烤");
		// A key with no match empties the adapter.
		waitUntil(() -> list.getAdapter().getCount() == 0);
	}
}
