/*
 * Checks that the web page screen loads exactly the URL passed to it under the "detailURL" extra,
 * and that its back control closes it. The activity is built with that intent, its WebView's last
 * loaded URL is read through the Robolectric shadow, and the back control is found by its text.
 */
package com.pelraro.zhsc.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.AvertActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AvertActivityTest {

	@Test
	public void showsThePageOfItsDetailUrlThenGoesBack() {
		// as an advert pager or the invite rule opens it
		String url = "http://ads.citynews.example/advert/detail.html?id=1";
		// The URL travels under the extra key "detailURL", the same key InviteActivityTest and
		// StartJobsTest read from the intents they expect.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvertActivity.class).putExtra("detailURL", url);
		AvertActivity a = Robolectric.buildActivity(AvertActivity.class, intent).setup().get();

		assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
		ArrayList<View> back = new ArrayList<View>();
		// The back control is looked up by the text 返回 it shows rather than by id; get(0) fails if
		// no view shows that text.
		a.getWindow().getDecorView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_TEXT);
		back.get(0).performClick();
		assertTrue(a.isFinishing());
	}
}
