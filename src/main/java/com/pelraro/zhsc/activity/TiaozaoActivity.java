/*
 * Shows a sliding-menu screen that fetches an advert feed and a categorized listing feed in
 * parallel over HTTP, then builds one list once both have answered. loadData resets two arrival
 * flags and starts both requests, and each callback reports back through the synchronized setData.
 * setData rebuilds listData only when both flags are set. The first build adds an image pager
 * header and an inflated navigation header, while later refreshes only swap the pager's images.
 * Item clicks map list positions back into listData, and the buttons and six tab handlers open
 * other screens.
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

import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.TiaozaoListAdapter;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.core.SlidingFragmentBaseActivity;
import com.pelraro.zhsc.dict.EnumTiaozaoType;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.DummyEntity;
import com.pelraro.zhsc.entity.ImageGG;
import com.pelraro.zhsc.entity.ImageInfo;
import com.pelraro.zhsc.entity.LifeService;
import com.pelraro.zhsc.entity.Recruitment;
import com.pelraro.zhsc.entity.Rent;
import com.pelraro.zhsc.entity.Sale;
import com.pelraro.zhsc.entity.SecondHand;
import com.pelraro.zhsc.entity.Transfer;
import com.pelraro.zhsc.fragment.LeftMenuFragment;
import com.pelraro.zhsc.fragment.RightMenuFragment;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.UnitConversion;
import com.pelraro.zhsc.view.ScrollImagePager2;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONObject;

public class TiaozaoActivity extends SlidingFragmentBaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {

	private LayoutInflater mInflater;

	private TiaozaoListAdapter mAdapter;
	
	
	AsyncHttpGetHelper taskHelper;

	private List<Rent> rentListData = new ArrayList<Rent>();
	private List<Sale> saleListData = new ArrayList<Sale>();
	private List<Recruitment> recruitmentListData = new ArrayList<Recruitment>();
	private List<LifeService> lifeServiceListData = new ArrayList<LifeService>();
	private List<Transfer> transferListData = new ArrayList<Transfer>();
	private List<SecondHand> secondHandListData = new ArrayList<SecondHand>();
	private List<ImageInfo> advertList = new ArrayList<ImageInfo>();
	private List<ImageGG> imagegg = new ArrayList<ImageGG>();

	/**
	 * Cleared and refilled in setData and read by index in the click listener, so its order must
	 * match the rows shown below the headers.
	 */
	private List<BaseEntity> listData = new Vector<BaseEntity>();
	private XListView mListView;

	/**
	 * Set when the listing callback reports LIST_LOAD, reset by loadData.
	 */
	private boolean newsLoaded = false;
	private final int LIST_LOAD = 0;
	/**
	 * Set when the advert callback reports ADVERT_LOAD, reset by loadData.
	 */
	private boolean advertLoaded = false;
	private final int ADVERT_LOAD = 1;
	
	private int j = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initSlidingMenu calls setContentView, so it must run before findViewById, or the list
		// lookup finds nothing.
		super.onCreate(savedInstanceState);
		initSlidingMenu(savedInstanceState);
		mListView = (XListView) this.findViewById(R.id.tiaozaoListView);
		// Pull-to-load-more is disabled here, and onLoadMore does nothing.
		mListView.setPullLoadEnable(false);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(tiaozaoListClickListener);
		// The dialog is dismissed only by the listing callback's hideProgressDialog.
		showNotCancelDialog("加载中");
		loadData();
		setListener();
	}

	/**
	 * Starts this screen with a plain intent that carries no extras.
	 */
	public static void actionStart(Context context, EnumTiaozaoType zixunType) {
		Intent intent = new Intent(context, TiaozaoActivity.class);
		context.startActivity(intent);
	}

	private void setListener() {
		findViewById(R.id.btnAcount).setOnClickListener(this);
		findViewById(R.id.btnNav).setOnClickListener(this);
		findViewById(R.id.btnHome).setOnClickListener(this);
	}

	/**
	 * Sets the content layout, puts LeftMenuFragment behind it as the primary menu and
	 * RightMenuFragment in the secondary menu.
	 */
	private void initSlidingMenu(Bundle savedInstanceState) {
		getSlidingMenu().setMode(2);
		getSlidingMenu().setTouchModeAbove(1);

		getSlidingMenu().setShadowWidthRes(R.dimen.shadow_width);
		getSlidingMenu().setShadowDrawable(R.drawable.shadow);

		getSlidingMenu().setBehindOffsetRes(R.dimen.slidingmenu_offset);
		getSlidingMenu().setFadeDegree(0.35f);
		getSlidingMenu().setFadeEnabled(false);

		setContentView(R.layout.tiaozao);

		// set the Behind View
		setBehindContentView(R.layout.left_menu_frame);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.left_menu_frame, new LeftMenuFragment()).commit();

		// customize the SlidingMenu
		getSlidingMenu().setSecondaryMenu(R.layout.right_menu_frame);
		getSlidingMenu().setSecondaryShadowDrawable(R.drawable.shadowright);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.right_menu_frame, new RightMenuFragment())
				.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
		// The home item opens the secondary menu, and every other id goes to the superclass.
		case android.R.id.home:
			showSecondaryMenu();
			break;
		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		return result;
	}

	private void loadData() {
		// Both flags are cleared before the requests start, so setData waits for fresh responses
		// from both rather than reusing an earlier arrival.
		newsLoaded = false;
		advertLoaded = false;
		loadAdvert();
		loadList();

	}

	private void loadAdvert() {

		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				// If parsing fails or the header code is not "1", imagegg keeps its previous
				// contents.
				try {
					JSONObject jsonObject = new JSONObject(result);
					if ("1".equals(jsonObject.getJSONObject("header").getString(
							"code"))) {
						imagegg = new ImageGG().jsonString2EntityArray(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs on success and failure alike, so a bad advert response never blocks list
				// assembly.
				setData(ADVERT_LOAD);

			}

			@Override
			public void cancel() {

			}

		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute("http://203.0.113.10:60003/zhsc/interface/newAdvert?type=51");
	}

	private void loadList() {
		// The lists are emptied first, so a failed or rejected response leaves every section with
		// only its title and blank marker.
		rentListData.clear();
		saleListData.clear();
		recruitmentListData.clear();
		lifeServiceListData.clear();
		transferListData.clear();
		secondHandListData.clear();
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					JSONObject jsonObject = new JSONObject(result);
					if ("1".equals(jsonObject.getJSONObject("header").getString(
							"code"))) {
						// Each entity type parses the same response string into its own list.
						rentListData = new Rent().jsonString2EntityArray(result);
						saleListData = new Sale().jsonString2EntityArray(result);
						recruitmentListData = new Recruitment().jsonString2EntityArray(result);
						lifeServiceListData = new LifeService().jsonString2EntityArray(result);
						transferListData = new Transfer().jsonString2EntityArray(result);
						secondHandListData = new SecondHand().jsonString2EntityArray(result);
						setData(LIST_LOAD);
					} else {
						setData(LIST_LOAD);
					}
				} catch (Exception e) {
					// Reports arrival even on a parse error, so the list still builds and the
					// refresh indicator stops.
					setData(LIST_LOAD);
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {

			}

		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(listUrl);
	}

	/**
	 * Records which request arrived and rebuilds only when both have. For example, after a refresh
	 * where the list arrives first, newsLoaded is true and advertLoaded false, so nothing happens;
	 * when the adverts arrive, both are true and the rebuild runs. It is synchronized because both
	 * callbacks call it.
	 */
	private synchronized void setData(int type) {
		switch (type) {
		case LIST_LOAD:
			newsLoaded = true;
			break;
		case ADVERT_LOAD:
			advertLoaded = true;
			break;
		}
		// fill the list only once both the list and the adverts have arrived
		if (newsLoaded && advertLoaded) {
			listData.clear();
			// A non-null imagePager marks that both headers were already added, so a refresh does
			// not add them again.
			if (imagePager == null) {
				imagePager = new ScrollImagePager2(this, imagegg);
				AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT, UnitConversion
								.pd2px(this, 180));
				imagePager.setLayoutParams(lp);
				mListView.addHeaderView(imagePager);
				AbsListView.LayoutParams lp1 = new AbsListView.LayoutParams(
						AbsListView.LayoutParams.MATCH_PARENT,
						AbsListView.LayoutParams.WRAP_CONTENT);
				LayoutInflater inflater = LayoutInflater.from(this);
				View view = inflater.inflate(R.layout.tiaozao_nav, null);
				view.setLayoutParams(lp1);
				mListView.addHeaderView(view);
			} else
				imagePager.resetImages(imagegg);
			// Each section is a titled DummyEntity, its items, then an empty DummyEntity. With 2
			// rentals and no sales the list begins: FWZL title, r1, r2, blank, FWMM title, blank.
			// Its size is the item count plus 12.
			listData.add(new DummyEntity(EnumTiaozaoType.FWZL.getCnName()));
			listData.addAll(rentListData);
			listData.add(new DummyEntity());
			listData.add(new DummyEntity(EnumTiaozaoType.FWMM.getCnName()));
			listData.addAll(saleListData);
			listData.add(new DummyEntity());
			listData.add(new DummyEntity(EnumTiaozaoType.QZZP.getCnName()));
			listData.addAll(recruitmentListData);
			listData.add(new DummyEntity());
			listData.add(new DummyEntity(EnumTiaozaoType.SHFW.getCnName()));
			listData.addAll(lifeServiceListData);
			listData.add(new DummyEntity());
			listData.add(new DummyEntity(EnumTiaozaoType.HZZR.getCnName()));
			listData.addAll(transferListData);
			listData.add(new DummyEntity());
			listData.add(new DummyEntity(EnumTiaozaoType.ESWP.getCnName()));
			listData.addAll(secondHandListData);
			listData.add(new DummyEntity());
			// Sets the adapter on the list again, then stops the pull indicators.
			mListView.setAdapter(mAdapter);
			onLoad();
		}
	}

	/**
	 * Stops both the refresh and the load-more indicators on the list.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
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
		switch (v.getId()) {
		case R.id.btnAcount:
			// btnAcount toggles the primary menu, and btnNav opens the secondary one.
			toggle();
			break;
		case R.id.btnNav:
			showSecondaryMenu();
			break;
		case R.id.btnHome:
			Intent intent = new Intent(this, HomeActivity.class);
			startActivity(intent);
			// Finishing leaves HomeActivity in place of this screen on the back stack.
			finish();
			break;
		}
	}

	/**
	 * The public (View) signature is the form the platform requires for click handlers named in
	 * layout XML.
	 */
	public void tiaozao_nav_tab1_click(View view) {
		
		Intent intent = new Intent(this, TiaozaoRent.class);
		startActivity(intent);
	}

	public void tiaozao_nav_tab2_click(View view) {
		Intent intent = new Intent(this, TiaozaoSale.class);
		startActivity(intent);
	}

	public void tiaozao_nav_tab3_click(View view) {
		Intent intent = new Intent(this, TiaozaoJob.class);
		startActivity(intent);
	}

	public void tiaozao_nav_tab4_click(View view) {
		Intent intent = new Intent(this, TiaozaoLocal.class);
		startActivity(intent);
	}

	public void tiaozao_nav_tab5_click(View view) {
		Intent intent = new Intent(this, TiaozaoHezuo.class);
		startActivity(intent);
	}
	public void tiaozao_nav_tab6_click(View view) {
		Intent intent = new Intent(this, TiaozaoErShou.class);
		startActivity(intent);
	}


	/**
	 * Stays null until the first full build in setData.
	 */
	ScrollImagePager2 imagePager = null;


	/**
	 * The listing endpoint that loadList requests.
	 */
	private String listUrl = "http://tz.example/interface/getTzInfoList.aspx?type=0";

	private AdapterView.OnItemClickListener tiaozaoListClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Header views come before listData in the list's positions, so their count is
			// subtracted. With 2 headers, position 3 gives index 1, the first rental after the
			// FWZL title, and a tap on a header gives a negative index, which is ignored.
			int index = position - mListView.getHeaderViewsCount();
			if (index < 0) {
				return;
			}
			BaseEntity entity = listData.get(index);
			// Only CommonEntity rows open the detail screen, and any other row is ignored.
			if (entity instanceof CommonEntity) {
				CommonEntity item = ((CommonEntity) entity);
				TiaozaoDetailActivity.actionStart(TiaozaoActivity.this, item);
			}
		}
	};
}
