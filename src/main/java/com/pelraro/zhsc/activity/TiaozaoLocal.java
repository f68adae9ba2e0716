/*
 * Hosts one embedded tab at a time, switching it between TiaozaoLocal_ChuShou and
 * TiaozaoLocal_QiuGou when either segment label is clicked. Each switch clears the tab host,
 * restyles both labels and adds a single tab, and onCreate opens the first segment. A publish
 * popup lists two labels whose positions pick one of two publish activities. The back and search
 * handlers finish the activity or open the search screen.
 */
package com.pelraro.zhsc.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.tiaozao.search.SearchTiaozaoActivity;
import com.pelraro.zhsc.adapter.PopupListAdapter;
import com.pelraro.zhsc.view.Popup2;

import java.util.ArrayList;
import java.util.List;

public class TiaozaoLocal extends TabActivity {
	private Intent intent1;
	private Intent intent2;
	private TabHost tabhost;
	private TextView mtv1;
	private TextView mtv2;
	private LinearLayout mll;
	private ImageView menu;
	/**
	 * The order matters: publish_click maps list position 0 and 1 to the two publish activities,
	 * so these entries must stay aligned with that branch.
	 */
	private List<String> listData = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiaozaolocal);

		tabhost = getTabHost();
		mll = (LinearLayout) findViewById(R.id.layout);
		menu = (ImageView) findViewById(R.id.publish_btn);

		mtv1 = (TextView) findViewById(R.id.tab_tv1);
		mtv2 = (TextView) findViewById(R.id.tab_tv2);
		listData.add("发布本地服务出售");
		listData.add("发布本地服务求购");
		// The first segment is shown on launch; the View argument is not read, so any view can be
		// passed.
		tab_tv1_click(mtv1);
	}

	public void tab_tv1_click(View v) {
		// Clearing first keeps the host at exactly one tab; without it every click would append
		// another tab.
		tabhost.clearAllTabs();
		// The chosen label gets the highlight color and the alternate drawable, while the other
		// label goes back to opaque white; tab_tv2_click mirrors this.
		mtv1.setTextColor(0XFF017BF6);
		mtv2.setTextColor(0XFFFFFFFF);
		mtv1.setBackgroundResource(R.drawable.corners2_left);
		mtv2.setBackgroundResource(R.drawable.corners_right);
		intent1 = new Intent(this, TiaozaoLocal_ChuShou.class);
		tabhost.addTab(tabhost.newTabSpec("TiaozaoLocal_ChuShou")
				.setIndicator("tab1").setContent(intent1));

	}

	public void tab_tv2_click(View v) {
		tabhost.clearAllTabs();
		mtv1.setTextColor(0XFFFFFFFF);
		mtv2.setTextColor(0XFF017BF6);
		mtv1.setBackgroundResource(R.drawable.corners_left);
		mtv2.setBackgroundResource(R.drawable.corners2_right);
		intent2 = new Intent(this, TiaozaoLocal_QiuGou.class);
		tabhost.addTab(tabhost.newTabSpec("TiaozaoLocal_QiuGou")
				.setIndicator("tab2").setContent(intent2));

	}

	public void back_click(View v) {
		finish();
	}

	/**
	 * 发布
	 * 
	 * @param v
	 */
	public void publish_click(View v) {
		// The popup is sized from the root layout: a 900x1600 layout gives a 300x400 popup.
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_layout_item2, null);
		final Popup2 mPop = new Popup2(this, layout,
				R.id.popup_layout_item2, mll.getWidth() / 3,
				mll.getHeight() / 4);

		// The popup is anchored below the publish button, offset 5 px right and 1 px down, then
		// refreshed so the new size takes effect.
		mPop.showAsDropDown(menu, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) layout.findViewById(R.id.listview);
		lv1.setAdapter(new PopupListAdapter(this, listData));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				// Positions other than 0 and 1 start nothing and only dismiss.
				if (position == 0) {

					Intent intent = new Intent(TiaozaoLocal.this,
							TZ_Local_ChuShou_Publish.class);
					startActivity(intent);

				} else if (position == 1) {

					Intent intent = new Intent(TiaozaoLocal.this,
							TZ_Local_QiuGou_Publish.class);
					startActivity(intent);

				}
				// The popup closes after any row click, whether or not an activity was started.
				mPop.dismiss();

			}
		});
	}

	public void search_click(View v) {
		Intent intent = new Intent(this, SearchTiaozaoActivity.class);
		startActivity(intent);
	}

}
