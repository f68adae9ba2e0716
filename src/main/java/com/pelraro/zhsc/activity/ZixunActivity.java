/*
 * Shows news for one category per tab, each tab holding its own list, a banner advert header above
 * it, and two slide-out side menus. The category comes from the launch intent; tab switches,
 * pull-to-refresh and load-more all set currentType first and then start a news request. The
 * request's callback files the results under that category's tab tag. The tab tag is the shared
 * key for typedNewsListMap (cached news) and pageIndexMap (next page to request). Each category
 * asks for its advert at most once per activity instance, guarded by one int flag per category.
 */
package com.pelraro.zhsc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.NewsListAdapter;
import com.pelraro.zhsc.core.SlidingFragmentBaseActivity;
import com.pelraro.zhsc.dict.EnumZixunType;
import com.pelraro.zhsc.entity.ImageGG;
import com.pelraro.zhsc.entity.ImageInfo;
import com.pelraro.zhsc.entity.News;
import com.pelraro.zhsc.fragment.LeftMenuFragment;
import com.pelraro.zhsc.fragment.RightMenuFragment;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.UnitConversion;
import com.pelraro.zhsc.view.ScrollImagePager2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class ZixunActivity extends SlidingFragmentBaseActivity implements
		XListView.IXListViewListener, TabHost.TabContentFactory, View.OnClickListener {

	/**
	 * The list of the tab currently shown; it is reassigned on every tab switch and every
	 * non-load-more load, and setData and onLoad act on it.
	 */
	private XListView mListView;
	private NewsListAdapter mAdapter;
	private List<News> newsListData = null;
	private List<ImageInfo> advertList = new ArrayList<ImageInfo>();

	private List<News> listData = new Vector<News>();
	private boolean newsLoaded = false;
	private final int NEWS_LOAD = 0x00;
	private boolean advertLoaded = false;
	private final int ADVERT_LOAD = 0x01;
	private int loadCount = 0;
	private List<ImageGG> imagegg = new ArrayList<>();
	ScrollImagePager2 imagePager = null;
	private TabHost tabHost;
	/**
	 * Tab tag to all news loaded so far for that category; load-more appends to the stored list,
	 * while a refresh replaces it.
	 */
	private Map<String, List<News>> typedNewsListMap = new HashMap<String, List<News>>();
	/**
	 * Tab tag to the page to request next; getRequestUrl seeds it with 1, each successful response
	 * adds 1, and onRefresh resets it to 1.
	 */
	private Map<String, Integer> pageIndexMap = new HashMap<String, Integer>();
	private EnumZixunType currentType = null;
	private static final String P_ZIXUN_TYPE = "p_zixun_type";
	private AsyncHttpAssistant assistant = null;
	
	/**
	 * HOME advert加载标志
	 */
	private int homeAdvertLoaded=0;
	/**
	 * BD advert加载标志
	 */
	private int bdAdvertLoaded=0;
	/**
	 * HD advert加载标志
	 */
	private int hdAdvertLoaded=0;
	/**
	 * YL advert加载标志
	 */
	private int ylAdvertLoaded=0;
	/**
	 * TY advert加载标志
	 */
	private int tyAdvertLoaded=0;
	/**
	 * NR advert加载标志
	 */
	private int nrAdvertLoaded=0;
	/**
	 * SH advert加载标志
	 */
	private int shAdvertLoaded=0;
	/**
	 * QZ advert加载标志
	 */
	private int qzAdvertLoaded=0;
	/**
	 * TP advert加载标志
	 */
	private int tpAdvertLoaded=0;
	/**
	 * SHH advert加载标志
	 */
	private int shhAdvertLoaded=0;
	
    private String newsUrl= "http://news.example/interface/getNewsList.aspx?mustPic=1"	;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extra put by actionStart; currentType must be non-null here because initMenus calls
		// currentType.getName() straight away.
		currentType = (EnumZixunType) getIntent().getExtras().get(
				P_ZIXUN_TYPE);
		// Must run before initMenus because it calls setContentView, which is what makes the tab
		// host findable.
		initSlidingMenu(savedInstanceState);
		initMenus();
		// Runs after initMenus because it reads the list from tabHost.getCurrentView().
		loadData(false);
		setListener();
		// Each branch flips its flag from 0 to 1 before requesting, so the same category never
		// asks for its advert twice during this activity's life; the same chain appears in
		// showZixunType and onTabChanged.
		if(currentType==EnumZixunType.HOME&&homeAdvertLoaded==0){
			homeAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=2");
		}else if(currentType==EnumZixunType.BD&&bdAdvertLoaded==0){
			bdAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=3");
		}else if(currentType==EnumZixunType.HD&&hdAdvertLoaded==0){
			hdAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=4");
		}else if(currentType==EnumZixunType.YL&&ylAdvertLoaded==0){
			ylAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=5");
		}else if(currentType==EnumZixunType.TY&&tyAdvertLoaded==0){
			tyAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=6");
		}else if(currentType==EnumZixunType.NR&&nrAdvertLoaded==0){
			nrAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=7");
		}else if(currentType==EnumZixunType.SH&&shAdvertLoaded==0){
			shAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=8");
		}else if(currentType==EnumZixunType.QZ&&qzAdvertLoaded==0){
			qzAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=9");
		}else if(currentType==EnumZixunType.TP&&tpAdvertLoaded==0){
			tpAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=10");
		}else if(currentType==EnumZixunType.SHH&&shhAdvertLoaded==0){
			shhAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=11");
		}
	}

	/**
	 * Wires the four toolbar buttons to onClick.
	 */
	private void setListener(){
		findViewById(R.id.btnAcount).setOnClickListener(this);
		findViewById(R.id.btnNav).setOnClickListener(this);
		findViewById(R.id.btnHome).setOnClickListener(this);
		findViewById(R.id.btnSearch).setOnClickListener(this);
	}
	/**
	 * 切换资讯类型
	 * 
	 * @param type
	 */
	public void showZixunType(EnumZixunType type) {
		currentType = type;
		// If the tag differs from the shown tab, the tab-change listener fires and runs its own
		// advert check first. That sets the flag, so the chain below does not request that advert
		// a second time.
		tabHost.setCurrentTabByTag(currentType.getName());
		if(currentType==EnumZixunType.HOME&&homeAdvertLoaded==0){
			homeAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=2");
		}else if(currentType==EnumZixunType.BD&&bdAdvertLoaded==0){
			bdAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=3");
		}else if(currentType==EnumZixunType.HD&&hdAdvertLoaded==0){
			hdAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=4");
		}else if(currentType==EnumZixunType.YL&&ylAdvertLoaded==0){
			ylAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=5");
		}else if(currentType==EnumZixunType.TY&&tyAdvertLoaded==0){
			tyAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=6");
		}else if(currentType==EnumZixunType.NR&&nrAdvertLoaded==0){
			nrAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=7");
		}else if(currentType==EnumZixunType.SH&&shAdvertLoaded==0){
			shAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=8");
		}else if(currentType==EnumZixunType.QZ&&qzAdvertLoaded==0){
			qzAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=9");
		}else if(currentType==EnumZixunType.TP&&tpAdvertLoaded==0){
			tpAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=10");
		}else if(currentType==EnumZixunType.SHH&&shhAdvertLoaded==0){
			shhAdvertLoaded=1;
			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=11");
		}
	}

	/**
	 * 初始化Tab栏目
	 */
	private void initMenus() {
		tabHost = (TabHost) findViewById(R.id.tabhost3);
		// setup() must come before addTab for a TabHost found by id rather than hosted by a
		// TabActivity.
		tabHost.setup();
		// 将xml文件中的View取出展示到页卡中
		LayoutInflater.from(this).inflate(R.layout.zixun_list,
				tabHost.getTabContentView());
		for (EnumZixunType type : EnumZixunType.values()) {
			// 为每个标签设置布局
			View tabBtnView = LayoutInflater.from(this).inflate(R.layout.tab_btn, null);
			TextView tv = (TextView) tabBtnView.findViewById(R.id.label);
			tv.setText(type.getCnName());
			// The tag is type.getName(), the same string later used as the key into both maps and
			// turned back into a type by getEnumTypeByName. setContent(this) makes
			// createTabContent build a separate list layout for every tab.
			tabHost.addTab(tabHost.newTabSpec(type.getName())
					.setIndicator(tabBtnView)
					.setContent(this));
		}
		// Selected before the change listener is registered, so this first selection triggers no
		// load; onCreate starts the first load itself.
		tabHost.setCurrentTabByTag(currentType.getName());

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener(){
            //设置TabHost的OnTabChangeListener  
            @Override
            public void onTabChanged(String tabId) {
            	// Cancels the last news request, which belongs to the tab being left; advert
            	// requests use their own local helper and are not cancelled.
            	ZixunActivity.this.taskHelper.cancel(true);
            	 currentType = EnumZixunType.getEnumTypeByName(tabId);
            	 if(currentType==EnumZixunType.HOME&&homeAdvertLoaded==0){
         			homeAdvertLoaded=1;
         			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=2");
         		}else if(currentType==EnumZixunType.BD&&bdAdvertLoaded==0){
         			bdAdvertLoaded=1;
         			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=3");
         		}else if(currentType==EnumZixunType.HD&&hdAdvertLoaded==0){
         			hdAdvertLoaded=1;
         			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=4");
         		}else if(currentType==EnumZixunType.YL&&ylAdvertLoaded==0){
         			ylAdvertLoaded=1;
         			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=5");
         		}else if(currentType==EnumZixunType.TY&&tyAdvertLoaded==0){
         			tyAdvertLoaded=1;
         			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=6");
         		}else if(currentType==EnumZixunType.NR&&nrAdvertLoaded==0){
         			nrAdvertLoaded=1;
         			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=7");
         		}else if(currentType==EnumZixunType.SH&&shAdvertLoaded==0){
         			shAdvertLoaded=1;
         			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=8");
         		}else if(currentType==EnumZixunType.QZ&&qzAdvertLoaded==0){
         			qzAdvertLoaded=1;
         			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=9");
         		}else if(currentType==EnumZixunType.TP&&tpAdvertLoaded==0){
         			tpAdvertLoaded=1;
         			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=10");
         		}else if(currentType==EnumZixunType.SHH&&shhAdvertLoaded==0){
         			shhAdvertLoaded=1;
         			loadAdvert("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=11");
         		}
            	 d(tabId);
            	 
            	 // Points mListView at the new tab's own list so later callbacks and onLoad act on
            	 // the visible tab.
            	 mListView = (XListView) tabHost.getCurrentView().findViewById(
         				R.id.zixunListView);
         		mListView.setXListViewListener(ZixunActivity.this);
         		mListView.setOnItemClickListener(newsListClickListener);
         		// Stops any refresh or load-more indicator left on the newly shown list.
         		onLoad();
         		// Fetches only when the tab has no cached news. A tab loaded before keeps the
         		// adapter already set on its own list, so it shows its old items without a
         		// request.
         		if(typedNewsListMap.get(tabId)==null||typedNewsListMap.get(tabId).size()==0){
         			loadData(false);
         		}
            	}}); 

	}

	/**
	 * 启动当前Activity
	 * 
	 * @param context
	 */
	public static void actionStart(Context context, EnumZixunType zixunType) {
		Intent intent = new Intent(context, ZixunActivity.class);
		// The enum goes in as a Serializable extra; onCreate casts it back.
		intent.putExtra(P_ZIXUN_TYPE, zixunType);
		context.startActivity(intent);
	}

	private void initSlidingMenu(Bundle savedInstanceState) {
		// customize the SlidingMenu
		// 2: left and right menus
		getSlidingMenu().setMode(2);
		// 1: fullscreen touch mode
		getSlidingMenu().setTouchModeAbove(1);
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		getSlidingMenu()
				.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setFadeEnabled(false);
		getSlidingMenu().setFadeDegree(0.35f);
		// 0: margin touch mode
		getSlidingMenu().setTouchModeAbove(0);
		// The content view is set after the menu options and before either menu frame is filled.
		setContentView(R.layout.zixun_home);

		setBehindContentView(R.layout.left_menu_frame);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.left_menu_frame, new LeftMenuFragment()).commit();

		// customize the SlidingMenu
		getSlidingMenu().setSecondaryMenu(R.layout.right_menu_frame);
		getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.right_menu_frame, new RightMenuFragment()).commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
		case android.R.id.home:
			// The action-bar home item opens the right-hand menu instead of navigating up.
			showSecondaryMenu();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	/**
	 * 加载数据
	 */
	private void loadData(boolean isLoadMore) {

		// A fresh load rebinds the current tab's list, turns on pull-to-load, and shows the
		// progress dialog. Load-more keeps the list and shows only the list's own indicator.
		if (!isLoadMore) {
			mListView = (XListView) tabHost.getCurrentView().findViewById(
    				R.id.zixunListView);
    		mListView.setXListViewListener(this);

    		mListView.setOnItemClickListener(newsListClickListener);
    		mListView.setPullLoadEnable(true);
			showProgressDialog("加载中");

		}
		loadNews(isLoadMore);

	}

	private void loadAdvert(String url) {
			// The advert goes to the list of the tab that was shown when it was requested.
			final XListView advertList = (XListView) tabHost.getCurrentView().findViewById(
					R.id.zixunListView);
			AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				try {
					if ("1".equals(new JSONObject(result)
							.getJSONObject("header").getString("code"))) {
						// The parsed adverts replace imagegg, which setImageData reads to build
						// the pager.
						imagegg=new ImageGG().jsonString2EntityArray(result);
						setImageData(advertList);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void cancel() {

			}
		};
		// A local helper, separate from the taskHelper field.
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);

	}

	private void setImageData(XListView list) {
		// Builds a new pager each time an advert arrives and adds it as an extra list header,
		// which shifts item positions handled in onItemClick.
		imagePager = new ScrollImagePager2(this, imagegg);
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, UnitConversion.pd2px(this, 180));
		imagePager.setLayoutParams(lp);
		list.addHeaderView(imagePager);
	}

	/**
	 * The most recent news request; onTabChanged cancels it.
	 */
	AsyncHttpGetHelper taskHelper;

	/**
	 * 加载新闻数据
	 */
	private void loadNews(final boolean isLoadMore) {
		assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				// The dialog is hidden on every response, including failures and load-more
				// responses that never showed it.
				hideProgressDialog();
				try {
					d(result);
					if ("1".equals(new JSONObject(result)
							.getJSONObject("header").getString("code"))) {
						// Counts the page as consumed. Example: the first load requests page 1
						// (seeded by getRequestUrl), success stores 2, and the next load-more asks
						// for page 2.
						pageIndexMap.put(currentType.getName(),
								pageIndexMap.get(currentType.getName()) + 1);
						// The HD category comes from a different endpoint (see getRequestUrl) and
						// uses the second parser.
						if (EnumZixunType.HD.equals(currentType)) {
							newsListData = new News().jsonString2EntityArray2(result);
						} else {
							newsListData = new News().jsonString2EntityArray(result);
						}
						if(isLoadMore){
							// Appends to the list the adapter already holds, so
							// notifyDataSetChanged in setData is enough to show the new rows.
							typedNewsListMap.get(currentType.getName()).addAll(newsListData);
						}else{
							typedNewsListMap.put(currentType
									.getName(), newsListData);
						}
						setData(0, isLoadMore);
					} else {
						// A non-success code only stops the indicators; the page index and cached
						// list stay unchanged.
						onLoad();
					}
				} catch (Exception e) {
					// On a parse or JSON error the cached list, if any, is still bound and the
					// indicators are stopped through setData.
					setData(0, isLoadMore);
					e.printStackTrace();
				}

			}

			@Override
			public void cancel() {
				hideProgressDialog();
				onLoad();
			}
		};
		taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(getRequestUrl());
	}

	/**
	 * Called with NEWS_LOAD in every shown call. Binds the current category's cached list only
	 * when one exists; a fresh load gets a new adapter, while load-more refreshes the existing
	 * one.
	 */
	private synchronized void setData(int type, boolean isLoadMore) {
		switch (type) {
		case NEWS_LOAD: {
			newsLoaded = true;
		}
			break;
		case ADVERT_LOAD:
			advertLoaded = true;
			break;
		}

		if (newsLoaded&&typedNewsListMap!=null&&typedNewsListMap.get(currentType.getName())!=null) {
			if(!isLoadMore){
				mAdapter = new NewsListAdapter(this,
						typedNewsListMap.get(currentType.getName()));
				mListView.setAdapter(mAdapter);
			}else{
				// The shown tab's own adapter: after a tab switch mAdapter may be another tab's.
				mAdapter = (NewsListAdapter) ((HeaderViewListAdapter) mListView.getAdapter()).getWrappedAdapter();
				mAdapter.notifyDataSetChanged();
			}
			onLoad();
		}
	}

	/**
	 * Ends both pull-to-refresh and load-more animations on the current list.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the reload fetch the first page, which then replaces the cached
		// list because isLoadMore is false.
		pageIndexMap.put(currentType.getName(), 1);
		loadData(false);

	}

	@Override
	public void onLoadMore() {
		loadData(true);
	}

	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public View createTabContent(String tag) {
		// Each tab gets its own inflated list layout, so lists, adapters and advert headers are
		// not shared between categories.
		View tabBtnView=LayoutInflater.from(this).inflate(R.layout.zixun_list, null);
		return tabBtnView;
	}

	/**
	 * 获取请求地址
	 * 
	 * @return
	 */
	private String getRequestUrl() {
		// The first request for a category seeds its index with 1 so the success callback can add
		// 1 to a non-null value.
		Integer pageIndex = pageIndexMap.get(currentType.getName());
		if (pageIndex == null) {
			pageIndex = 1;
			pageIndexMap.put(currentType.getName(), pageIndex);
		}
		if (EnumZixunType.HOME.equals(currentType)) {
			// HOME pages hold 1 item, other categories 8. Example: HOME on page 3 appends type,
			// pageIndex=3 and pageSize=1 to the base news address.
			return new StringBuilder(newsUrl).append("&type=")
					.append(currentType.getType()).append("&pageIndex=")
		               .append(pageIndex).append("&pageSize=1").toString();
		}else if(EnumZixunType.HD.equals(currentType)){
			// HD uses a separate activity endpoint with lowercase page parameters and a page size
			// of 8.
			return "http://203.0.113.10:60003/zhsc/interface/activity?&pageindex="+pageIndex+"&pagesize=8";
		}
		return new StringBuilder(newsUrl).append("&type=")
				.append(currentType.getType()).append("&pageIndex=")
				.append(pageIndex).append("&pageSize=8").toString();
	}
	
	
	private AdapterView.OnItemClickListener newsListClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			XListView list=(XListView)parent;
			// Positions count header views, so the header count is subtracted to index the cached
			// list. Example: with two headers, position 2 maps to entry 0.
			int count=list.getHeaderViewsCount();
			News entity = (News) typedNewsListMap.get(currentType.getName()).get(
					position-count);
			// Entries with at least one photo item open the picture detail screen; the others open
			// the plain news detail screen.
			if (entity.getPhotoItems()!=null&&entity.getPhotoItems().length>0) {
				PicNewsDetailActivity.actionStart(ZixunActivity.this,
						entity);
			} else {
				NewsDetailActivity.actionStart(ZixunActivity.this,
						entity);
			}

		}
	};

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnAcount:this.toggle();break;
		case R.id.btnHome:{
			Intent intent = new Intent(
					ZixunActivity.this,
					HomeActivity.class);
			startActivity(intent);
			// Going home finishes this activity, so Back from the home screen does not return
			// here.
			finish();
		}break;
		case R.id.btnNav:this.showSecondaryMenu();break;
		case R.id.btnSearch:{
			Intent intent2 = new Intent(this,
					SearchNewActivity.class);
			startActivity(intent2);
			// Both the enter and exit animations use the same bottom-to-top resource.
			overridePendingTransition(
					R.anim.activity_from_buttom_to_top,
					R.anim.activity_from_buttom_to_top);
		}break;
		default:break;
		}
	}
}
