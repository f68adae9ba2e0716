/*
 * Shows a paged list of Local entries fetched as JSON, with pull-to-refresh and load-more through
 * XListView, and two dropdown filters: an area list with a second-level sub-area list, and a
 * category list. onCreate starts the first-page fetch and both filter-option fetches at once, and
 * each request's callback hides the shared progress dialog. Filter picks build the query fragments
 * Filter1 and Filter2, which toFilter joins into Filter before refetching page 1. Later page loads
 * append Filter once isFilter is set. The page counter i is raised before a load-more request and
 * lowered again if that request fails.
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
import com.pelraro.zhsc.adapter.LocalQiugouListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.Filter;
import com.pelraro.zhsc.entity.Local;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.view.Popup;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implementing XListView's listener routes the list's pull-down and pull-up gestures to onRefresh
 * and onLoadMore.
 */
public class TiaozaoLocal_QiuGou extends BaseActivity implements XListView.IXListViewListener{
	private LinearLayout mll,menu1,menu2;
	private XListView mListView;
	private LocalQiugouListAdapter mAdapter;
	/**
	 * Backs the main adapter; a first-page load replaces it with a new list and a load-more
	 * appends to it.
	 */
	private List<Local> qiugouData = new ArrayList<Local>();
	/**
	 * Area options; index 0 is a "不限" entry with classId 0, added before the server's entries.
	 */
	private List<Filter> quyuData=new ArrayList<Filter>();
	private List<Filter>quyuSecondData=new ArrayList<Filter>();
	private List<Filter> leibieData=new ArrayList<Filter>();
	/**
	 * Current 1-based page index; each URL built here asks for 8 entries per page.
	 */
	private int i=1;
	private boolean isFilter = false;
	/**
	 * Filter1 holds &areaId and optionally &circleId, Filter2 holds &serviceTypeId, and Filter is
	 * their concatenation; an empty string adds no constraint.
	 */
	private String Filter="",Filter1=""	,Filter2="";
	private TextView mtv1,mtv2;
	
	private String chushouURL="",quyuURL="",leibieURL="";
	private ListView lv2;
	/**
	 * Set once a first-list row is clicked in the current area popup; it decides how a second-list
	 * click builds Filter1.
	 */
	private boolean _1stListClicked;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiaozaolocal_qiugou);
		mll=(LinearLayout) findViewById(R.id.tiaozaolocal_qiugou_layout);
		menu1=(LinearLayout) findViewById(R.id.filter1_tv);
		menu2=(LinearLayout) findViewById(R.id.filter2_tv);
		mtv1=(TextView) findViewById(R.id.filter_tv1);
		mtv2=(TextView) findViewById(R.id.filter_tv2);
		quyuURL = "http://listings.example/interface/codingFilterList.aspx?type=1";//区域
		leibieURL= "http://listings.example/interface/codingFilterList.aspx?type=11";//类别
			
		mListView = (XListView) findViewById(R.id.listview);	
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(ListItemClickListener);
		mListView.setPullLoadEnable(true);
		// Three requests run concurrently, and whichever callback runs first hides this dialog.
		showProgressDialog("加载中");
		loadData(false);				
		getquyu();
		getleibie();
	}

	/**
	 * Fetches chushouURL, which loadData or toFilter must set first. On header code "1" it appends
	 * or replaces the parsed entries and refreshes the list; any other code or a parse exception
	 * goes to onLoadFailed instead.
	 */
	private void getqiugou(final boolean isLoadMore){
		AsyncHttpAssistant assistant=new AsyncHttpAssistant() {
					
					@Override
					public void cancel() {
						
					}
					
					@Override
					public void assist(String result) {
						System.out.println("result="+result);
						TiaozaoLocal_QiuGou.this.hideProgressDialog();
						try {
							d(result);
							JSONObject json=new JSONObject(result);
							JSONObject header=json.getJSONObject("header");
							String code=header.getString("code");
							if ("1".equals(code) ) {
								if (isLoadMore) {				
									// Appending in place lets the existing adapter show the new
									// rows through notifyDataSetChanged in setData.
									qiugouData.addAll(new Local().jsonString2EntityArray(result));
								} else {
									qiugouData.clear();
									// This is a new list object, so setData builds a new adapter
									// around it when isLoadMore is false.
									qiugouData = new Local().jsonString2EntityArray(result);	
								}						
								setData(isLoadMore);							
							} else {
								onLoadFailed(isLoadMore);
							}
						} catch (Exception e) {	
							e.printStackTrace();
							onLoadFailed(isLoadMore);
						}
					}
				};
				
				AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
				taskHelper.execute(new String[] {chushouURL});
	}
	
	/**
	 * A first page gets a fresh adapter bound to the current qiugouData; a later page only
	 * notifies the existing one. Both paths end the list's refresh and load-more indicators.
	 */
	protected void setData(boolean isLoadMore) {
		if (!isLoadMore) {					
				mAdapter = new LocalQiugouListAdapter(TiaozaoLocal_QiuGou.this, qiugouData);					
				mListView.setAdapter(mAdapter);
			}else {
				mAdapter.notifyDataSetChanged();
			}
		onLoad();		
	}

	/**
	 * Example: after two load-mores, i goes from 1 to 2 to 3 and the request asks for pageIndex=3;
	 * with isFilter set, Filter such as "&areaId=5&serviceTypeId=2" is appended.
	 */
	private void loadData(boolean isLoadMore) {
		
		if (isLoadMore) {
			i++;
			chushouURL = "http://listings.example/interface/getTzInfoList.aspx?type=10&pageIndex="+i+"&pageSize=8";	
			if (isFilter) {
				chushouURL ="http://listings.example/interface/getTzInfoList.aspx?type=10&pageSize=8&pageIndex="+i+Filter;
				}	
		}else {
			chushouURL = "http://listings.example/interface/getTzInfoList.aspx?type=10&pageIndex=1&pageSize=8";	
			if (isFilter) {
			chushouURL ="http://listings.example/interface/getTzInfoList.aspx?type=10&pageSize=8&pageIndex=1"+Filter;
			}
		}			
		getqiugou(isLoadMore);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	private void onLoadFailed(boolean isLoadMore) {
		// Only a failed load-more rolls the page back, and the i > 1 guard keeps the index from
		// going below 1.
		if (isLoadMore && i > 1) i--;
		onLoad();
	}

	@Override
	public void onRefresh() {
		// loadData(false) always requests page 1, so resetting i afterwards makes the next
		// load-more ask for page 2.
		loadData(false);
		i=1;
	}

	@Override
	public void onLoadMore() {
		loadData(true);
	}
	private void getquyu(){
		AsyncHttpAssistant assistant=new AsyncHttpAssistant() {
			
			@Override
			public void cancel() {
				
			}
			
			@Override
			public void assist(String result) {
				TiaozaoLocal_QiuGou.this.hideProgressDialog();
				try {
					d(result);
					JSONObject json=new JSONObject(result);
					JSONObject header=json.getJSONObject("header");
					String code=header.getString("code");
					
					if ("1".equals(code)) {
						// Row 0 of the area popup becomes "不限" with classId 0, and choosing it
						// clears the area filter.
						quyuData.add(new Filter().jsonString2Entity("{classId:0,className:不限}"));						
						quyuData.addAll(new Filter().jsonString2EntityArray(result));								
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		};
		AsyncHttpGetHelper taskHelp=new AsyncHttpGetHelper(assistant);
		taskHelp.execute(new String[]{quyuURL});
	}
	private void getleibie(){
		AsyncHttpAssistant assistant=new AsyncHttpAssistant() {
			
			@Override
			public void cancel() {
				
			}
			
			@Override
			public void assist(String result) {
				TiaozaoLocal_QiuGou.this.hideProgressDialog();
				try {
					d(result);
					JSONObject json=new JSONObject(result);
					JSONObject header=json.getJSONObject("header");
					String code=header.getString("code");
					
					if ("1".equals(code)) {
						// Category row 0 is also "不限" with classId 0, but filter2_click turns it
						// into "&serviceTypeId=0" rather than an empty Filter2.
						leibieData.add(new Filter().jsonString2Entity("{classId:0,className:不限}"));
						leibieData.addAll(new Filter().jsonString2EntityArray(result));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		};
		AsyncHttpGetHelper taskHelp=new AsyncHttpGetHelper(assistant);
		taskHelp.execute(new String[]{leibieURL});
	}
	private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {	
			// Position 0 is taken by the list's header, so position 1 maps to qiugouData index 0.
			BaseEntity mBaseEntity = (BaseEntity) qiugouData.get(position-1);			
			// Only CommonEntity entries open the detail screen; clicks on other entries do
			// nothing.
			if (mBaseEntity instanceof CommonEntity) {
				final CommonEntity m = (CommonEntity) mBaseEntity;
				TiaozaoDetailActivity.actionStart(TiaozaoLocal_QiuGou.this, m);			
			}
		}
	};

	/**
	 * Opens a half-height dropdown under menu1 that holds the area list lv1 and the sub-area list
	 * lv2. lv2 is a field because getQuyuSecond's callback sets its adapter later.
	 */
	public void filter1_click(View view){
		LinearLayout layout=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.filter_layout1, null);
		final Popup mPop=new Popup(this, layout,R.id.filter_layout1,mll.getWidth(), mll.getHeight()/2, 1.0f);
		mPop.showAsDropDown(menu1, 5, 1);
		mPop.update();			
			final ListView lv1=(ListView) layout.findViewById(R.id.firstmenu);
				lv2=(ListView) layout.findViewById(R.id.secondmenu);						
						lv1.setAdapter(new FilterListAdapter(this, quyuData));						
							//默认查询第一个选项的子分类
							if (!quyuData.isEmpty()) {
								// Preloads the sub-areas of row 0, the "不限" entry with classId 0,
								// so lv2 has content before any area is picked.
								String quyuSecondURL = quyuURL+"&subClassId="+quyuData.get(0).getClassId();
								getQuyuSecond(quyuSecondURL);
							}
							_1stListClicked=false;
							lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> adapter,
										View arg1, int position, long arg3) {									
									// Filter1 is set before the position check; row 0 then clears
									// it, closes the popup and reloads without an area filter.
									Filter1 = "&areaId="+quyuData.get(position).getClassId();
									_1stListClicked=true;
									if (position==0) {
										Filter1="";
										mtv1.setText(quyuData.get(position).getClassName());
										mPop.dismiss();
										toFilter();
									}else {
										// Any other row keeps the popup open and fills lv2 with
										// that area's sub-areas through &subClassId.
										String quyuSecondURL = quyuURL+"&subClassId="+quyuData.get(position).getClassId();
										getQuyuSecond(quyuSecondURL);
									}
								
								}
							});
							lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> adapter,
										View view, int position, long arg3) {
									System.out.println(quyuSecondData.get(position).getClassName());
									mtv1.setText(quyuSecondData.get(position).getClassName());
									mPop.dismiss();			
									// Without a first-list click, second-list row p maps to area
									// entry p+1, skipping the leading "不限" row. After a first-list
									// click, the chosen &areaId is kept and the sub-area's
									// &circleId is appended.
									if (!_1stListClicked) {
									Filter1="&areaId="+quyuData.get(position+1).getClassId();		
									}else {
										Filter1=Filter1+"&circleId="+quyuSecondData.get(position).getClassId();
									}	
									toFilter();		
								}
							});
		
	}
		
	
	/**
	 * Each call replaces quyuSecondData and lv2's adapter, so if responses arrive out of order the
	 * last one to arrive is shown.
	 */
	private void getQuyuSecond(String url){
		AsyncHttpAssistant assistant=new AsyncHttpAssistant() {
			
			@Override
			public void cancel() {
				
			}
			
			@Override
			public void assist(String result) {
				TiaozaoLocal_QiuGou.this.hideProgressDialog();
				try {
					d(result);
					JSONObject json=new JSONObject(result);
					JSONObject header=json.getJSONObject("header");
					String code=header.getString("code");
					
					if ("1".equals(code)) {
						
						// The list is reassigned rather than cleared, so lv2's click handler reads
						// the same list as lv2's newest adapter.
						quyuSecondData=new Filter().jsonString2EntityArray(result);
						lv2.setAdapter(new FilterListAdapter(TiaozaoLocal_QiuGou.this, quyuSecondData));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		};
		AsyncHttpGetHelper taskHelp=new AsyncHttpGetHelper(assistant);
		taskHelp.execute(new String[]{url});
	}

	/**
	 * Opens a half-height dropdown under menu2 with the category list; picking a row sets Filter2,
	 * updates mtv2's label and reloads.
	 */
	public void filter2_click(View view){
		LinearLayout layout=(LinearLayout) LayoutInflater.from(this).inflate(R.layout.filter_layout2, null);
		final Popup mPop=new Popup(this, layout,R.id.filter_layout2, mll.getWidth(), mll.getHeight()/2, 1.0f);
		mPop.showAsDropDown(menu2, 5, 1);
		mPop.update();
				ListView lv1=(ListView) layout.findViewById(R.id.listview);				
				lv1.setAdapter(new FilterListAdapter(this, leibieData));
				lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						mtv2.setText(leibieData.get(position).getClassName());
						mPop.dismiss();				
						Filter2="&serviceTypeId="+leibieData.get(position).getClassId();
						toFilter();		
					}
				});
		
	}
	/**
	 * Resets to page 1 and sets isFilter so later load-mores keep the fragment. Filter1 and
	 * Filter2 persist between picks, so a category pick keeps the area already chosen. Example:
	 * "&areaId=3" plus "&serviceTypeId=7" requests pageIndex=1&areaId=3&serviceTypeId=7.
	 */
	private void toFilter(){
		i=1;
		isFilter = true;		
		Filter =Filter1+Filter2;
		chushouURL = "http://listings.example/interface/getTzInfoList.aspx?type=10&pageSize=8&pageIndex=1"+Filter;
		getqiugou(false);
		showProgressDialog("加载中");	
	}
}
