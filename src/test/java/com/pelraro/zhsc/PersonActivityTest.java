package com.pelraro.zhsc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pelraro.zhsc.activity.PersonActivity;
import com.pelraro.zhsc.fragment.LeftMenuFragment;
import com.pelraro.zhsc.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest {
	@Test
	public void logoutGivesCancelAndClearsTheMember() {
		Application app = RuntimeEnvironment.getApplication();
		SharedPreferencesUtil sp = new SharedPreferencesUtil(app);
		sp.saveBoolean("isLogined", true);
		sp.saveString("token", "t-1");
		sp.saveString("userId", "7");
		sp.saveString("account", "13800000000");
		sp.saveString("password", "x");
		sp.saveString("name", "小明");

		// as the left menu starts it
		Intent intent = new Intent(app, PersonActivity.class).putExtra("FromClass", LeftMenuFragment.class);
		PersonActivity a = Robolectric.buildActivity(PersonActivity.class, intent).setup().get();
		a.findViewById(R.id.logout).performClick();

		assertTrue(a.isFinishing());
		assertEquals(1, shadowOf(a).getResultCode());
		assertTrue((Boolean) shadowOf(a).getResultIntent().getExtras().get("Cancel"));
		assertEquals("", sp.getString("token", ""));
		assertEquals("", sp.getString("userId", ""));
		assertEquals("", sp.getString("account", ""));
		assertEquals("", sp.getString("password", ""));
		assertEquals("", sp.getString("name", ""));
		assertFalse(sp.getBoolean("isLogined", false));
	}
}
