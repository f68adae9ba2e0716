/*
 * Checks the invite screen as the left menu opens it. Its list offers two ways to invite, and its
 * rule link opens the web page screen. Started screens are read from the application shadow's
 * queue in the order they were started. A second test types a link, draws its QR code, then clicks
 * again and expects the link in the log.
 */
package com.pelraro.zhsc.invite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelraro.zhsc.AppTestSupport;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.AvertActivity;
import com.pelraro.zhsc.activity.invite.InviteActivity;
import com.pelraro.zhsc.activity.invite.ShowInviteZXingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Native graphics mode makes bitmaps hold real pixels, which drawing a QR image needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InviteActivityTest {

	/**
	 * A set-up InviteActivity built with an explicit intent, shared by both tests.
	 */
	private InviteActivity open() {
		// as the left menu opens it
		Application app = RuntimeEnvironment.getApplication();
		return Robolectric.buildActivity(InviteActivity.class, new Intent(app, InviteActivity.class)).setup().get();
	}

	@Test
	public void waysOfInvitingAndTheRule() {
		InviteActivity a = open();
		Application app = RuntimeEnvironment.getApplication();
		ListView list = (ListView) a.findViewById(R.id.first_step_listview);
		assertEquals(2, list.getAdapter().getCount());
		// Row 0 is built through the adapter and must read 微信邀请.
		assertEquals("微信邀请", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.item_invite_way_text)).getText().toString());

		// WeChat is not installed: the request goes nowhere and the screen stays
		list.performItemClick(null, 0, 0);
		// An empty started-activity queue together with an unfinished activity is how the test
		// tells that the WeChat request went nowhere.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertTrue(!a.isFinishing());

		// Row 1 starts the QR screen and hands it the invite link under InviteActivity.INVITEURL,
		// the key ShowInviteZXingActivityTest uses.
		list.performItemClick(null, 1, 1);
		Intent face = shadowOf(app).getNextStartedActivity();
		assertEquals(ShowInviteZXingActivity.class.getName(), face.getComponent().getClassName());
		assertNotNull(face.getStringExtra(InviteActivity.INVITEURL));

		a.findViewById(R.id.view_rule).performClick();
		Intent rule = shadowOf(app).getNextStartedActivity();
		assertEquals(AvertActivity.class.getName(), rule.getComponent().getClassName());
		// The rule page is shown by AvertActivity, so the rule link must carry "detailURL".
		assertNotNull(rule.getStringExtra("detailURL"));
	}

	@Test
	public void qrButtonDrawsTheLinkThenReadsItBack() {
		InviteActivity a = open();
		String link = "http://invite.citynews.example/r?code=1001";
		((EditText) a.findViewById(R.id.qr_text)).setText(link);
		a.findViewById(R.id.create_qrcode).performClick();
		AppTestSupport.settle();
		// A drawable on the image view is the sign that the first click drew the QR code.
		assertNotNull(((ImageView) a.findViewById(R.id.imageview)).getDrawable());

		// The log is cleared first, so entry 0 for the empty tag can only come from the second
		// click, and it must equal the typed link.
		ShadowLog.clear();
		a.findViewById(R.id.create_qrcode).performClick();
		assertEquals(link, ShadowLog.getLogsForTag("").get(0).msg);
	}
}
