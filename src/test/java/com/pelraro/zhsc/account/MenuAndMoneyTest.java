/*
 * Opens the left menu on the home screen and the account, funds, pay and settings screens against
 * the stub server. It checks which screen each entry starts, what the screens show from the
 * server's data, and what they leave in the preferences or on the server. started() pops the next
 * intent Robolectric recorded, so each click is checked right after it and earlier intents are
 * cleared first. Logging in reuses MemberTest.login, and a child screen's result is handed back to
 * home by hand with receiveResult.
 */
package com.pelraro.zhsc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelraro.zhsc.AppTestSupport;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.AboutActivity;
import com.pelraro.zhsc.activity.AccountManagerActivity;
import com.pelraro.zhsc.activity.HomeActivity;
import com.pelraro.zhsc.activity.LoginActivity;
import com.pelraro.zhsc.activity.MyFundsActivity;
import com.pelraro.zhsc.activity.MyShowActivity;
import com.pelraro.zhsc.activity.PayActivity;
import com.pelraro.zhsc.activity.PayDetailActivity;
import com.pelraro.zhsc.activity.PersonActivity;
import com.pelraro.zhsc.activity.ResetPasswordActivity;
import com.pelraro.zhsc.activity.SetActivity;
import com.pelraro.zhsc.activity.TZ_Publish_ListActivity;
import com.pelraro.zhsc.activity.invite.InviteActivity;
import com.pelraro.zhsc.fragment.LeftMenuFragment;
import com.pelraro.zhsc.util.SharedPreferencesUtil;
import com.pelraro.zhsc.util.UpdateService;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The left menu and its screens: account manager, person, funds, pay, settings. */
@RunWith(RobolectricTestRunner.class)
public class MenuAndMoneyTest {
	/**
	 * The running stub server, read to compare the screens with the orders, members and version it
	 * holds.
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
	 * Waits until the login screen finishes, so the token and member are stored before the next
	 * screen reads them.
	 */
	private void loggedIn() {
		AppTestSupport.waitUntil(MemberTest.login("test", "123456")::isFinishing);
	}

	private ActivityController<HomeActivity> home() {
		// The explicit intent gives the home screen the one it would get when started normally.
		ActivityController<HomeActivity> c = Robolectric.buildActivity(HomeActivity.class, new Intent(app, HomeActivity.class)).setup();
		AppTestSupport.settle();
		// Drops whatever home started while settling, so started() sees only what the next click
		// starts.
		shadowOf(app).clearNextStartedActivities();
		// Callers press the menu's entries after this click without pressing the account button
		// again.
		c.get().findViewById(R.id.btnAcount).performClick();
		return c;
	}

	private String started() {
		Intent next = shadowOf(app).getNextStartedActivity();
		// Null when the app started nothing; an intent with no component would throw here.
		return next == null ? null : next.getComponent().getClassName();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void leftMenuShowsTheMemberAndOpensItsEntries() {
		ActivityController<HomeActivity> c = home();
		HomeActivity home = c.get();
		// With no member the login prompt shows and every entry, login included, starts the login
		// screen.
		assertTrue(home.findViewById(R.id.login_tv).isShown());
		int[] entries = { R.id.fund, R.id.pay, R.id.tzpublish, R.id.mymealshow, R.id.mytravelshow, R.id.invite, R.id.login };
		for (int id : entries) {
			home.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), started());
		}
		home.findViewById(R.id.login).performClick();
		LoginActivity login = AppTestSupport.next(LoginActivity.class);
		// Home is paused while the login screen is in front and resumed after the result, as the
		// system would order it.
		c.pause();
		MemberTest.type(login, R.id.account, "test");
		MemberTest.type(login, R.id.password, "123456");
		login.findViewById(R.id.btnLogin).performClick();
		AppTestSupport.waitUntil(login::isFinishing);
		// The member reaches home only through this result: the name below is set from it.
		shadowOf(home).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals("小明", text(home, R.id.name));
		c.resume();
		// 回到首页时余额从 Member_GetPayRecord 取
		AppTestSupport.waitUntil(() -> "余额：100.00元".equals(text(home, R.id.vMoney)));

		// Matched to entries by index: both show entries open MyShowActivity, and the login entry
		// now opens the person screen.
		Class<?>[] screens = { MyFundsActivity.class, PayActivity.class, TZ_Publish_ListActivity.class, MyShowActivity.class,
				MyShowActivity.class, InviteActivity.class, PersonActivity.class };
		for (int i = 0; i < entries.length; i++) {
			home.findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), started());
		}
	}

	@Test
	public void accountManagerEntriesNeedAMember() {
		// Paired with the screens below by index.
		int[] entries = { R.id.person, R.id.resetpassword, R.id.mypay, R.id.myfunds };
		Class<?>[] screens = { PersonActivity.class, ResetPasswordActivity.class, PayActivity.class, MyFundsActivity.class };
		Intent intent = new Intent(app, AccountManagerActivity.class).putExtra("FromClass", LeftMenuFragment.class);
		for (int id : entries) {
			// A fresh screen per entry; without a member each one starts login.
			Robolectric.buildActivity(AccountManagerActivity.class, intent).setup().get().findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), started());
		}
		loggedIn();
		// Clears the intents the login left so started() reads only each entry's own.
		shadowOf(app).clearNextStartedActivities();
		for (int i = 0; i < entries.length; i++) {
			Robolectric.buildActivity(AccountManagerActivity.class, intent).setup().get().findViewById(entries[i]).performClick();
			assertEquals(screens[i].getName(), started());
		}
	}

	@Test
	public void personShowsTheMemberAndLogsOut() {
		loggedIn();
		HomeActivity home = home().get();
		assertEquals("小明", text(home, R.id.name));
		home.findViewById(R.id.login).performClick();
		PersonActivity p = AppTestSupport.next(PersonActivity.class);
		assertEquals("test", text(p, R.id.account));
		assertEquals("张明", text(p, R.id.realName));

		// Logout finishes the person screen synchronously; home, given the result, shows the login
		// prompt with an empty name.
		p.findViewById(R.id.logout).performClick();
		assertTrue(p.isFinishing());
		shadowOf(home).receiveResult(p.getIntent(), shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
		assertTrue(home.findViewById(R.id.login_tv).isShown());
		assertEquals("", text(home, R.id.name));
		// A new reader of the same preferences, to check that logout cleared them.
		SharedPreferencesUtil sp = new SharedPreferencesUtil(app);
		assertEquals("", sp.getString("token", ""));
		assertEquals("", sp.getString("userId", ""));
		assertFalse(sp.getBoolean("isLogined", false));
	}

	@Test
	public void myFundsShowsBalanceAndRecordsNewestFirst() {
		loggedIn();
		MyFundsActivity f = Robolectric.buildActivity(MyFundsActivity.class).setup().get();
		ListView list = f.findViewById(R.id.listview);
		// The adapter is set only once the records arrive from the server.
		AppTestSupport.waitUntil(() -> list.getAdapter() != null);
		assertEquals("余额：100.00元", text(f, R.id.vMoney));
		assertEquals("优惠：5.00元", text(f, R.id.preferentialPrice));
		// Three records, the newest (a 30.00 one) in row 0; the row is built straight from the
		// adapter, shown or not.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2024-05-20 12:00:05", ((TextView) row.findViewById(R.id.tv1)).getText().toString());
		assertEquals("30.00", ((TextView) row.findViewById(R.id.tv3)).getText().toString());
	}

	@Test
	public void payOrdersButTheUnpaidAnswerChangesNoBalance() {
		loggedIn();
		PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
		// Pressing pay before picking an amount only toasts.
		pay.findViewById(R.id.btnPay).performClick();
		assertEquals("请选择要充值的额度！", ShadowToast.getTextOfLatestToast());
		// tv3 picks the amount the detail screen then shows as 20.
		pay.findViewById(R.id.tv3).performClick();
		pay.findViewById(R.id.btnPay).performClick();
		PayDetailActivity d = AppTestSupport.next(PayDetailActivity.class);
		assertEquals("test", text(d, R.id.account));
		assertEquals("20元", text(d, R.id.money));

		// The server answers the order as unpaid: the result names the order id, the order is
		// stored at 20.00 and the balance stays 100.00.
		d.findViewById(R.id.btnToPay).performClick();
		AppTestSupport.waitUntil(() -> !text(d, R.id.result).isEmpty());
		JsonObject order = server.list("orders").get(0);
		assertEquals("支付未成功，订单号：" + StubServer.str(order, "orderId"), text(d, R.id.result));
		assertEquals("20.00", StubServer.str(order, "money"));
		assertEquals("100.00", StubServer.str(server.item("members", "account", "test"), "vMoney"));
	}

	@Test
	public void settingsClearCacheShareCheckVersionAndAbout() throws Exception {
		// A 2048-byte file in the cache, so the size shown before clearing is not the empty one.
		try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "old.tmp"))) {
			out.write(new byte[2048]);
		}
		SetActivity s = Robolectric.buildActivity(SetActivity.class).setup().get();
		assertFalse("0 Byte".equals(text(s, R.id.cache)));
		s.findViewById(R.id.clear).performClick();
		assertEquals("0 Byte", text(s, R.id.cache));
		assertEquals(0, app.getCacheDir().list().length);

		// Share starts an SMS compose intent with no recipient and a body naming the App.
		s.findViewById(R.id.share).performClick();
		Intent sms = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto:", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("App"));

		// Waits until the server's version is shown before the row is pressed.
		AppTestSupport.waitUntil(() -> "1.1".equals(text(s, R.id.version1)));
		s.findViewById(R.id.versionRow).performClick();
		// The popup the row opened shows the server's clientInfo as its message.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertEquals(StubServer.str(server.data.getAsJsonObject("version"), "clientInfo"),
				((TextView) popup.getContentView().findViewById(R.id.message)).getText().toString());
		// Confirming starts UpdateService with the apk address the server gave.
		popup.getContentView().findViewById(R.id.sure).performClick();
		Intent download = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), download.getComponent().getClassName());
		assertEquals("http://203.0.113.10:60003/download/zhsc.apk", download.getStringExtra("apkURL"));

		// The about screen shows the app's own version, not the server's.
		s.findViewById(R.id.about).performClick();
		assertEquals("V1.0", text(AppTestSupport.next(AboutActivity.class), R.id.version));
	}
}
