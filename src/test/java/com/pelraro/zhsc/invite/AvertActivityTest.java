package com.pelraro.zhsc.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.pelraro.zhsc.AppTestSupport;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.AvertActivity;
import com.pelraro.zhsc.entity.ImageGG;
import com.pelraro.zhsc.view.ScrollImagePager2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AvertActivityTest {

	@Test
	public void advertOpensItsPageInTheWebViewThenGoesBack() throws Exception {
		AppTestSupport.startServer();
		String url = "http://ads.citynews.example/advert/detail.html?id=1";
		List<ImageGG> adverts = new ImageGG().jsonString2EntityArray("{\"body\":{\"list\":[{\"picUrl\":"
				+ "\"http://img.citynews.example/advert/1.jpg\",\"linkType\":\"0\",\"url\":\"" + url + "\"}]}}");
		// a channel's advert pager, its advert tapped
		Activity channel = Robolectric.buildActivity(Activity.class).setup().get();
		ScrollImagePager2 pager = new ScrollImagePager2(channel, adverts, false);
		channel.setContentView(pager);
		AppTestSupport.settle();
		pager.findViewWithTag("http://img.citynews.example/advert/1.jpg").performClick();

		AvertActivity a = AppTestSupport.next(AvertActivity.class);
		assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl());
		ArrayList<View> back = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_TEXT);
		back.get(0).performClick();
		assertTrue(a.isFinishing());
	}
}
