/*
 * Builds the app's home screen: a pull-to-refresh list whose header rows hold an advert image
 * pager and news, flea-market, food and travel sections, with a sliding menu on each side.
 * loadData clears five per-source flags and sends one asynchronous HTTP GET per source. Each
 * callback stores its parsed list, or null on any failure, and reports to setData. setData waits
 * until all five have reported, then either adds the header sections the first time or swaps fresh
 * adapters into the sections already added. Separately, onCreate asks the server for the current
 * client version and offers an update popup when it differs, and onDestroy removes stored user
 * fields from shared preferences.
 */
package com.pelraro.zhsc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.HomeListAdapter;
import com.pelraro.zhsc.adapter.HomeTZListAdapter;
import com.pelraro.zhsc.adapter.HomeTravelListAdapter;
import com.pelraro.zhsc.adapter.MealListAdapter;
import com.pelraro.zhsc.adapter.NewsListAdapter;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.core.SlidingFragmentBaseActivity;
import com.pelraro.zhsc.dict.EnumTiaozaoType;
import com.pelraro.zhsc.dict.EnumZixunType;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.ImageGG;
import com.pelraro.zhsc.entity.Meal_home;
import com.pelraro.zhsc.entity.News;
import com.pelraro.zhsc.entity.Sale_home;
import com.pelraro.zhsc.entity.Travel;
import com.pelraro.zhsc.entity.Version;
import com.pelraro.zhsc.fragment.LeftMenuFragment;
import com.pelraro.zhsc.fragment.RightMenuFragment;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.SharedPreferencesUtil;
import com.pelraro.zhsc.util.UnitConversion;
import com.pelraro.zhsc.util.UpdateService;
import com.pelraro.zhsc.view.NoScrollListView;
import com.pelraro.zhsc.view.Popup2;
import com.pelraro.zhsc.view.ScrollImagePager3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Acts as its own pull-to-refresh listener, button click handler and image-pager page callback.
 * The five data lists and their loaded flags are shared between the request callbacks and setData.
 */
public class HomeActivity extends SlidingFragmentBaseActivity implements XListView.IXListViewListener, View.OnClickListener,
						ScrollImagePager3.OnPageChangeListenerInterface {
	private static final String CLASS_NAME = "HomeActivity";
	private HomeListAdapter mAdapter;
	private NewsListAdapter newsAdapter;
	private HomeTZListAdapter saleAdapter;
	private MealListAdapter mealAdapter;
	private HomeTravelListAdapter travelAdapter;
	private XListView mListView;
	private RelativeLayout rootLayout;
	private NoScrollListView newsListView,saleListView,mealListView,travelListView;
	/**
	 * Each source list starts empty and is replaced by the parsed server result, or set to null
	 * when its request fails; null is what makes setData skip that section.
	 */
	@SuppressWarnings("rawtypes")
	private List<News> newsListData = new ArrayList<News>();
	private List<Sale_home> saleListData = new ArrayList<Sale_home>();
	private List<Meal_home> mealData = new ArrayList<Meal_home>();
	private List<Travel> travelData = new ArrayList<Travel>();
	private List<ImageGG> imagegg = new ArrayList<ImageGG>();
	private List<String> listData = new ArrayList<String>();
	/**
	 * One flag per source. loadData clears all five, and setData builds the screen only once all
	 * five are true again.
	 */
	private boolean newsLoaded = false;
	/**
	 * Codes passed to setData to say which source has answered; only their distinctness matters.
	 * FAIL has its own branch that hides the list and shows a network toast.
	 */
	private final int NEWS_LOAD = 0;
	private boolean salesLoaded = false;
	private final int SALES_LOAD = 3;
	private boolean mealLoaded = false;
	private final int MEAL_LOAD = 2;
	private boolean travelLoaded = false;
	private final int TRAVEL_LOAD = 5;
	private final int FAIL = 4;
	private boolean advertLoaded = false;
	private final int ADVERT_LOAD = 1;
	private ScrollImagePager3 imagePager = null;
	/**
	 * Becomes true once at least one section has been added as a list header. After that, setData
	 * only replaces adapters and does not add headers again.
	 */
	private boolean headersAdded = false;
	private Version versionData = new Version();//版本
	/**
	 * Each feed asks for the first page only: 5 news items, and 4 items for each other kind.
	 */
	private String newsUrl = "http://news.citynews.example/interface/getNewsList.aspx?type=10&pageIndex=1&pageSize=5&mustPic=1";
	private String salesUrl = "http://tz.citynews.example/interface/getTzInfoList.aspx?type=13&pageIndex=1&pageSize=4";
	private String mealUrl = "http://203.0.113.10:60003/zhsc/interface/delicacy?pageIndex=1&pageSize=4";
	private String travelUrl = "http://203.0.113.10:60003/zhsc/interface/travel?type=2&pageindex=1&pagesize=4";
	/**
	 * Wrapper over shared preferences; onDestroy uses it to remove the stored user fields.
	 */
	private SharedPreferencesUtil sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initSlidingMenu must run before the findViewById calls, because it is where
		// setContentView inflates the home layout.
		super.onCreate(savedInstanceState);
		 sp = new SharedPreferencesUtil(this);
		 initSlidingMenu(savedInstanceState);
		 mListView = (XListView) findViewById(R.id.xListView);
		 rootLayout = (RelativeLayout) findViewById(R.id.layout);

		// Only pull-to-refresh is enabled; onLoadMore does nothing, since each section shows one
		// fixed page.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(this);
		
		// The dialog stays up until setData has heard from all five sources.
		showProgressDialog("加载中");
		loadData();
		setListener();
		// The version check uses its own request and takes no part in the five-flag gate.
		checkUpdate();
	}
	@Override
	protected void onResume() {
		// onResume also runs right after onCreate; reloadData starts another load only when its
		// empty-or-hidden check passes.
		reloadData();
		super.onResume();
	}
	
	private void setListener(){
		findViewById(R.id.btnAcount).setOnClickListener(this);
		findViewById(R.id.btnNav).setOnClickListener(this);
		findViewById(R.id.btnHome).setOnClickListener(this);
		findViewById(R.id.btn_zixun).setOnClickListener(this);
		findViewById(R.id.btn_tiaozao).setOnClickListener(this);
		findViewById(R.id.btn_meishi).setOnClickListener(this);
		findViewById(R.id.btn_lvyou).setOnClickListener(this);
	}
	
	public static void actionStart(Context context){
		Intent intent = new Intent(context, HomeActivity.class);
		context.startActivity(intent);
	}
	/**
	 * Sets up both side menus and inflates the main layout, then puts LeftMenuFragment and
	 * RightMenuFragment into their frames. setBehindContentView supplies the left frame and
	 * setSecondaryMenu the right one, each before its fragment transaction targets it.
	 */
	private void initSlidingMenu(Bundle savedInstanceState) {
		// 左右两侧菜单
		getSlidingMenu().setMode(2);
		getSlidingMenu().setTouchModeAbove(1);//全屏可以滑动
		// 设置滑动菜单的阴影宽度
		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		// 设置滑动菜单的阴影图像
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);
		// 设置滑动菜单的行为区离屏幕左侧边缘的距离（不遮住的部分）
		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		// 设置滑动的渐进度
		getSlidingMenu().setFadeDegree(0.35f);
		getSlidingMenu().setFadeEnabled(false);

	
		// set the Above View
		setContentView(R.layout.home);
		setBehindContentView(R.layout.left_menu_frame);
		this.getSupportFragmentManager().beginTransaction().replace(R.id.left_menu_frame, new LeftMenuFragment()).commit();

		// customize the SlidingMenu
		getSlidingMenu().setSecondaryMenu(R.layout.right_menu_frame);
		getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);
		
		this.getSupportFragmentManager().beginTransaction().replace(R.id.right_menu_frame, new RightMenuFragment()).commit();
	}


	
	/**
	 * The action-bar home item opens the right-hand (secondary) menu; every other item goes to the
	 * base class.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag;
		switch (item.getItemId()) {

		case android.R.id.home:
			this.showSecondaryMenu();
			flag = true;
			break;
		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}
	
	/**
	 * The flags are cleared before any request is sent, so setData waits for a full new set of
	 * five answers. All five requests run at once and may answer in any order.
	 */
	private void loadData(){
		newsLoaded = false;
		advertLoaded = false;
		salesLoaded = false;
		mealLoaded = false;
		travelLoaded = false;
		loadAdvert();
		loadNews();
		loadSales();
		loadMeal();
		loadTravel();
	}
	
	/**
	 * Reloads only when the list is hidden or has at most one child view. For example, a child
	 * count of 0 or 1 starts a load, while 2 or more leaves the current content in place. Used by
	 * onResume and the home button.
	 */
	private void reloadData(){
		if(mListView.getVisibility() == View.GONE || mListView.getChildCount()<=1){
			showProgressDialog("加载中");
			loadData();
		}
	}
	
	/**
	 * Every loader follows the same pattern. A header code of "1" means success and the body is
	 * parsed into entities; any other code, or any exception while parsing, leaves the list null.
	 * Every path of assist calls setData once, so the gate in setData can open even when sources
	 * fail.
	 */
	private void loadAdvert(){
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String data) {
				try {
					if ("1".equals(new JSONObject(data).getJSONObject("header").getString("code"))) {
						// An empty advert list is later treated like a failed one, because setData
						// builds the pager only for a non-empty list.
						imagegg = new ImageGG().jsonString2EntityArray(data);
						setData(ADVERT_LOAD);
					} else{
						imagegg = null;
						setData(ADVERT_LOAD);
					}
				} catch (Exception e) {
					imagegg = null;
					setData(ADVERT_LOAD);
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=1");
	}
	
	private void loadNews(){
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String data) {
				try {
					if ("1".equals(new JSONObject(data).getJSONObject("header").getString("code"))) {
						newsListData = new News().jsonString2EntityArray(data);
						setData(NEWS_LOAD);
					} else{
						newsListData = null;
						setData(NEWS_LOAD);
					}
				} catch (Exception e) {
					System.out.println("loadNews");
					newsListData = null;
					setData(NEWS_LOAD);
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(newsUrl);
	}
	
	private void loadSales(){
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String data) {
				try {
					if ("1".equals(new JSONObject(data).getJSONObject("header").getString("code"))) {
						saleListData = new Sale_home().jsonString2EntityArray(data);
						setData(SALES_LOAD);
					} else{
						saleListData = null;
						setData(SALES_LOAD);
					}
				} catch (Exception e) {
					System.out.println("loadSales");
					saleListData = null;
					setData(SALES_LOAD);
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(salesUrl);
	}
	
	private void loadMeal(){
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String data) {
				try {
					if ("1".equals(new JSONObject(data).getJSONObject("header").getString("code"))) {
						mealData = new Meal_home().jsonString2EntityArray(data);
						setData(MEAL_LOAD);
					} else{
						mealData = null;
						setData(MEAL_LOAD);
					}
				} catch (Exception e) {
					System.out.println("loadMeal");
					mealData = null;
					setData(MEAL_LOAD);
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(mealUrl);
	}
	
	private void loadTravel(){
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String data) {
				try {
					if ("1".equals(new JSONObject(data).getJSONObject("header").getString("code"))) {
						travelData = new Travel().jsonString2EntityArray(data);
						setData(TRAVEL_LOAD);
					} else{
						travelData = null;
						setData(TRAVEL_LOAD);
					}
				} catch (Exception e) {
					System.out.println("loadTravel");
					travelData = null;
					setData(TRAVEL_LOAD);
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(travelUrl);
	}
	
	/**
	 * Marks the given source as answered. When all five flags are true, it builds or refreshes the
	 * headers, resets the main adapter, hides the dialog and stops the refresh animation.
	 * synchronized makes the flag updates and header building run one call at a time on this
	 * activity.
	 */
	private synchronized void setData(int type){
		System.out.println("type=" + type);
		switch (type) {
		case NEWS_LOAD:
			newsLoaded = true;
			break;
		case ADVERT_LOAD:
			advertLoaded = true;
			break;
		case MEAL_LOAD:
			mealLoaded = true;
			break;
		case SALES_LOAD:
			salesLoaded = true;
			break;
		case FAIL:
			hideProgressDialog();
			mListView.setVisibility(View.GONE);
			Toast.makeText(this, "数据加载失败，请检查网络是否打开！",Toast.LENGTH_LONG ).show();
			break;
		case TRAVEL_LOAD:
			travelLoaded = true;
			break;
		default:
			break;
		}
		// 所有数据都返回后再构建列表
		if (salesLoaded && newsLoaded && mealLoaded && travelLoaded&&advertLoaded) {
			// First build: headersAdded becomes true if any source produced data. For example, if
			// only travel loaded, it is true and only the travel section is added; if all five
			// failed, it stays false and the next complete load tries this branch again.
			if (!headersAdded) {
				headersAdded = (imagegg != null && !imagegg.isEmpty()) || newsListData != null || saleListData != null || mealData != null || travelData != null;
				if(imagegg!=null && !imagegg.isEmpty()){
					imagePager = new ScrollImagePager3(this, imagegg, false,ScrollImagePager3.LayoutType.BOTTOMBAR);
					// The pager row is full width, and its height is UnitConversion.pd2px applied
					// to 180.
					AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UnitConversion.pd2px(this, 180));
					imagePager.setLayoutParams(lp);
					mListView.addHeaderView(imagePager);
				}

				if (newsListData != null) {
					// The news, sales, meal and travel sections all inflate the same header
					// layout. textTitle names the channel and textMore opens it; textTitle2 and
					// textTitle3 are used only by news and sales, to open sub-channels.
					View newsView = LayoutInflater.from(this).inflate(R.layout.home_list_item5, null);
					mListView.addHeaderView(newsView);
					newsListView = (NoScrollListView) newsView.findViewById(R.id.listview);
					newsAdapter = new NewsListAdapter(this, newsListData);
					newsListView.setAdapter(newsAdapter);

					TextView newsTitle = (TextView) newsView.findViewById(R.id.textTitle);
					newsTitle.setText("资讯频道");
					TextView newsMore = (TextView) newsView.findViewById(R.id.textMore);
					newsMore.setText("进入资讯频道");
					newsMore.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ZixunActivity.actionStart(HomeActivity.this, EnumZixunType.HOME);
						}
					});
					
					TextView localTitle = (TextView) newsView.findViewById(R.id.textTitle2);
					localTitle.setText("本地");
					localTitle.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							ZixunActivity.actionStart(HomeActivity.this, EnumZixunType.BD);
						}
					});
					
					TextView sportsTitle = (TextView) newsView.findViewById(R.id.textTitle3);
					sportsTitle.setText("体育");
					sportsTitle.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							ZixunActivity.actionStart(HomeActivity.this, EnumZixunType.TY);
						}
					});
					// A row opens NewsDetailActivity only when its item is a News; the instanceof
					// check ignores anything else the adapter returns.
					newsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@SuppressWarnings("rawtypes")
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							BaseEntity entity = (BaseEntity) parent.getItemAtPosition(position);
							if (entity instanceof News) {
								News item = (News) entity;
								NewsDetailActivity.actionStart(HomeActivity.this, item);
							}
						}
					});
				}

				// Same structure as the news section; here a row opens a detail screen only for a
				// CommonEntity item.
				if (saleListData != null) {
					View saleView = LayoutInflater.from(this).inflate(R.layout.home_list_item5, null);
					mListView.addHeaderView(saleView);
					saleListView = (NoScrollListView) saleView.findViewById(R.id.listview);
					saleAdapter = new HomeTZListAdapter(this, saleListData);
					saleListView.setAdapter(saleAdapter);

					TextView saleTitle = (TextView) saleView.findViewById(R.id.textTitle);
					saleTitle.setText("跳蚤频道");
					TextView saleMore = (TextView) saleView.findViewById(R.id.textMore);
					saleMore.setText("进入跳蚤频道");
					saleMore.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TiaozaoActivity2.actionStart(HomeActivity.this, EnumTiaozaoType.HOME);
						}
					});
					
					TextView secondHandTitle = (TextView) saleView.findViewById(R.id.textTitle2);
					secondHandTitle.setText("二手");
					secondHandTitle.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(HomeActivity.this,TiaozaoErShou.class);
							startActivity(intent);
						}
					});
					
					TextView rentTitle = (TextView) saleView.findViewById(R.id.textTitle3);
					rentTitle.setText("找房");
					rentTitle.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							Intent rentIntent = new Intent(HomeActivity.this,TiaozaoSale.class);
							startActivity(rentIntent);
						}
					});
					
					saleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@SuppressWarnings("rawtypes")
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							BaseEntity entity = (BaseEntity) parent.getItemAtPosition(position);
							if (entity instanceof CommonEntity) {
								CommonEntity item = (CommonEntity) entity;
								TiaozaoDetailActivity.actionStart(HomeActivity.this, item);
							}
						}
					});
				}

				// addMealSection creates mealListView and its listeners but not the adapter, so
				// the adapter is set right after it.
				if (mealData != null) {
					addMealSection();
					mealAdapter = new MealListAdapter(this, mealData);
					mealListView.setAdapter(mealAdapter);
				}

				if (travelData != null) {
					addTravelSection();
					travelAdapter = new HomeTravelListAdapter(this, travelData);
					travelListView.setAdapter(travelAdapter);
				}
			} else {

				// Refresh path: the pager and the news and sales lists are updated only if they
				// were created in the first build. Meal and travel sections are added here if they
				// are still missing.
				if (imagegg != null && imagePager != null) {
					imagePager.resetImages(imagegg);
				}
				if (newsListData != null && newsListView != null) {
					newsAdapter = new NewsListAdapter(this, newsListData);
					newsListView.setAdapter(newsAdapter);
				}

				if (saleListData != null && saleListView != null) {
					saleAdapter = new HomeTZListAdapter(this, saleListData);
					saleListView.setAdapter(saleAdapter);
				}

				if (mealData != null) {
					mealAdapter = new MealListAdapter(this, mealData);
					// mealListView is null when the first build had no meal data, so the section
					// is added now, before the adapter is set.
					if (mealListView == null) {
						addMealSection();
					}
					mealListView.setAdapter(mealAdapter);
				}

				if (travelData != null) {
					travelAdapter = new HomeTravelListAdapter(this, travelData);
					if (travelListView == null) {
						addTravelSection();
					}
					travelListView.setAdapter(travelAdapter);
				}
			}

			// The main adapter is rebuilt from listData after every complete load; the channel
			// content is carried by the header views above it.
			mAdapter = new HomeListAdapter(this, listData);
			mListView.setAdapter(mAdapter);
			hideProgressDialog();
			// onLoad ends the pull-to-refresh state so the list can be pulled again.
			onLoad();
		}
	}
	
	/** 美食频道栏目：加在列表头，有标题、进入频道和行的点击。 */
	private void addMealSection() {
		// Adds the header and wires its links but leaves the adapter to the caller. It should run
		// at most once per list, because every call adds another header view.
		View mealView = LayoutInflater.from(this).inflate(R.layout.home_list_item5, null);
		mListView.addHeaderView(mealView);
		mealListView = (NoScrollListView) mealView.findViewById(R.id.listview);

		TextView mealTitle = (TextView) mealView.findViewById(R.id.textTitle);
		mealTitle.setText("美食频道");
		TextView mealMore = (TextView) mealView.findViewById(R.id.textMore);
		mealMore.setText("进入美食频道");
		 mealMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mealIntent =new Intent(HomeActivity.this ,MealActivity.class);
				startActivity(mealIntent);
			}
		});
		mealListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BaseEntity entity = (BaseEntity) parent.getItemAtPosition(position);
				if (entity instanceof Meal_home) {
					Meal_home item = (Meal_home) entity;
					MealDetailActivity.actionStart(HomeActivity.this, item,null);
				}
			}
		});
	}

	/** 旅游频道栏目：加在列表头，有标题、进入频道和行的点击。 */
	private void addTravelSection() {
		// Same layout and order of steps as addMealSection; travel rows open
		// TravelRouteDetailActivity only for Travel items.
		View travelView = LayoutInflater.from(this).inflate(R.layout.home_list_item5, null);
		mListView.addHeaderView(travelView);
		travelListView = (NoScrollListView) travelView.findViewById(R.id.listview);

		TextView travelTitle = (TextView) travelView.findViewById(R.id.textTitle);
		travelTitle.setText("旅游频道");
		TextView travelMore = (TextView) travelView.findViewById(R.id.textMore);
		travelMore.setText("进入旅游频道");
		travelMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent travelIntent =new Intent(HomeActivity.this ,TravelActivity.class);
				startActivity(travelIntent);
			}
		});
		travelListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				BaseEntity entity = (BaseEntity) parent.getItemAtPosition(position);
				if (entity instanceof Travel) {
					Travel item = (Travel) entity;
					TravelRouteDetailActivity.actionStart(HomeActivity.this, item);
				}
			}
		});
	}

    private void onLoad() {
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }
	@Override
	public void onRefresh() {
		// A pull triggers the same five-source load; setData calls onLoad once all five have
		// answered.
		loadData();
	}

	@Override
	public void onLoadMore() {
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
	public void onClick(View v) {
		// btnAcount toggles the sliding menu and btnNav opens the secondary one. btnHome goes
		// through reloadData, so it reloads only an empty or hidden list. Any other id shows an
		// under-construction toast.
		switch(v.getId()){
		case R.id.btnAcount:
			toggle();
			break;
		case R.id.btnHome:
			reloadData();
			break;
		case R.id.btnNav:
			showSecondaryMenu();
			break;
		case R.id.btn_zixun:
			ZixunActivity.actionStart(this, EnumZixunType.HOME);
			break;
		case R.id.btn_tiaozao:
			TiaozaoActivity2.actionStart(this, EnumTiaozaoType.HOME);
			break;
		case R.id.btn_lvyou:
			Intent travelIntent =new Intent(HomeActivity.this ,TravelActivity.class);
			startActivity(travelIntent);
			break;
		case R.id.btn_meishi:
			Intent mealIntent =new Intent(HomeActivity.this ,MealActivity.class);
			startActivity(mealIntent);
			break;
		default: showToast("功能建设中。。。");
		}
	}
	@Override
	public void onDestroy() {
		// Destroying the home screen removes eleven stored user keys, including userId and token,
		// so the saved login fields do not outlive this activity.
		System.out.println("清空所有保存的用户信息");
		sp.remove("userId");
		sp.remove("name");
		sp.remove("realName");
		sp.remove("sex");
		sp.remove("birthday");
		sp.remove("areaName");
		sp.remove("circleName");
		sp.remove("token");
		sp.remove("vMoney");
		sp.remove("userPhoto");
		sp.remove("memberID");
		super.onDestroy();
	}
	
	@Override
	public void onPageSelected(TextView tv, int position) {
		// Sets the pager caption to the title of the advert at the shown position. The index
		// matches because the pager was built or reset from this same imagegg list.
		tv.setText(imagegg.get(position).getTitle());
	}
private void checkUpdate(){
   loadVersion("http://203.0.113.10:60003/zhsc/interface/appversion?type=android");
}
	
	/**
	 * Fetches version info. Only a header code of "1" leads to setVersion; any failure is just
	 * logged and no update prompt appears.
	 */
	private void loadVersion(String url){
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String data) {
				try {
					if ("1".equals(new JSONObject(data).getJSONObject("header").getString("code"))) {
						versionData = new Version().jsonString2Entity(data);
						setVersion();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);
	}
	 protected void setVersion() {
		 // TextUtils.equals treats two nulls as equal and otherwise compares the strings. So any
		 // difference between the installed version name and the server's client version shows the
		 // prompt, not only a newer server version.
		 if(!TextUtils.equals(getVersionName(),versionData.getClientVersion())){
			 RelativeLayout popupView = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.popup_layout_item4, null);
	    	    // The popup is sized from the root layout as width*4/5 and height*2/4 in integer
	    	    // math; for example, a 1080x1920 layout gives 864x960.
	    	    final Popup2 mPop = new Popup2(this, popupView, R.id.popup_layout_item4, rootLayout.getWidth()*4/5,rootLayout.getHeight()*2/4);
	    	    mPop.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);
	    	    mPop.update();
	    	    
	    	  //设置标题
	    	    TextView title = (TextView)popupView.findViewById(R.id.title);
	    	    title.setText("新版本更新内容");
	    	  //设置内容
	    	    TextView mMessage = (TextView)popupView.findViewById(R.id.message);
	    	    mMessage.setText(versionData.getClientInfo());
	    	  //设置取消按钮
	    	    TextView mCancel = (TextView)popupView.findViewById(R.id.cancel);
	    	    mCancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mPop.dismiss();
					}
				});
	    	    //设置确定按钮
	    	    TextView mSure = (TextView)popupView.findViewById(R.id.sure);
	    	    // Confirming starts UpdateService with the server's client URL under the "apkURL"
	    	    // extra, then closes the popup; cancelling only closes it.
	    	    mSure.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						 Intent intent = new Intent(HomeActivity.this, UpdateService.class); 
						 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
	                     intent.putExtra("apkURL", versionData.getClientUrl());
	                    startService(intent);
	                     
	                     mPop.dismiss();
					}
				});
		 }
	 }
	
}
