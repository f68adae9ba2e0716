/*
 * Checks the QR code screen end to end. It is started with an invite URL under
 * InviteActivity.INVITEURL, and the bitmap it shows is decoded back with ZXingUtil.decode and
 * compared with that URL. Its back control, found by its text 返回, must finish it.
 */
package com.pelraro.zhsc.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.invite.InviteActivity;
import com.pelraro.zhsc.activity.invite.ShowInviteZXingActivity;
import com.pelraro.zhsc.activity.invite.ZXingUtil;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode gives the shown bitmap real pixels, without which decoding the QR code has
 * nothing to read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowInviteZXingActivityTest {

	@Test
	public void showsTheQrCodeOfTheInviteUrlThenGoesBack() {
		String url = "http://invite.citynews.example/r?code=1002";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowInviteZXingActivity.class)
				.putExtra(InviteActivity.INVITEURL, url);
		ShowInviteZXingActivity a = Robolectric.buildActivity(ShowInviteZXingActivity.class, intent).setup().get();

		ImageView qr = (ImageView) a.findViewById(R.id.imageview_qrcode);
		// The round trip proves the image encodes the URL itself; the cast assumes the view holds
		// a BitmapDrawable.
		assertEquals(url, ZXingUtil.decode(((BitmapDrawable) qr.getDrawable()).getBitmap()));

		ArrayList<View> back = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(back, "返回", View.FIND_VIEWS_WITH_TEXT);
		// A click on the first view showing 返回 must leave the activity finishing.
		back.get(0).performClick();
		assertTrue(a.isFinishing());
	}
}
