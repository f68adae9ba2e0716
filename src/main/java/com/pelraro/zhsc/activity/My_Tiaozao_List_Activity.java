/*
 * Shows a paged list of the current member's own posts in one of twelve categories, picked by an
 * enum value in the launching intent's extras. onCreate maps that value to a PublishTypeEnum, a
 * title and a base query holding the stored member id and the type number. loadData adds a page
 * index and a page size of 8, and getMyList fetches that page asynchronously. Its callback parses
 * the JSON into the category's own entity list through add_to_List, then setData either installs a
 * new adapter for a first page or notifies the existing one after appending. The page counter i is
 * shared state: it rises before a load-more request and drops again when that request fails or
 * comes back empty.
 */
package com.pelraro.zhsc.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.ChuShouListAdapter;
import com.pelraro.zhsc.adapter.ErShouChushouListAdapter;
import com.pelraro.zhsc.adapter.ErShouQiugouListAdapter;
import com.pelraro.zhsc.adapter.FilterListAdapter;
import com.pelraro.zhsc.adapter.HezuoListAdapter;
import com.pelraro.zhsc.adapter.LocalChushouListAdapter;
import com.pelraro.zhsc.adapter.LocalQiugouListAdapter;
import com.pelraro.zhsc.adapter.QiuGouListAdapter;
import com.pelraro.zhsc.adapter.QiuZhiListAdapter;
import com.pelraro.zhsc.adapter.QiuzuListAdapter;
import com.pelraro.zhsc.adapter.RentListAdapter;
import com.pelraro.zhsc.adapter.ZhaoPinListAdapter;
import com.pelraro.zhsc.adapter.ZhuanrangListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.entity.Sale_home;
import com.pelraro.zhsc.entity.ChuZu;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.ErShou_CS;
import com.pelraro.zhsc.entity.ErShou_QG;
import com.pelraro.zhsc.entity.Filter;
import com.pelraro.zhsc.entity.HeZuo;
import com.pelraro.zhsc.entity.Local;
import com.pelraro.zhsc.entity.QiuGou;
import com.pelraro.zhsc.entity.QiuZhi;
import com.pelraro.zhsc.entity.Qiuzu;
import com.pelraro.zhsc.entity.ZhaoPin;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class My_Tiaozao_List_Activity extends BaseActivity implements
		XListView.IXListViewListener, View.OnClickListener {

	/**
	 * One list per publish type. add_to_List fills only the list matching type, and the adapter
	 * built by setData holds a reference to that same list object.
	 */
	private List<Sale_home> chushouList = new ArrayList<Sale_home>();
	private List<QiuGou> qiugouList = new ArrayList<QiuGou>();
	List<ChuZu> chuzuList = new ArrayList<ChuZu>();
	List<Qiuzu> qiuzuList = new ArrayList<Qiuzu>();
	List<ErShou_CS> ershou_csList = new ArrayList<ErShou_CS>();
	List<ErShou_QG> ershou_qgList = new ArrayList<ErShou_QG>();
	List<ZhaoPin> zhaopinList = new ArrayList<ZhaoPin>();
	List<QiuZhi> qiuzhiList = new ArrayList<QiuZhi>();
	List<Local> local_chushouList = new ArrayList<Local>();
	List<Local> local_qiugouList = new ArrayList<Local>();
	List<HeZuo> hezuoList = new ArrayList<HeZuo>();
	List<HeZuo> zhuanrangList = new ArrayList<HeZuo>();
	/**
	 * Filter option lists filled by the getquyu, getzujin, getmianji and getQuyuSecond callbacks.
	 * The first three each get a catch-all entry with classId 0 at the front.
	 */
	private List<Filter> quyuData = new ArrayList<Filter>();
	private List<Filter> quyuSecondData = new ArrayList<Filter>();
	private List<Filter> zujinData = new ArrayList<Filter>();
	private List<Filter> mianjiData = new ArrayList<Filter>();

	/**
	 * Adapter currently attached to mListView. It is replaced on each first-page load and only
	 * notified on load-more, so it must already exist before any load-more result arrives.
	 */
	private BaseAdapter mAdapter;

	/**
	 * Index of the last requested page, starting at 1. For example, with pages 1 and 2 loaded it
	 * is 2; a load-more raises it to 3 and asks for page 3, and an empty or failed reply sets it
	 * back to 2.
	 */
	private int i = 1;

	private String quyuURL = "http://info.example/interface/codingFilterList.aspx?type=1";
	private String zujinURL = "http://info.example/interface/codingFilterList.aspx?type=5";
	private String mianjiURL = "http://info.example/interface/codingFilterList.aspx?type=4";
	/**
	 * Base endpoint. loadData later overwrites this field with the full paged request, so preUrl
	 * must be built from it before the first loadData call.
	 */
	private String url = "http://info.example/interface/getMyTzInfoList.aspx";

	/**
	 * Read from shared preferences under memberID in onCreate; it is an empty string if nothing is
	 * stored.
	 */
	private String userId = null;

	private PublishTypeEnum type = PublishTypeEnum.noType;
	/**
	 * Request prefix carrying the userId and type parameters but no paging. It is set once in
	 * onCreate and reused by every loadData call.
	 */
	private String preUrl = null;

	private TextView activityTitle = null;
	private ImageView backButton = null;

	/**
	 * Publish categories. getType gives the number sent as the type query parameter and passed to
	 * the detail screen. noType (-1) stays until onCreate picks a category, and no case in the
	 * list switches matches it.
	 */
	private enum PublishTypeEnum {
		noType(-1), type1(1), type2(2), type3(3), type4(4), type5(5), type6(6), type7(
				7), type8(8), type9(9), type10(10), type11(11), type12(12);

		private int type;

		private PublishTypeEnum(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_tiaozao_list);
		initWidget();
		// The launcher must put a TZ_Publish_ListActivity MyIntentValueEnum under key1's key. That
		// value fixes the category for the whole life of this screen.
		Bundle bundle = this.getIntent().getExtras();
		TZ_Publish_ListActivity.MyIntentKeyEnum.MyIntentValueEnum intentValue = (TZ_Publish_ListActivity.MyIntentKeyEnum.MyIntentValueEnum) bundle
				.getSerializable(TZ_Publish_ListActivity.MyIntentKeyEnum.key1.getKey());

		userId = new SharedPreferencesUtil(this).getString("memberID", "");
		// Each case sets the same three things for one category: type, preUrl with that type
		// number, and the header title. loadData needs preUrl from here before it can build any
		// page request.
		switch (intentValue) {
		case value1:
			Log.v("MyTiaozaoListActivity", "value1");
			type = PublishTypeEnum.type1;
			preUrl = url + "?userId=" + userId + "&type=" + type.getType();
			activityTitle.setText("我发布的房屋出售");
			break;
		case value2:
			Log.v("MyTiaozaoListActivity", "value2");
			type = PublishTypeEnum.type2;
			preUrl = url + "?userId=" + userId + "&type=" + type.getType();
			activityTitle.setText("我发布的房屋求购");
			break;
		case value3:
			Log.v("MyTiaozaoListActivity", "value3");
			type = PublishTypeEnum.type3;
			preUrl = url + "?userId=" + userId + "&type=" + type.getType();
			activityTitle.setText("我发布的房屋出租");
			break;
		case value4:
			Log.v("MyTiaozaoListActivity", "value4");
			type = PublishTypeEnum.type4;
			preUrl = url + "?userId=" + userId + "&type=" + type.getType();
			activityTitle.setText("我发布的房屋求租");
			break;
		case value5:
			Log.v("MyTiaozaoListActivity", "value5");
			type = PublishTypeEnum.type5;
			preUrl = url + "?userId=" + userId + "&type=" + type.getType();
			activityTitle.setText("我发布的二手求购");
			break;
		case value6:
			Log.v("MyTiaozaoListActivity", "value6");
			type = PublishTypeEnum.type6;
			preUrl = url + "?userId=" + userId + "&type=" + type.getType();
			activityTitle.setText("我发布的二手出售");
			break;
		case value7:
			Log.v("MyTiaozaoListActivity", "value7");
			type = PublishTypeEnum.type7;
			preUrl = url + "?userId=" + userId + "&type=" + type.getType();
			activityTitle.setText("我发布的招聘");
			break;
		case value8:
			Log.v("MyTiaozaoListActivity", "value8");
			type = PublishTypeEnum.type8;
			preUrl = url + "?userId=" + userId + "&type=" + type.getType();
			activityTitle.setText("我发布的求职");
			break;
		case value9:
			Log.v("MyTiaozaoListActivity", "value9");
			type = PublishTypeEnum.type9;
			preUrl = url + "?userId=" + userId + "&type=" + type.getType();
			activityTitle.setText("我发布的本地服务出售");
			break;
		case value10:
			Log.v("MyTiaozaoListActivity", "value10");
			type = PublishTypeEnum.type10;
			preUrl = url + "?userId=" + userId + "&type=" + type.getType();
			activityTitle.setText("我发布的本地服务求购");
			break;
		case value11:
			Log.v("MyTiaozaoListActivity", "value11");
			type = PublishTypeEnum.type11;
			preUrl = url + "?userId=" + userId + "&type=" + type.getType();
			activityTitle.setText("我发布的合作");
			break;
		case value12:
			Log.v("MyTiaozaoListActivity", "value12");
			type = PublishTypeEnum.type12;
			preUrl = url + "?userId=" + userId + "&type=" + type.getType();
			activityTitle.setText("我发布的转让");
			break;
		}

		// Pull-to-refresh calls onRefresh. With pull load enabled, reaching the footer calls
		// onLoadMore.
		mListView = (XListView) findViewById(R.id.listview);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(ListItemClickListener);
		mListView.setPullLoadEnable(true);

		// The dialog is hidden in the getMyList callback as soon as the first page answers,
		// whatever the result.
		showProgressDialog("加载中");
		loadData(false);
	}

	/**
	 * Must run before the category switch in onCreate, because that switch writes the title into
	 * activityTitle.
	 */
	private void initWidget() {
		backButton = (ImageView) findViewById(R.id.back_btn);
		activityTitle = (TextView) findViewById(R.id.activity_my_tiaozao_list$title);
		backButton.setOnClickListener(this);
	}

	/**
	 * Sends the request currently in url and handles the reply in assist. A reply counts as a
	 * success only when header.code is "1"; the body's list field then decides between the empty
	 * and data paths.
	 */
	private void getMyList(final boolean isLoadMore) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			public void cancel() {
			}

			public void assist(String result) {
				System.out.println("result=" + result);
				hideProgressDialog();
				try {
					d(result);
					JSONObject obj = new JSONObject(result)
							.getJSONObject("header");
					JSONObject body = new JSONObject(result)
							.getJSONObject("body");
					if ("1".equals(obj.getString("code"))) {
						// An empty list on a load-more undoes the page increment, stops the footer
						// spinner and returns without touching the adapter. On a first page it
						// only shows a toast and falls through, so an adapter over an empty list
						// is still installed.
						if (body.getString("list").trim().equals("[]")) {
							if (isLoadMore) {
								i--;
								Toast.makeText(My_Tiaozao_List_Activity.this,
										"已无更多数据", Toast.LENGTH_SHORT).show();
								onLoad();
								return;
							} else {
								Toast.makeText(My_Tiaozao_List_Activity.this,
										"暂无数据", Toast.LENGTH_SHORT).show();
							}
						}
						add_to_List(result, isLoadMore);
						setData(type, isLoadMore);

					} else {
						// A non-success code, like any parse failure in the catch below, undoes
						// the load-more increment so the same page is requested next time, and
						// stops both spinners.
						if (isLoadMore) {
							i--;
						}
						onLoad();
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (isLoadMore) {
						i--;
					}
					onLoad();
				}
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);
	}

	/**
	 * Parses the whole response into entities of the current type's class. On load-more they are
	 * appended in place to the list the adapter already holds. On a first page the field is
	 * replaced by a fresh list, which setData then wraps in a new adapter; the clear beforehand
	 * empties the old list object the previous adapter held.
	 */
	private void add_to_List(String jsonResult, boolean load_more)
			throws Exception {
		switch (type) {
		case type1:
			if (load_more) {
				chushouList.addAll(new Sale_home()
						.jsonString2EntityArray(jsonResult));
			} else {
				chushouList.clear();
				chushouList = new Sale_home().jsonString2EntityArray(jsonResult);
			}
			break;
		case type2:
			if (load_more) {
				qiugouList.addAll(new QiuGou()
						.jsonString2EntityArray(jsonResult));
			} else {
				qiugouList.clear();
				qiugouList = new QiuGou().jsonString2EntityArray(jsonResult);
			}
			break;
		case type3:
			if (load_more) {
				chuzuList.addAll(new ChuZu()
						.jsonString2EntityArray(jsonResult));
			} else {
				chuzuList.clear();
				chuzuList = new ChuZu().jsonString2EntityArray(jsonResult);
			}
			break;
		case type4:
			if (load_more) {
				qiuzuList
						.addAll(new Qiuzu().jsonString2EntityArray(jsonResult));
			} else {
				qiuzuList.clear();
				qiuzuList = new Qiuzu().jsonString2EntityArray(jsonResult);
			}
			break;
		case type5:
			if (load_more) {
				ershou_qgList.addAll(new ErShou_QG()
						.jsonString2EntityArray(jsonResult));
			} else {
				ershou_qgList.clear();
				ershou_qgList = new ErShou_QG()
						.jsonString2EntityArray(jsonResult);
			}
			break;
		case type6:
			if (load_more) {
				ershou_csList.addAll(new ErShou_CS()
						.jsonString2EntityArray(jsonResult));
			} else {
				ershou_csList.clear();
				ershou_csList = new ErShou_CS()
						.jsonString2EntityArray(jsonResult);
			}
			break;
		case type7:
			if (load_more) {
				zhaopinList.addAll(new ZhaoPin()
						.jsonString2EntityArray(jsonResult));
			} else {
				zhaopinList.clear();
				zhaopinList = new ZhaoPin().jsonString2EntityArray(jsonResult);
			}
			break;
		case type8:
			if (load_more) {
				qiuzhiList.addAll(new QiuZhi()
						.jsonString2EntityArray(jsonResult));
			} else {
				qiuzhiList.clear();
				qiuzhiList = new QiuZhi().jsonString2EntityArray(jsonResult);
			}
			break;
		case type9:
			if (load_more) {
				local_chushouList.addAll(new Local()
						.jsonString2EntityArray(jsonResult));
			} else {
				local_chushouList.clear();
				local_chushouList = new Local()
						.jsonString2EntityArray(jsonResult);
			}
			break;
		case type10:
			// Same entity class as type9, but kept in a separate list and shown by a different
			// adapter.
			if (load_more) {
				local_qiugouList.addAll(new Local()
						.jsonString2EntityArray(jsonResult));
			} else {
				local_qiugouList.clear();
				local_qiugouList = new Local()
						.jsonString2EntityArray(jsonResult);
			}
			break;
		case type11:
			if (load_more) {
				hezuoList.addAll(new HeZuo()
						.jsonString2EntityArray(jsonResult));
			} else {
				hezuoList.clear();
				hezuoList = new HeZuo().jsonString2EntityArray(jsonResult);
			}
			break;
		// Items are parsed as HeZuo, the same class as type11, but kept in their own list.
		case type12:
			if (load_more) {
				zhuanrangList.addAll(new HeZuo()
						.jsonString2EntityArray(jsonResult));
			} else {
				zhuanrangList.clear();
				zhuanrangList = new HeZuo().jsonString2EntityArray(jsonResult);
			}
			break;
		}
	}

	/**
	 * For a first page, builds the adapter class matching type over the freshly replaced list and
	 * attaches it. For load-more it only notifies, which works because add_to_List appended to the
	 * same list object. Either way the refresh and load-more indicators are stopped.
	 */
	private void setData(PublishTypeEnum type, boolean load_more) {
		if (!load_more) {
			switch (type) {
			case type1:
				mAdapter = new ChuShouListAdapter(this, chushouList);
				break;
			case type2:
				mAdapter = new QiuGouListAdapter(this, qiugouList);
				break;
			case type3:
				mAdapter = new RentListAdapter(this, chuzuList);
				break;
			case type4:
				mAdapter = new QiuzuListAdapter(this, qiuzuList);
				break;
			case type5:
				mAdapter = new ErShouQiugouListAdapter(this, ershou_qgList);
				break;
			case type6:
				mAdapter = new ErShouChushouListAdapter(this, ershou_csList);
				break;
			case type7:
				mAdapter = new ZhaoPinListAdapter(this, zhaopinList);
				break;
			case type8:
				mAdapter = new QiuZhiListAdapter(this, qiuzhiList);
				break;
			case type9:
				mAdapter = new LocalChushouListAdapter(this, local_chushouList);
				break;
			case type10:
				mAdapter = new LocalQiugouListAdapter(this, local_qiugouList);
				break;
			case type11:
				mAdapter = new HezuoListAdapter(this, hezuoList);
				break;
			case type12:
				mAdapter = new ZhuanrangListAdapter(this, zhuanrangList);
				break;
			}
			mListView.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
		onLoad();
	}

	/**
	 * Builds the paged request in url and starts it. A first page always uses pageIndex=1 without
	 * touching i. A load-more uses the incremented i, giving preUrl + "&pageIndex=3&pageSize=8"
	 * when i was 2.
	 */
	private void loadData(boolean isLoadMore) {
		if (isLoadMore) {
			i++;
			url = preUrl + "&pageIndex=" + i + "&pageSize=8";
		} else {
			url = preUrl + "&pageIndex=1" + "&pageSize=8";
		}
		getMyList(isLoadMore);
	}

	/**
	 * Stops both the header refresh and the footer load-more indicators, whichever one is running.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	public void onRefresh() {
		loadData(false);
		// i is reset after the request starts. The first-page URL uses a literal 1, so this order
		// does not change what is requested.
		i = 1;
	}

	public void onLoadMore() {
		loadData(true);
	}

	private XListView mListView;

	/**
	 * Maps a tapped row to the entity at that index in the current type's list and opens the
	 * detail screen for it.
	 */
	private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// With one header view, the first data row arrives as position 1 and becomes index 0
			// below.
			Log.v("My_Tiaozao_List_Activity",
					"position(before) = [" + position + "]");
			// 前面有HeaderView，因此要减去HeaderView
			position = position - ((XListView) parent).getHeaderViewsCount();
			Log.v("My_Tiaozao_List_Activity", "position(after) = ["
					+ position + "]");
			// es stays null for noType, and only CommonEntity instances open the detail screen, so
			// any other tap does nothing.
			BaseEntity es = null;
			switch (type) {
			case type1:
				es = (BaseEntity) chushouList.get(position);
				break;
			case type2:
				es = (BaseEntity) qiugouList.get(position);
				break;
			case type3:
				es = chuzuList.get(position);
				break;
			case type4:
				es = qiuzuList.get(position);
				break;
			case type5:
				es = ershou_qgList.get(position);
				break;
			case type6:
				es = ershou_csList.get(position);
				break;
			case type7:
				es = zhaopinList.get(position);
				break;
			case type8:
				es = qiuzhiList.get(position);
				break;
			case type9:
				es = local_chushouList.get(position);
				break;
			case type10:
				es = local_qiugouList.get(position);
				break;
			case type11:
				es = hezuoList.get(position);
				break;
			case type12:
				es = zhuanrangList.get(position);
				break;
			default:
				break;
			}
			if (es instanceof CommonEntity) {
				CommonEntity entity = (CommonEntity) es;
				// Passes the entity, this class's name and the numeric type of the current
				// category.
				TiaozaoDetailActivity.actionStart(My_Tiaozao_List_Activity.this,
						entity, My_Tiaozao_List_Activity.class.getName(),
						type.getType());
			}
		}
	};

	/**
	 * Fetches filter options from quyuURL. On header code "1" it appends the catch-all entry with
	 * classId 0 and then the parsed filters. Each call appends, so calling it twice duplicates
	 * entries.
	 */
	private void getquyu() {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			public void cancel() {
			}

			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject obj = new JSONObject(result)
							.getJSONObject("header");
					if ("1".equals(obj.getString("code"))) {
						quyuData.add(new Filter()
								.jsonString2Entity("{classId:0,className:不限}"));
						quyuData.addAll(new Filter()
								.jsonString2EntityArray(result));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(quyuURL);
	}

	/**
	 * Same pattern as getquyu, reading zujinURL into zujinData.
	 */
	private void getzujin() {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			public void cancel() {
			}

			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject obj = new JSONObject(result)
							.getJSONObject("header");
					if ("1".equals(obj.getString("code"))) {
						zujinData.add(new Filter()
								.jsonString2Entity("{classId:0,className:不限}"));
						zujinData.addAll(new Filter()
								.jsonString2EntityArray(result));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(zujinURL);
	}

	/**
	 * Same pattern as getquyu, reading mianjiURL into mianjiData.
	 */
	private void getmianji() {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			public void cancel() {
			}

			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject obj = new JSONObject(result)
							.getJSONObject("header");
					if ("1".equals(obj.getString("code"))) {
						mianjiData.add(new Filter()
								.jsonString2Entity("{classId:0,className:不限}"));
						mianjiData.addAll(new Filter()
								.jsonString2EntityArray(result));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(mianjiURL);
	}

	private ListView lv2;

	/**
	 * Fetches filters from the given url and replaces quyuSecondData with them, without a
	 * catch-all entry, then shows them in lv2 through a FilterListAdapter.
	 */
	private void getQuyuSecond(String url) {
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			public void cancel() {
			}

			public void assist(String result) {
				hideProgressDialog();
				try {
					d(result);
					JSONObject obj = new JSONObject(result)
							.getJSONObject("header");
					if ("1".equals(obj.getString("code"))) {
						quyuSecondData = new Filter()
								.jsonString2EntityArray(result);
						lv2.setAdapter(new FilterListAdapter(
								My_Tiaozao_List_Activity.this, quyuSecondData));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);
	}

	/**
	 * Only the back button is handled; it closes this screen.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		default:
			break;
		}
	}
}
