/*
 * Drives the account screens one at a time with Robolectric against the stub server. Each test
 * types into fields, presses buttons, then checks toasts, result codes, the stored preferences and
 * the server's data. The static login, type and waitForToast helpers are shared with
 * MenuAndMoneyTest, which uses login to get a logged-in member. Where one screen waits for
 * another's result, the test hands that result back itself with receiveResult, since nothing here
 * plays the system's part.
 */
package com.pelraro.zhsc.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.pelraro.zhsc.AppTestSupport;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.BingPhoneActivity;
import com.pelraro.zhsc.activity.FindPswActivity;
import com.pelraro.zhsc.activity.LoginActivity;
import com.pelraro.zhsc.activity.RegisterActivity;
import com.pelraro.zhsc.activity.ResetPasswordActivity;
import com.pelraro.zhsc.entity.UserInfo;
import com.pelraro.zhsc.fragment.LeftMenuFragment;
import com.pelraro.zhsc.security.TripleDES;
import com.pelraro.zhsc.util.SharedPreferencesUtil;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Log in, register, find and change the password, bind a phone, against the replacement server. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest {
	/**
	 * Kept from startServer so tests can read what the server holds after the app's requests, such
	 * as the members and the codes sent to phones.
	 */
	private StubServer server;
	/**
	 * Reads the preferences the app writes on login, logout and password change; built on the same
	 * Application the activities use.
	 */
	private SharedPreferencesUtil sp;

	@Before
	public void setUp() {
		server = AppTestSupport.startServer();
		sp = new SharedPreferencesUtil(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		AppTestSupport.settle();
	}

	/** The login screen as the left menu starts it, with the account and password typed and sent. */
	public static LoginActivity login(String account, String password) {
		Application app = RuntimeEnvironment.getApplication();
		// The Class is stored as a Serializable extra; the left-menu class is what these tests
		// pass whenever a screen is told its caller.
		Intent intent = new Intent(app, LoginActivity.class).putExtra("FromClass", LeftMenuFragment.class);
		// setup runs create, start, postCreate, resume and visible, so the fields exist before
		// anything is typed.
		LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		type(a, R.id.account, account);
		type(a, R.id.password, password);
		// The click only sends the request and the screen is returned at once, before any answer,
		// so callers wait on isFinishing or on a toast.
		a.findViewById(R.id.btnLogin).performClick();
		return a;
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void waitForToast(String text) {
		// Polls until the latest toast has exactly this text; an earlier toast with the same text
		// would pass at once, so consecutive expected toasts should differ.
		AppTestSupport.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private String codeSentTo(String phone) {
		// A phone that was never sent a code has no entry, so get(phone) is null and getAsString
		// throws a NullPointerException.
		return server.data.getAsJsonObject("phoneCodes").get(phone).getAsString();
	}

	@Test
	public void loginStoresTheMemberAndHandsItBack() {
		LoginActivity a = login("test", "123456");
		AppTestSupport.waitUntil(a::isFinishing);

		// The screen finishes with code 1 and the member in its UserInfo extra; the stored id,
		// phone, token and login flag are checked after.
		assertEquals(1, shadowOf(a).getResultCode());
		assertEquals("小明", ((UserInfo) shadowOf(a).getResultIntent().getExtras().get("UserInfo")).getName());
		assertEquals("1001", sp.getString("userId", ""));
		assertEquals("13800000000", sp.getString("phone", ""));
		assertFalse(sp.getString("token", "").isEmpty());
		assertTrue(sp.getBoolean("isLogined", false));
	}

	@Test
	public void registeredMemberIsLoggedIn() {
		LoginActivity login = login("", "");
		login.findViewById(R.id.register).performClick();
		RegisterActivity r = AppTestSupport.next(RegisterActivity.class);
		type(r, R.id.phone, "13912345678");
		r.findViewById(R.id.getCode).performClick();
		AppTestSupport.settle();
		// One second of looper time moves the code button's countdown once, so it reads 59 left.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("重新发送 59", ((TextView) r.findViewById(R.id.getCode)).getText().toString());

		type(r, R.id.account, "lisi2024");
		type(r, R.id.name, "李四");
		type(r, R.id.password1, "qwe789");
		type(r, R.id.password2, "qwe789");
		// The server keeps the code it sent, so the test types the real one.
		type(r, R.id.code, codeSentTo("13912345678"));
		r.findViewById(R.id.btnRegister).performClick();
		AppTestSupport.waitUntil(r::isFinishing);
		// The register screen's result is handed to the login screen by hand; login then finishes
		// by itself.
		shadowOf(login).receiveResult(r.getIntent(), shadowOf(r).getResultCode(), shadowOf(r).getResultIntent());
		AppTestSupport.waitUntil(login::isFinishing);

		assertEquals("lisi2024", sp.getString("account", ""));
		assertEquals("李四", sp.getString("name", ""));
		assertFalse(sp.getString("token", "").isEmpty());
		// the next start's auto-login sends the stored password: the one this login used
		assertEquals("cXdlNzg5", TripleDES.decryptIfNotEmptyStr(sp.getString("password", "")));
	}

	@Test
	public void foundPasswordIsTheOneTheNextLoginAccepts() {
		// Built without extras, unlike login, since this screen is opened directly here.
		FindPswActivity f = Robolectric.buildActivity(FindPswActivity.class).setup().get();
		type(f, R.id.account, "test");
		type(f, R.id.newpassword, "newpw88");
		type(f, R.id.phone, "13800000000");
		f.findViewById(R.id.getCode).performClick();
		AppTestSupport.settle();
		type(f, R.id.code, codeSentTo("13800000000"));
		f.findViewById(R.id.btnFindPsw).performClick();
		AppTestSupport.waitUntil(f::isFinishing);
		assertEquals("重置密码成功,请登录！", ShadowToast.getTextOfLatestToast());

		// Logging in with the new password shows the server changed it.
		LoginActivity a = login("test", "newpw88");
		AppTestSupport.waitUntil(a::isFinishing);
		assertEquals(1, shadowOf(a).getResultCode());
	}

	@Test
	public void changedPasswordEndsTheSessionAndAsksForLogin() {
		// Logs in first so the password change has a session to end.
		AppTestSupport.waitUntil(login("test", "123456")::isFinishing);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
				.putExtra("FromClass", LeftMenuFragment.class);
		ResetPasswordActivity r = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
		type(r, R.id.oldpassword, "123456");
		type(r, R.id.newpassword, "pass99");
		type(r, R.id.newpassword2, "pass99");
		r.findViewById(R.id.btnReset).performClick();

		// The change opens a new login screen and clears token and userId from the preferences.
		AppTestSupport.next(LoginActivity.class);
		assertEquals("密码修改成功,请登录！", ShadowToast.getTextOfLatestToast());
		assertEquals("", sp.getString("token", ""));
		assertEquals("", sp.getString("userId", ""));
		LoginActivity a = login("test", "pass99");
		AppTestSupport.waitUntil(a::isFinishing);
		assertEquals(1, shadowOf(a).getResultCode());
	}

	@Test
	public void memberWithoutPhoneBindsOneBeforeTheLoginEnds() {
		// This member has no phone, so the login opens the bind-phone screen instead of finishing.
		LoginActivity login = login("wangfang", "abc123");
		BingPhoneActivity b = AppTestSupport.next(BingPhoneActivity.class);
		type(b, R.id.phone, "13700001111");
		b.findViewById(R.id.btnBing).performClick();
		AppTestSupport.waitUntil(b::isFinishing);
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		// Once the bind screen's result arrives, the login screen finishes at once with code 1, so
		// the asserts below need no wait.
		shadowOf(login).receiveResult(b.getIntent(), shadowOf(b).getResultCode(), shadowOf(b).getResultIntent());

		assertTrue(login.isFinishing());
		assertEquals(1, shadowOf(login).getResultCode());
		assertEquals("13700001111", StubServer.str(server.item("members", "account", "wangfang"), "phone"));
	}

	@Test
	public void wrongInputIsRefused() {
		// 密码错
		login("test", "654321");
		// A wrong password only toasts; no token is stored.
		waitForToast("用户名或密码错误");
		assertEquals("", sp.getString("token", ""));

		// 验证码错；密码太短由注册页自己挡下
		RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(r, R.id.account, "zhaoliu01");
		type(r, R.id.name, "赵六");
		// Five characters are refused by the screen itself, synchronously, so the toast is checked
		// without waiting and nothing reaches the server.
		type(r, R.id.password1, "abc12");
		type(r, R.id.password2, "abc12");
		type(r, R.id.phone, "13912345678");
		// No code was requested in this test, so the server refuses this one and creates no
		// member.
		type(r, R.id.code, "000000");
		r.findViewById(R.id.btnRegister).performClick();
		assertEquals("密码少于6位", ShadowToast.getTextOfLatestToast());
		type(r, R.id.password1, "abc123");
		type(r, R.id.password2, "abc123");
		r.findViewById(R.id.btnRegister).performClick();
		waitForToast("验证码错误");
		assertFalse(r.isFinishing());
		assertEquals(null, server.item("members", "account", "zhaoliu01"));

		// 找回密码：手机号不是这个账号的
		FindPswActivity f = Robolectric.buildActivity(FindPswActivity.class).setup().get();
		type(f, R.id.account, "test");
		type(f, R.id.newpassword, "newpw88");
		type(f, R.id.phone, "13912345678");
		// The phone is not the one bound to the account, so the server refuses before the code
		// matters.
		type(f, R.id.code, "123456");
		f.findViewById(R.id.btnFindPsw).performClick();
		waitForToast("手机号码与账号绑定的不一致");

		// 修改密码：原密码错，仍是登录状态
		AppTestSupport.waitUntil(login("test", "123456")::isFinishing);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetPasswordActivity.class)
				.putExtra("FromClass", LeftMenuFragment.class);
		ResetPasswordActivity p = Robolectric.buildActivity(ResetPasswordActivity.class, intent).setup().get();
		// A wrong old password: the session stays and the server still holds 123456.
		type(p, R.id.oldpassword, "111111");
		type(p, R.id.newpassword, "pass99");
		type(p, R.id.newpassword2, "pass99");
		p.findViewById(R.id.btnReset).performClick();
		waitForToast("原密码错误");
		assertNotEquals("", sp.getString("token", ""));
		assertEquals("123456", StubServer.str(server.item("members", "account", "test"), "password"));
	}
}
