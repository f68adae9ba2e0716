/*
 * Shows the second-hand section as a TabActivity whose two header labels switch between the sell
 * list and the wanted list. Each switch clears the TabHost and adds one tab for the chosen
 * activity, so only one tab exists at a time, and restyles both labels to mark the active one. The
 * publish button opens a popup listing listData; positions 0 and 1 launch the sell or wanted
 * publish screen.
 */
package com.pelraro.zhsc.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Color;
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

/**
 * 跳遭-二手
 */
public class TiaozaoErShou extends TabActivity {
	private TabHost tabhost;
	private TextView mtv1, mtv2;
	private LinearLayout mll;
	private ImageView menu;
	private Intent intent1;
	private Intent intent2;
	/**
	 * Order matters: the popup's click handler maps position 0 to the first entry's screen and
	 * position 1 to the second's.
	 */
	private List<String> listData = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiaozaoershou);

		tabhost = getTabHost();
		mll = (LinearLayout) findViewById(R.id.layout);
		menu = (ImageView) findViewById(R.id.publish_btn);
		mtv1 = (TextView) findViewById(R.id.tab_tv1);
		mtv2 = (TextView) findViewById(R.id.tab_tv2);

		listData.add("发布二手出售");
		listData.add("发布二手求购");
		// Calls the click handler directly, so the sell tab is showing and highlighted when the
		// screen opens.
		tab_tv1_click(mtv1);// 初始显示页卡
	}

	public void tab_tv1_click(View view) {
		// Clearing first keeps a single tab in the host, so the tab added below is the only one
		// shown.
		tabhost.clearAllTabs();
		mtv1.setTextColor(0xff017bf6);
		mtv2.setTextColor(Color.WHITE);
		mtv1.setBackgroundResource(R.drawable.corners2_left);
		mtv2.setBackgroundResource(R.drawable.corners_right);
		intent1 = new Intent(this, TiaozaoErShou_ChuShou.class);
		tabhost.addTab(tabhost.newTabSpec("TiaozaoErShou_ChuShou").setIndicator("tab1").setContent(intent1));
	}

	public void tab_tv2_click(View view) {
		// Same steps as tab_tv1_click with the styles swapped: the right label gets the highlight
		// colour and the filled background.
		tabhost.clearAllTabs();
		mtv1.setTextColor(Color.WHITE);
		mtv2.setTextColor(0xff017bf6);
		mtv1.setBackgroundResource(R.drawable.corners_left);
		mtv2.setBackgroundResource(R.drawable.corners2_right);
		intent2 = new Intent(this, TiaozaoErShou_QiuGou.class);
		tabhost.addTab(tabhost.newTabSpec("TiaozaoErShou_QiuGou").setIndicator("tab2").setContent(intent2));
	}

	public void back_click(View view) {
		finish();
	}

	public void publish_click(View view) {
		final Popup2 mPop;

		final View popupView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_layout_item2, null);

		// The popup is a third of the layout's width and a quarter of its height, so a 720x1200
		// layout gives 240x300.
		mPop = new Popup2(this, popupView, R.id.popup_layout_item2, mll.getWidth() / 3, mll.getHeight() / 4);
		mPop.showAsDropDown(menu, 5, 1);
		mPop.update();

		ListView listView = (ListView) popupView.findViewById(R.id.listview);
		// 为ListView设置适配器
		listView.setAdapter(new PopupListAdapter(this, listData));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position == 0) {
					Intent intent = new Intent(TiaozaoErShou.this, TZ_ErShou_ChuShou_Publish.class);
					TiaozaoErShou.this.startActivity(intent);
				} else if (position == 1) {
					Intent intent = new Intent(TiaozaoErShou.this, TZ_ErShou_QiuGou_Publish.class);
					TiaozaoErShou.this.startActivity(intent);
				}
				// Dismissed on every item click, including positions that start no screen.
				mPop.dismiss();
			}
		});
	}

	public void search_click(View view) {
		startActivity(new Intent(this, SearchTiaozaoActivity.class));
	}

}
