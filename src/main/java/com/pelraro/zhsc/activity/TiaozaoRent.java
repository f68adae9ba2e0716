/*
 * Switches between the TiaozaoRent_ChuZu and TiaozaoRent_QiuZu list activities using two header
 * text views, and offers search and a publish popup. Each switch clears the TabHost and adds one
 * tab for the chosen activity, so only one child activity is hosted at a time. onCreate selects
 * the first one by default. In the publish popup, the index of the clicked row picks which publish
 * activity to launch.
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

public class TiaozaoRent extends TabActivity {
	private TabHost tabhost;
	private Intent intent1,intent2;
	private LinearLayout mll;
	private ImageView menu;
	private TextView mtv1,mtv2;
	/**
	 * Labels for the publish popup; their order must match publish_click's index checks, where 0
	 * opens TZ_Rent_ChuZu_Publish and 1 opens TZ_Rent_QiuZu_Publish.
	 */
	private List<String> listData=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiaozaorent);
		tabhost=this.getTabHost();
		mll=(LinearLayout) findViewById(R.id.layout);
		menu=(ImageView) findViewById(R.id.publish_btn);
		mtv1=(TextView) findViewById(R.id.rent_tv1);
		mtv2=(TextView) findViewById(R.id.rent_tv2);

		listData.add("发布房屋出租");
		listData.add("发布房屋求租");
		// The view argument is not read by rent_tv1_click, so passing mtv1 only satisfies its
		// signature.
		rent_tv1_click(mtv1);// 默认加载出租列表
	}

	public void rent_tv1_click(View view) {
		// Clearing first removes the previous tab, so the host never holds both child activities.
		tabhost.clearAllTabs();
		// The selected label gets ARGB text colour 0xff017bf6 and the other gets white, while the
		// backgrounds swap between the corners and corners2 drawables.
		mtv1.setTextColor(0xff017bf6);mtv2.setTextColor(0xffffffff);
		mtv1.setBackgroundResource(R.drawable.corners2_left);
		mtv2.setBackgroundResource(R.drawable.corners_right);
		intent1 = new Intent(this, TiaozaoRent_ChuZu.class);
		tabhost.addTab(tabhost.newTabSpec("TiaozaoRent_ChuZu")
				.setIndicator("tab1")
				.setContent(intent1));
	}

	public void rent_tv2_click(View view) {
		tabhost.clearAllTabs();
		mtv1.setTextColor(0xffffffff);mtv2.setTextColor(0xff017bf6);
		mtv1.setBackgroundResource(R.drawable.corners_left);
		mtv2.setBackgroundResource(R.drawable.corners2_right);
		intent2 = new Intent(this, TiaozaoRent_QiuZu.class);
		tabhost.addTab(tabhost.newTabSpec("TiaozaoRent_QiuZu")
				.setIndicator("tab2")
				.setContent(intent2));
	}
	public void back_click(View view) {
		this.finish();
	}

	public void search_click(View view) {
		Intent intent = new Intent(this, SearchTiaozaoActivity.class);
		startActivity(intent);
	}

	/**
	 * The popup is a third of the layout's width and a quarter of its height, dropped just below
	 * the publish icon.
	 */
	public void publish_click(View view) {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item2, null);
		final Popup2 mPop = new Popup2(this, layout,
				R.id.popup_layout_item2, mll.getWidth() / 3, mll.getHeight() / 4);

		mPop.showAsDropDown(menu, 5, 1);
		mPop.update();
		ListView lv1 = (ListView) layout.findViewById(R.id.listview);
		lv1.setAdapter(new PopupListAdapter(TiaozaoRent.this, listData));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index,
					long arg3) {
				if (index == 0) {
					Intent intent = new Intent(TiaozaoRent.this,
							TZ_Rent_ChuZu_Publish.class);
					startActivity(intent);
				} else if (index == 1) {
					Intent intent = new Intent(TiaozaoRent.this,
							TZ_Rent_QiuZu_Publish.class);
					startActivity(intent);
				} 
				// The popup closes after any row click, including rows past index 1, which launch
				// nothing.
				mPop.dismiss();

			}

		});

	}
}
