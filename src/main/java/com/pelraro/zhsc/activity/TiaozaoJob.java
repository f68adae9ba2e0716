/*
 * Hosts a two-tab job screen where only one tab exists at a time. Each tab button clears the
 * TabHost, adds a single tab whose content is the recruitment or job-seeking list activity, and
 * restyles both buttons to mark the selected one. A publish button opens a drop-down menu of the
 * two entries in listData leading to the matching publish screens, and a search button opens the
 * search screen.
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

public class TiaozaoJob extends TabActivity 
{
	private TabHost tabhost;
	private Intent intent1,intent2;
	
	private TextView mtv1,mtv2;
	/**
	 * Menu labels; their order fixes which position opens which publish screen.
	 */
	private List<String> listData=new ArrayList<String>();
	private ImageView menu;
	private LinearLayout mll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.tiaozaojob);
		 tabhost=getTabHost();
		 mll=(LinearLayout) findViewById(R.id.layout);
		 menu=(ImageView) findViewById(R.id.publish_btn);
		 mtv1=(TextView) findViewById(R.id.tab_tv1);
		 mtv2=(TextView) findViewById(R.id.tab_tv2);
		 
		 listData.add("发布招聘");
		 listData.add("发布求职");
		 
		 // Starts on the first tab so the TabHost has content right away.
		 tab_tv1_click(mtv1);
		 
	}
	
	public void tab_tv1_click(View view)
	{
		// Clearing first keeps a single tab in the host, so switching replaces the running tab
		// content rather than adding another.
		tabhost.clearAllTabs();
		mtv1.setTextColor(0xff017bf6);
		mtv2.setTextColor(0xffffffff);
		
		mtv1.setBackgroundResource(R.drawable.corners2_left);
		mtv2.setBackgroundResource(R.drawable.corners_right);
		
		intent1=new Intent(this,TiaozaoJob_ZhaoPin.class);
		tabhost.addTab(tabhost.newTabSpec("TiaozaoJob_ZhaoPin").setIndicator("tab1").setContent(intent1));
	}
	
	public void tab_tv2_click(View view)
	{
		tabhost.clearAllTabs();
		mtv1.setTextColor(0xffffffff);
		mtv2.setTextColor(0xff017bf6);
		
		mtv1.setBackgroundResource(R.drawable.corners_left);
		mtv2.setBackgroundResource(R.drawable.corners2_right);
		
		intent2=new Intent(this,TiaozaoJob_QiuZhi.class);
		tabhost.addTab(tabhost.newTabSpec("TiaozaoJob_QiuZhi").setIndicator("tab2").setContent(intent2));
	}
	public void back_click(View view)
	{
		finish();
	}
	public void publish_click(View view)
	{
		 LinearLayout layout= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_layout_item2, null);
		 // Popup sized to a third of the layout's width and a quarter of its height, e.g. a 900 by
		 // 1600 layout gives 300 by 400.
		 Popup2  mPop = new Popup2(this,layout, R.id.popup_layout_item2,mll.getWidth()/3, mll.getHeight()/4);
		
		 mPop.showAsDropDown(menu,5,1);
		 mPop.update();
		 
		 
		 ListView lv1=(ListView) layout.findViewById(R.id.listview);
		 lv1.setAdapter(new PopupListAdapter(this, listData));
		 lv1.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(position==0)
				{
					Intent intent=new Intent(TiaozaoJob.this,TZ_Job_ZhaoPin_Publish.class);
					startActivity(intent);
				}
				else if(position==1)
				{
					Intent intent=new Intent(TiaozaoJob.this,TZ_Job_QiuZhi_Publish.class);
					startActivity(intent);
				}
				// Dismissed after any item click, including positions that start nothing.
				mPop.dismiss();
			} 
		 });
	}
	public void search_click(View view)
	{
		startActivity(new Intent(this, SearchTiaozaoActivity.class));
	}
	
}
