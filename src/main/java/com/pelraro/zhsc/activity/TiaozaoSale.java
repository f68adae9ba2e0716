/*
 * Hosts one of two child activities in a TabHost and restyles the two tab labels to mark the
 * selected side. Switching clears all tabs and adds only the chosen one, and onCreate starts on
 * the first. A publish popup maps its two positions to two publish screens, and other handlers
 * finish the activity or open search.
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

public class TiaozaoSale extends TabActivity{

	private TextView mtv1,mtv2;
	private LinearLayout mll;
	private ImageView menu;
	private List<String> listData = new ArrayList<String>();

	private Intent intent1;
	private Intent intent2;
	
	private TabHost tabhost;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiaozaosale);
		tabhost = getTabHost();
		mll = (LinearLayout) findViewById(R.id.layout);
		menu = (ImageView) findViewById(R.id.publish_btn);
		mtv1 = (TextView) findViewById(R.id.tab_tv1);
		mtv2 = (TextView) findViewById(R.id.tab_tv2);
		// Order matters: publish_click maps position 0 to the first entry and position 1 to the
		// second.
		listData.add("发布房屋出售");
		listData.add("发布房屋求购");
		tab_tv1_click(mtv1);
	}
	
	public void tab_tv1_click(View view) {
		// Clearing first keeps exactly one tab in the host, so each click rebuilds the content
		// from a new Intent.
		tabhost.clearAllTabs();
		mtv1.setTextColor(0xFF017BF6);
		mtv2.setTextColor(0xFFFFFFFF);
		mtv1.setBackgroundResource(R.drawable.corners2_left);
		mtv2.setBackgroundResource(R.drawable.corners_right);
		intent1 = new Intent(TiaozaoSale.this,TiaozaoSale_ChuShou.class);
		tabhost.addTab(tabhost.newTabSpec("TiaozaoSale_ChuShou")
				.setIndicator("tab1")
				.setContent(intent1));
	}
	
	public void tab_tv2_click(View view) {
		tabhost.clearAllTabs();
		mtv1.setTextColor(0xFFFFFFFF);
		mtv2.setTextColor(0xFF017BF6);
		mtv1.setBackgroundResource(R.drawable.corners_left);
		mtv2.setBackgroundResource(R.drawable.corners2_right);
		intent2 = new Intent(TiaozaoSale.this,TiaozaoSale_QiuGou.class);
		tabhost.addTab(tabhost.newTabSpec("TiaozaoSale_QiuGou")
				.setIndicator("tab2")
				.setContent(intent2));
	}

	public void back_click(View view) {
		finish();
	}
	
	public void publish_click(View view) {
		// The popup is a third of the layout width and a quarter of its height, dropped below the
		// publish button.
		View view1 = (LinearLayout) LayoutInflater.from(TiaozaoSale.this).inflate(R.layout.popup_layout_item2, null);
		final Popup2 mPop = new Popup2(TiaozaoSale.this, view1,R.id.popup_layout_item2,mll.getWidth()/3,mll.getHeight()/4);
		mPop.showAsDropDown(menu,5,1);
		mPop.update();
		ListView lv1 = (ListView) view1.findViewById(R.id.listview);
		lv1.setAdapter(new PopupListAdapter(TiaozaoSale.this,listData));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if(pos==0){
					Intent intent1 = new Intent(TiaozaoSale.this,TZ_Sale_ChuShou_Publish.class);
					startActivity(intent1);
				}else if(pos==1){
					Intent intent1 = new Intent(TiaozaoSale.this,TZ_Sale_QiuGou_Publish.class);
					startActivity(intent1);
				}
				// Dismissed on every click, including positions outside 0 and 1, which start
				// nothing.
				mPop.dismiss();
			}
		});	
	}
	public void search_click(View view){
		startActivity(new Intent(this, SearchTiaozaoActivity.class));
	}
}
