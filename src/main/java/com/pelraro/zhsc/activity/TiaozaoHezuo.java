/*
 * Hosts two list screens in one TabHost, keeping a single tab at a time and swapping it when
 * either tab label is tapped. The labels' text colors and backgrounds mark which screen is active.
 * A publish button opens a drop-down whose two entries each start a publish screen, and a search
 * button opens the search screen.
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

public class TiaozaoHezuo extends TabActivity {
	private ImageView menu;
	private LinearLayout mll;
	private Intent intent1;
	private Intent intent2;
	private TabHost tabhost;
	/**
	 * Labels for the publish drop-down. Their order must match the positions 0 and 1 checked in
	 * publish_click.
	 */
	private List<String> listData = new ArrayList<String>();
	private TextView mtv1;
	private TextView mtv2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiaozaohezuo);
		tabhost = getTabHost();
		mll = (LinearLayout) findViewById(R.id.layout);
		menu = (ImageView) findViewById(R.id.publish_btn);
		mtv1 = (TextView) findViewById(R.id.tab_tv1);
		mtv2 = (TextView) findViewById(R.id.tab_tv2);
		listData.add("发布合作");
		listData.add("发布转让"); 
		// Calls the first label's handler directly, so the first screen is shown on launch.
		tab_tv1_click(mtv1);
	}

	/**
	 * clearAllTabs removes the previous tab before the new one is added, so the host holds one
	 * tab. This label gets the highlighted color and background, and the other label gets the
	 * plain ones.
	 */
	public void tab_tv1_click(View view) {
		tabhost.clearAllTabs();
		mtv1.setTextColor(0xff017bf6);
		mtv2.setTextColor(0xffffffff);
		mtv1.setBackgroundResource(R.drawable.corners2_left);
		mtv2.setBackgroundResource(R.drawable.corners_right);
		intent1 = new Intent(this, TiaozaoHezuo_HeZuo.class);
		tabhost.addTab(tabhost.newTabSpec("TiaozaoHezuo_HeZuo")
				.setIndicator("tab1").setContent(intent1));
	}

	/**
	 * Mirror of tab_tv1_click that loads the second screen and highlights the second label.
	 */
	public void tab_tv2_click(View view) {
		tabhost.clearAllTabs();
		mtv1.setTextColor(0xffffffff);
		mtv2.setTextColor(0xff017bf6);
		mtv1.setBackgroundResource(R.drawable.corners_left);
		mtv2.setBackgroundResource(R.drawable.corners2_right);
		intent2 = new Intent(this, TiaozaoHezuo_ZhuanRang.class);
		tabhost.addTab(tabhost.newTabSpec("TiaozaoHezuo_ZhuanRang")
				.setIndicator("tab2").setContent(intent2));
	}

	public void back_click(View view) {
		finish();
	}

	/**
	 * Builds a new popup on every tap, sized to a third of the layout's width and a quarter of its
	 * height, and drops it below the publish button.
	 */
	public void publish_click(View view) {
		LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_layout_item2, null);
		final Popup2 mPop = new Popup2(this, ll, R.id.popup_layout_item2,
				mll.getWidth() / 3, mll.getHeight() / 4);
		mPop.showAsDropDown(menu, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) ll.findViewById(R.id.listview);
		lv1.setAdapter(new PopupListAdapter(this, listData));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 starts the first publish screen and position 1 the second. The popup
				// is dismissed after any tap.
				if (position == 0) {
					Intent intent = new Intent(TiaozaoHezuo.this,
							TZ_HeZuo_HeZuo_Publish.class);
					startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent(TiaozaoHezuo.this,
							TZ_HeZuo_ZhuanRang_Publish.class);
					startActivity(intent);
				}
				mPop.dismiss();

			}
		});
	}

	public void search_click(View view) {
		Intent intent = new Intent(TiaozaoHezuo.this,
				SearchTiaozaoActivity.class);
		startActivity(intent);
	}

}
