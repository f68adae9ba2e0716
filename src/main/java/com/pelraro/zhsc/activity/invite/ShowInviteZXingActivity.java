/*
 * When the screen is created, reads the invite URL from the INVITEURL extra set by InviteActivity
 * and passes it with the layout's image view to ZXingUtil.createImage; the back handler just
 * closes the activity.
 */
package com.pelraro.zhsc.activity.invite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelraro.zhsc.R;

public class ShowInviteZXingActivity extends Activity {

	private ImageView qrCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_invite_zxing);

		qrCode = (ImageView) findViewById(R.id.imageview_qrcode);
		String inviteUrl = getIntent().getStringExtra(InviteActivity.INVITEURL);
		ZXingUtil.createImage(inviteUrl, qrCode);
	}
	
	public void back_click(View v){
		finish();
	}
}
