/*
 * Shows the static publishing-notice layout; its back button handler just finishes the screen.
 */
package com.pelraro.zhsc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.pelraro.zhsc.R;

public class TZ_PublishKnow extends Activity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_publish_know);
	}
	
	
	public void back_click(View view){
		this.finish();
	}

}
