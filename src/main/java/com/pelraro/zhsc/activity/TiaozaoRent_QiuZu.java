/*
 * Shows a paged list of Qiuzu entries fetched over HTTP, with three drop-down filters whose
 * options are loaded once at startup. loadData builds the list URL from pageIndex and, once
 * toFilter has run, the joined filter query string. getchuzu then fetches that URL, either
 * replaces or appends to qiuzuData, and calls setData to rebind or refresh the adapter. The
 * XListView refresh and load-more callbacks drive loadData, and onLoadFailed rolls pageIndex back
 * so the next load-more asks for the same page again. Each filter popup writes its own part of the
 * query and calls toFilter, which restarts the list at page 1.
 */
package com.pelraro.zhsc.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.FilterListAdapter;
import com.pelraro.zhsc.adapter.QiuzuListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.Filter;
import com.pelraro.zhsc.entity.Qiuzu;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.view.Popup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TiaozaoRent_QiuZu extends BaseActivity implements XListView.IXListViewListener {
	
	private LinearLayout mll,menu1,menu2,menu3;
	private TextView mtv1,mtv2,mtv3;
	private XListView mListView;
	/**
	 * On a fresh load this field is swapped for a new list, which is why setData builds a new
	 * adapter in that case instead of notifying the old one.
	 */
	private List<Qiuzu> qiuzuData = new ArrayList<Qiuzu>();
	private QiuzuListAdapter mAdapter;
	/**
	 * Each option list is filled once by its loader with a classId 0 entry at index 0, followed by
	 * the server entries; if the request fails the list stays empty and the popup shows nothing.
	 */
	private List<Filter> quyuData = new ArrayList<Filter>();
	private List<Filter> quyuSecondData = new ArrayList<Filter>();
	private List<Filter> zujinData = new ArrayList<Filter>();
	private List<Filter> mianjiData = new ArrayList<Filter>();
	
	/**
	 * Kept as a field because getQuyuSecond binds its adapter later, from the async callback; it
	 * points at the second list of the most recently opened area popup.
	 */
	private ListView lv2;
	
	private String qiuzuURL ;
	/**
	 * One-based page number; loadData increments it before a load-more request.
	 */
	private int pageIndex = 1;
	
	/**
	 * Set by the first toFilter and not cleared in this class, so later refreshes and load-mores
	 * keep the Filter suffix.
	 */
	private boolean isFilter = false;
	/**
	 * Filter is Filter1 + Filter2 + Filter3, the area, rent and acreage query parts; an empty part
	 * adds nothing to the URL.
	 */
	private String Filter = "";
	private String Filter1 = "";
	private String Filter2 = "";
	private String Filter3 = "";
	
	private String quyuURL = "http://listings.example/interface/codingFilterList.aspx?type=1";
	private String zujinURL = "http://listings.example/interface/codingFilterList.aspx?type=5";
	private String mianjiURL = "http://listings.example/interface/codingFilterList.aspx?type=4";
	/**
	 * Records whether the first-level area list was clicked in the current popup; it decides how
	 * the second list builds Filter1.
	 */
	private boolean _1stListClicked;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiaozaorent_qiuzu);
		mll = (LinearLayout) findViewById(R.id.tiaozaoren_qiuzu_layout);
		menu1 = (LinearLayout) findViewById(R.id.filter1_tv);	
		menu2 = (LinearLayout) findViewById(R.id.filter2_tv);	
		menu3 = (LinearLayout) findViewById(R.id.filter3_tv);	
		mtv1 = (TextView) findViewById(R.id.filter_tv1);
		mtv2 = (TextView) findViewById(R.id.filter_tv2);
		mtv3 = (TextView) findViewById(R.id.filter_tv3);
		mListView = (XListView) findViewById(R.id.listview);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(ListItemClickListener);
		mListView.setPullLoadEnable(true);
		// Every loader callback calls hideProgressDialog, so the first of the four responses to
		// arrive closes this dialog.
		showProgressDialog("加载中");
		loadData(false);
		
		getquyu();//获取list数据
		getzujin();
		getmianji();
	}

	/**
	 * Reads qiuzuURL when called, so loadData or toFilter must set it first.
	 */
	private void getchuzu(final boolean isLoadMore) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			
			@Override
			public void assist(String result) {
				System.out.println("result="+result);
				hideProgressDialog();
				try {
					d(result);
					JSONObject jo = new JSONObject(result);
					// Only header code "1" changes the list. Any other code, or a parse error,
					// leaves the data as it was, and onLoadFailed stops the refresh indicators.
					if("1".equals(jo.getJSONObject("header").getString("code"))) {
						if(isLoadMore){
							qiuzuData.addAll(new Qiuzu().jsonString2EntityArray(result));
						}else{
							qiuzuData.clear();
							qiuzuData = new Qiuzu().jsonString2EntityArray(result);
						}
						setData(isLoadMore);
					}else{
						onLoadFailed(isLoadMore);
					}
				}catch(Exception ex) {
					ex.printStackTrace();
					onLoadFailed(isLoadMore);
				}
			}
			
			@Override
			public void cancel() {

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(qiuzuURL);
	}
	
	/**
	 * After a fresh load qiuzuData may be a new list object, so a new adapter is bound; after
	 * load-more the same list grew in place and a notify is enough. onLoad then stops both
	 * indicators.
	 */
	protected void setData(boolean isLoadMore) {
		if(!isLoadMore){
			mAdapter = new QiuzuListAdapter(this,qiuzuData);
			mListView.setAdapter(mAdapter);
		}else{
			mAdapter.notifyDataSetChanged();
		}
		onLoad();
	}
	
	/**
	 * For example, with pageIndex 2 a load-more raises it to 3 and requests
	 * pageIndex=3&pageSize=8, plus the Filter suffix when isFilter is set.
	 */
	private void loadData(boolean isLoadMore) {
		if(isLoadMore){
			pageIndex++;
			qiuzuURL = "http://listings.example/interface/getTzInfoList.aspx?type=4&pageIndex="+pageIndex+"&pageSize=8";
			if(isFilter) qiuzuURL = "http://listings.example/interface/getTzInfoList.aspx?type=4&pageSize=8&pageIndex="+pageIndex+Filter;
		}else{
			qiuzuURL = "http://listings.example/interface/getTzInfoList.aspx?type=4&pageIndex=1&pageSize=8";
			if(isFilter) qiuzuURL = "http://listings.example/interface/getTzInfoList.aspx?type=4&pageSize=8&pageIndex=1"+Filter;
		}
		getchuzu(isLoadMore);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	/**
	 * With pageIndex 3 after a failed load-more it drops back to 2; the guard keeps it from going
	 * below 1.
	 */
	private void onLoadFailed(boolean isLoadMore) {
		if(isLoadMore && pageIndex > 1) pageIndex--;
		onLoad();
	}

	/**
	 * loadData(false) already writes pageIndex=1 into the URL, so resetting the counter afterwards
	 * does not change this request, only later load-mores.
	 */
	@Override
	public void onRefresh() {
		loadData(false);
		pageIndex=1;
	}

	@Override
	public void onLoadMore() {
		loadData(true);
	}

	private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The list position is shifted by one, so position 1 maps to qiuzuData index 0; only
			// CommonEntity items open the detail screen.
			BaseEntity entity = qiuzuData.get(position-1);
			if(entity instanceof CommonEntity){
				CommonEntity item = (CommonEntity) entity;
				TiaozaoDetailActivity.actionStart(TiaozaoRent_QiuZu.this, item);
			}
		}
	};
	
	private void getquyu(){
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject jo = new JSONObject(result);
					if("1".equals(jo.getJSONObject("header").getString("code"))) {
						// The classId 0 entry always sits at index 0; the area popup treats a
						// click there as clearing the area filter.
						quyuData.add(new Filter().jsonString2Entity("{classId:0,className:不限}"));
						quyuData.addAll(new Filter().jsonString2EntityArray(result));
					}
				}catch(Exception ex) {
					ex.printStackTrace();
				}
			}
			
			@Override
			public void cancel() {

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(quyuURL);
	}
	
	private void getzujin(){
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject jo = new JSONObject(result);
					if("1".equals(jo.getJSONObject("header").getString("code"))) {
						zujinData.add(new Filter().jsonString2Entity("{classId:0,className:不限}"));
						zujinData.addAll(new Filter().jsonString2EntityArray(result));
					}
				}catch(Exception ex) {
					ex.printStackTrace();
				}
			}
			
			@Override
			public void cancel() {

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(zujinURL);
	}
	
	private void getmianji(){
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject jo = new JSONObject(result);
					if("1".equals(jo.getJSONObject("header").getString("code"))) {
						mianjiData.add(new Filter().jsonString2Entity("{classId:0,className:不限}"));
						mianjiData.addAll(new Filter().jsonString2EntityArray(result));
					}
				}catch(Exception ex) {
					ex.printStackTrace();
				}
			}
			
			@Override
			public void cancel() {

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(mianjiURL);
	}
	
	public void filter1_click(View view) {
		View view1 = (LinearLayout) LayoutInflater.from(TiaozaoRent_QiuZu.this).inflate(R.layout.filter_layout1, null);
		// The popup spans the full width of the main layout and half its height.
		final Popup mPop = new Popup(TiaozaoRent_QiuZu.this, view1,R.id.filter_layout1,mll.getWidth(),mll.getHeight()/2,1);
		mPop.showAsDropDown(menu1,5,1);
		mPop.update();
		ListView lv1 = (ListView) view1.findViewById(R.id.firstmenu);
		lv2 = (ListView) view1.findViewById(R.id.secondmenu);
		lv1.setAdapter(new FilterListAdapter(TiaozaoRent_QiuZu.this,quyuData));
		// This preloads the sub-list of entry 0 so the second list has content before any
		// first-level click. It runs only when quyuData is non-empty, that is, getquyu has already
		// succeeded.
		if(!quyuData.isEmpty()) getQuyuSecond(quyuURL+"&subClassId="+quyuData.get(0).getClassId());//获取list数据
		// Reset on every popup opening, so the second-list rule below applies afresh each time.
		_1stListClicked = false;
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
				// Filter1 is replaced on each first-level click, so at most one areaId is kept;
				// index 0 then blanks it and reloads, while other entries fetch their sub-list
				// into lv2.
				Filter1 = "&areaId="+quyuData.get(pos).getClassId();
				_1stListClicked = true;
				if(pos==0){
					Filter1 = "";
					mtv1.setText(quyuData.get(pos).getClassName());
					mPop.dismiss();
					toFilter();
				}else{
					String quyuSecondURL = quyuURL+"&subClassId="+quyuData.get(pos).getClassId();
					getQuyuSecond(quyuSecondURL);//获取list数据
				}
			}
		});
		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
				System.out.println(quyuSecondData.get(pos).getClassName());
				mtv1.setText(quyuSecondData.get(pos).getClassName());
				mPop.dismiss();
				// Without a first-level click, the area id is taken from quyuData at pos+1 and no
				// circleId is added; after one, the circleId is appended to the areaId chosen in
				// the first list.
				if(!_1stListClicked){
					Filter1 = "&areaId="+quyuData.get(pos+1).getClassId();
				}else{
					Filter1 += "&circleId="+quyuSecondData.get(pos).getClassId();
				}

				toFilter();
			}
		});
			
	}
	
	/**
	 * Each success replaces quyuSecondData and rebinds lv2, so the second-level clicks index into
	 * the latest sub-list.
	 */
	private void getQuyuSecond(String url){
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject jo = new JSONObject(result);
					if("1".equals(jo.getJSONObject("header").getString("code"))) {
						quyuSecondData = new Filter().jsonString2EntityArray(result);
						lv2.setAdapter(new FilterListAdapter(TiaozaoRent_QiuZu.this,quyuSecondData));
					}
				}catch(Exception ex) {
					ex.printStackTrace();
				}
			}
			
			@Override
			public void cancel() {

			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);
	}
	
	public void filter2_click(View view) {
		View view1 = (LinearLayout) LayoutInflater.from(TiaozaoRent_QiuZu.this).inflate(R.layout.filter_layout2, null);
		final Popup mPop = new Popup(TiaozaoRent_QiuZu.this, view1,R.id.filter_layout2,mll.getWidth(),mll.getHeight()/2,1);
		mPop.showAsDropDown(menu2,5,1);
		mPop.update();
		ListView lv1 = (ListView) view1.findViewById(R.id.listview);
		lv1.setAdapter(new FilterListAdapter(TiaozaoRent_QiuZu.this,zujinData));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
				mtv2.setText(zujinData.get(pos).getClassName());
				mPop.dismiss();
				// Unlike the area list, entry 0 here is sent as &rent=0 rather than cleared.
				Filter2 = "&rent="+zujinData.get(pos).getClassId();
				toFilter();
			}
		});	
	}
	
	public void filter3_click(View view) {
		// Reuses the rent popup layout, so the same listview id is looked up.
		View view1 = (LinearLayout) LayoutInflater.from(TiaozaoRent_QiuZu.this).inflate(R.layout.filter_layout2, null);
		final Popup mPop = new Popup(TiaozaoRent_QiuZu.this, view1,R.id.filter_layout2,mll.getWidth(),mll.getHeight()/2,1);
		mPop.showAsDropDown(menu3,5,1);
		mPop.update();
		ListView lv1 = (ListView) view1.findViewById(R.id.listview);
		lv1.setAdapter(new FilterListAdapter(TiaozaoRent_QiuZu.this,mianjiData));
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
				System.out.println(mianjiData.get(pos).getClassName());
				mtv3.setText(mianjiData.get(pos).getClassName());
				mPop.dismiss();
				Filter3 = "&acreage="+mianjiData.get(pos).getClassId();
				toFilter();
			}
		});	
	}
	
	/**
	 * Rebuilds Filter from all three parts, so a choice in one popup keeps the others, and always
	 * replaces the list from page 1.
	 */
	private void toFilter(){
		pageIndex = 1;
		isFilter = true;
		Filter = Filter1 + Filter2 + Filter3;
		qiuzuURL = "http://listings.example/interface/getTzInfoList.aspx?type=4&pageSize=8&pageIndex=1"+Filter;
		getchuzu(false);
		showProgressDialog("加载中");
	}
}
