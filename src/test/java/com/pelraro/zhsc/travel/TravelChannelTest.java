/*
 * Drives the travel channel's guide list, route tabs, guide and route details, seller page and
 * search under Robolectric against the stub server. The screens load without settle being enough,
 * so each test polls with waitUntil until a list reaches the expected row count or a title
 * appears, and settles after that. Rows are read and tapped with helpers shared from
 * MealChannelTest. A detail can also be opened through an internal-link URL, as an advert would
 * open it, which lets the tests pick listings by id.
 */
package com.pelraro.zhsc.travel;

import static com.pelraro.zhsc.AppTestSupport.next;
import static com.pelraro.zhsc.AppTestSupport.settle;
import static com.pelraro.zhsc.AppTestSupport.waitUntil;
import static com.pelraro.zhsc.food.MealChannelTest.rows;
import static com.pelraro.zhsc.food.MealChannelTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelraro.zhsc.AppTestSupport;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.MealShowActivity;
import com.pelraro.zhsc.activity.MealShowPLActivity;
import com.pelraro.zhsc.activity.MealShowPublishActivity;
import com.pelraro.zhsc.activity.SearchTravelActivity;
import com.pelraro.zhsc.activity.TravelActivity;
import com.pelraro.zhsc.activity.TravelDetailActivity;
import com.pelraro.zhsc.activity.TravelDetailSellerActivity;
import com.pelraro.zhsc.activity.TravelRouteActivity;
import com.pelraro.zhsc.activity.TravelRouteDetailActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The travel channel: guides, routes and their tabs, details, sellers and search. */
@RunWith(RobolectricTestRunner.class)
public class TravelChannelTest {
	/**
	 * Base of the internal link; linked appends the listing id.
	 */
	private static final String TRAVEL_LINK = "http://203.0.113.10:60003/zhsc/interface/internalLink?type=3&id=";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		AppTestSupport.startServer();
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
	}

	/**
	 * The id must name a TextView.
	 */
	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Returns a View visibility constant such as GONE or VISIBLE, for comparing with the layout
	 * state.
	 */
	private static int shown(Activity a, int id) {
		return a.findViewById(id).getVisibility();
	}

	private TravelActivity openTravel() {
		TravelActivity a = Robolectric.buildActivity(TravelActivity.class, new Intent(app, TravelActivity.class)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.ListView);
		// The guide list counts as loaded once it shows four titles.
		waitUntil(() -> rows(list, R.id.listTitle).size() == 4);
		settle();
		return a;
	}

	/** The detail as an advert's internal link opens it. */
	private TravelDetailActivity linked(Activity from, String id) {
		// Only the link is passed; the two leading arguments are null. The started detail is then
		// taken off the queue, and the test waits until its title is filled in.
		TravelDetailActivity.actionStart(from, null, null, TRAVEL_LINK + id);
		TravelDetailActivity d = next(TravelDetailActivity.class);
		waitUntil(() -> text(d, R.id.textTitle).length() > 0);
		settle();
		return d;
	}

	@Test
	public void guidesTabListsGuidesAndTheOtherTabsAndButtonsOpenTheirScreens() {
		TravelActivity a = openTravel();
		ListView list = (ListView) a.findViewById(R.id.ListView);
		assertEquals(Arrays.asList("古镇一日游攻略：吃住行全指南", "黄山看日出的三个最佳位置", "带孩子出游的行李清单", "冬季赏雪去哪儿"),
				rows(list, R.id.listTitle));
		// the pull header and the adverts' pager
		assertEquals(2, list.getHeaderViewsCount());
		// There are two header views, so the header count plus one is the second guide.
		tapRow(list, list.getHeaderViewsCount() + 1);
		TravelDetailActivity d = next(TravelDetailActivity.class);
		assertEquals("黄山看日出的三个最佳位置", text(d, R.id.textTitle));
		// A guide opened from the list hides the seller block.
		assertEquals(View.GONE, shown(d, R.id.ll_seller));

		a.findViewById(R.id.tab2).performClick();
		next(TravelRouteActivity.class);
		a.findViewById(R.id.tab4).performClick();
		// Both the fourth tab and the floating button pass TYPE "2" to their screens.
		assertEquals("2", next(MealShowActivity.class).getIntent().getStringExtra("TYPE"));
		a.findViewById(R.id.float_bt).performClick();
		assertEquals("2", next(MealShowPublishActivity.class).getIntent().getStringExtra("TYPE"));
		a.findViewById(R.id.btnSearch).performClick();
		next(SearchTravelActivity.class);
	}

	@Test
	public void routesArePagedAndEachTabListsItsSubType() {
		TravelRouteActivity r = Robolectric.buildActivity(TravelRouteActivity.class, new Intent(app, TravelRouteActivity.class)).setup().get();
		ListView list = (ListView) r.findViewById(R.id.ListView);
		// The first page holds eight routes; one load-more brings the total to ten.
		waitUntil(() -> rows(list, R.id.listTitle).size() == 8);
		r.onLoadMore();
		waitUntil(() -> rows(list, R.id.listTitle).size() == 10);

		int[] tabs = { R.id.tab2, R.id.tab3, R.id.tab4 };
		String[] firsts = { "千岛湖两日游", "黄山三日游", "泰国普吉岛六日游" };
		int[] sizes = { 4, 3, 3 };
		for (int i = 0; i < tabs.length; i++) {
			r.findViewById(tabs[i]).performClick();
			String first = firsts[i];
			// The first title gets its own effectively final local so the lambda can capture it.
			// The wait is on the first title because the old list could already have the expected
			// size.
			waitUntil(() -> rows(list, R.id.listTitle).get(0).equals(first));
			settle();
			assertEquals(sizes[i], rows(list, R.id.listTitle).size());
		}
		// Opens the third row of the last tab's list.
		tapRow(list, list.getHeaderViewsCount() + 2);
		TravelRouteDetailActivity d = next(TravelRouteDetailActivity.class);
		assertEquals("新加坡五日游", text(d, R.id.textTitle));
	}

	@Test
	public void linkedDetailShowsARouteWithSellerAndCouponAndAGuideWithout() {
		TravelActivity a = openTravel();
		// Listing 4 is a route with a seller and a coupon.
		TravelDetailActivity d = linked(a, "4");
		assertEquals("黄山三日游", text(d, R.id.textTitle));
		assertEquals("76", text(d, R.id.textHit));
		assertEquals("1280元", text(d, R.id.textInfo1));
		assertEquals("代金券 100元", text(d, R.id.coupon));
		assertEquals("山水国旅", text(d, R.id.sellerName));
		assertEquals(View.VISIBLE, shown(d, R.id.action_bar));
		d.findViewById(R.id.btn_phone).performClick();
		// Calling and messaging both use the seller's number, as a tel: and an smsto: URI.
		assertEquals("tel:0571-86000012", shadowOf(app).getNextStartedActivity().getDataString());
		d.findViewById(R.id.btn_message).performClick();
		assertEquals("smsto:0571-86000012", shadowOf(app).getNextStartedActivity().getDataString());
		d.findViewById(R.id.seller).performClick();
		TravelDetailSellerActivity s = next(TravelDetailSellerActivity.class);
		assertEquals("http://203.0.113.10:60003/zhsc/page/seller/detail.html?id=12",
				shadowOf((WebView) s.findViewById(R.id.webContent)).getLastLoadedUrl());
		// counted on opening
		assertEquals("77", text(linked(a, "4"), R.id.textHit));

		// a route without a coupon hides the coupon row
		TravelDetailActivity free = linked(a, "3");
		assertEquals(View.GONE, shown(free, R.id.coupon_ll));
		assertEquals(View.VISIBLE, shown(free, R.id.ll_seller));
		// a guide hides seller, coupon and the contact bar
		TravelDetailActivity guide = linked(a, "11");
		assertEquals(View.GONE, shown(guide, R.id.ll_seller));
		assertEquals(View.GONE, shown(guide, R.id.coupon_ll));
		assertEquals(View.GONE, shown(guide, R.id.action_bar));
	}

	@Test
	public void routeDetailShowsTheRouteItsCommentsAndSeller() {
		TravelRouteActivity r = Robolectric.buildActivity(TravelRouteActivity.class, new Intent(app, TravelRouteActivity.class)).setup().get();
		ListView list = (ListView) r.findViewById(R.id.ListView);
		waitUntil(() -> rows(list, R.id.listTitle).size() == 8);
		// The header count is the position of the first route.
		tapRow(list, list.getHeaderViewsCount());
		TravelRouteDetailActivity d = next(TravelRouteDetailActivity.class);
		settle();
		assertEquals("千岛湖两日游", text(d, R.id.textTitle));
		assertEquals("代金券 50元", text(d, R.id.coupon));
		assertEquals("周经理", text(d, R.id.textContract));
		// The route detail lists its comments by their content text.
		assertEquals(Arrays.asList("导游很专业", "行程安排很合理"), rows((ListView) d.findViewById(R.id.listview), R.id.content));
		d.findViewById(R.id.more_pinglun).performClick();
		MealShowPLActivity pl = next(MealShowPLActivity.class);
		// The "more comments" screen gets TYPE "4" for routes.
		assertEquals("4", pl.getIntent().getStringExtra("TYPE"));
		d.findViewById(R.id.btn_phone).performClick();
		assertEquals(Intent.ACTION_CALL, shadowOf(app).getNextStartedActivity().getAction());
		d.findViewById(R.id.seller).performClick();
		next(TravelDetailSellerActivity.class);

		// a route without a coupon
		tapRow(list, list.getHeaderViewsCount() + 2);
		// Taps the routes screen again, which is still open, to open a second route.
		TravelRouteDetailActivity free = next(TravelRouteDetailActivity.class);
		assertEquals("古镇水乡一日游", text(free, R.id.textTitle));
		assertEquals(View.GONE, shown(free, R.id.coupon_ll));
	}

	@Test
	public void searchFindsRoutesAndGuidesByKeyAndOpensOne() {
		SearchTravelActivity s = Robolectric.buildActivity(SearchTravelActivity.class, new Intent(app, SearchTravelActivity.class)).setup().get();
		ListView list = (ListView) s.findViewById(R.id.listview);
		((EditText) s.findViewById(R.id.search)).setText("黄山");
		waitUntil(() -> rows(list, R.id.listTitle).size() == 2);
		assertEquals(Arrays.asList("黄山三日游", "黄山看日出的三个最佳位置"), rows(list, R.id.listTitle));
		tapRow(list, 0);
		// The first result is a route, so it opens the route detail, not the guide detail.
		TravelRouteDetailActivity d = next(TravelRouteDetailActivity.class);
		assertEquals("黄山三日游", text(d, R.id.textTitle));
	}
}
