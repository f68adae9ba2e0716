/*
 * An Android screen for filling in and publishing a job-seeking post, with selectable fields
 * filled from the static lists held by TZPublishFilter. onCreate starts the list loads with this
 * activity as the callback; each list then reports through onLoad(type), which rebuilds the
 * matching adapter and maps any text already in the form back to a list index. The *_click pickers
 * open popups over those lists and record the chosen index, and dependent pickers read an earlier
 * choice through frag, frag2 and frag3 (area then trading area, industry then job, province then
 * city). sure_click validates the form, turns the recorded indexes into class ids in httpParam,
 * and toPublish posts them and reads the JSON reply.
 */
package com.pelraro.zhsc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.FilterListAdapter;
import com.pelraro.zhsc.adapter.TZPublishFilterListAdapter;
import com.pelraro.zhsc.common.TZPublishFilter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.Filter;
import com.pelraro.zhsc.entity.QiuZhi;
import com.pelraro.zhsc.test.utils.Test;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpPostHelper;
import com.pelraro.zhsc.util.SharedPreferencesUtil;
import com.pelraro.zhsc.util.StringUtil;
import com.pelraro.zhsc.view.Popup;
import com.pelraro.zhsc.view.Popup2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Implements TZPublishFilter.OnLoad so the list loads started in onCreate report back through
 * onLoad with a type code.
 */
public class TZ_Job_QiuZhi_Publish extends BaseActivity implements TZPublishFilter.OnLoad{
	/**
	 * These fields only show names; what gets submitted for a picked field is decided by the
	 * matching position field, not by this text.
	 */
	private EditText mquyu, mshangquan, mhangye, mjob, msalary, mprovince,
			mcity, mbirthdayYear, mbirthdayMonth, maddress, mname, mphone,
			mtitle, mintroduce,msex;
	private EditText mpublish_password;
	private RelativeLayout mll;

	private int frag = -1;// 已选区域的位置，决定商圈列表
	/**
	 * Second-level industry index, set when a second-level entry is picked; job_click refuses to
	 * open while it is -1.
	 */
	private int frag2 = -1;
	/**
	 * Province index that picks the city sublist in cityData; set by a province pick or by onLoad
	 * case 19.
	 */
	private int frag3 = -1;
	/**
	 * -1 means no valid choice. sure_click sends a class id only for a position other than -1, so
	 * a name shown in a field without a recorded position is not sent as an id.
	 */
	private int areaPosition = -1, tradingAreaPosition = -1,  industryPosition = -1, jobPosition = -1,
			salaryPosition = -1, provincePosition = -1, cityPosition = -1;
	/**
	 * Reused across submissions: sure_click clears it before refilling, and the same list object
	 * is handed to AsyncHttpPostHelper.
	 */
	List<NameValuePair> httpParam = new ArrayList<NameValuePair>();
	private String UploadUrl = "https://publish.example/interface/releaseTzInfo.aspx";
	/**
	 * Set only when the screen is opened from TiaozaoDetailActivity; it is the entry whose values
	 * prefill the form.
	 */
	private CommonEntity obj;
	private TZPublishFilterListAdapter qu_yuAdapter = null;
	private TZPublishFilterListAdapter shang_quanAdapter = null,
			gong_zi_fan_weiAdapter = null, hang_ye_firstAdapter = null,
			hang_ye_secondweiAdapter= null, zhi_weiAdapter = null,
			provinceAdapter = null, cityAdapter = null,sexAdapter=null;
	/**
	 * Count onLoad calls of types 2 and 21. A nested list is treated as complete when its count
	 * equals the size of its parent list, e.g. with 5 areas the fifth type-2 call triggers the
	 * trading-area match.
	 */
	private int shang_quanLoaded=0, hang_yeLoaded=0;
	private SharedPreferencesUtil sp;
	private ListView secondIndustryListView;
	/**
	 * Index into industryData of the first-level industry. As an int field it starts at 0, not -1,
	 * so until onLoad case 17 or a pick changes it, lookups use the first entry.
	 */
	private int firstIndustryPosition;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_job_qiuzhi_publish);
		mll = (RelativeLayout) findViewById(R.id.layout);
		mquyu = (EditText) findViewById(R.id.quyu);
		mshangquan = (EditText) findViewById(R.id.shangquan);
		mhangye = (EditText) findViewById(R.id.hangye);
		mjob = (EditText) findViewById(R.id.job);
		msalary = (EditText) findViewById(R.id.salary);
		mprovince = (EditText) findViewById(R.id.province);
		msex=(EditText) findViewById(R.id.sex);
		mcity = (EditText) findViewById(R.id.city);
		mbirthdayYear = (EditText) findViewById(R.id.birthdayYear);
		mbirthdayMonth = (EditText) findViewById(R.id.birthdayMonth);
		maddress = (EditText) findViewById(R.id.address);
		mpublish_password = (EditText) findViewById(R.id.publish_password);
		mname = (EditText) findViewById(R.id.name);
		mphone = (EditText) findViewById(R.id.phone);
		mtitle = (EditText) findViewById(R.id.title);
		mintroduce = (EditText) findViewById(R.id.introduce);
		sp = new SharedPreferencesUtil(this);
		// init runs before the loads start, so prefilled text is already in the fields whenever
		// onLoad compares list names against it.
		init();
		TZPublishFilter.getQuYu(this);
		TZPublishFilter.getIndustry(this);
		TZPublishFilter.getSalary(this);
		TZPublishFilter.getProvince(this);
	}

	private void init() {
		
		// Only a launch from TiaozaoDetailActivity prefills; any other or missing "from" leaves
		// the form empty.
		String from = getIntent().getStringExtra("from");
		if (from != null) {
			if (from.equals(TiaozaoDetailActivity.class.getName())) {
				obj = (CommonEntity) getIntent().getExtras().get("obj");
				// The cast requires the passed entry to be a QiuZhi; only field texts are set
				// here, and the positions stay -1 until onLoad finds matching names.
				QiuZhi entity = (QiuZhi) obj;
				mquyu.setText(entity.getAreaName());
				mshangquan.setText(entity.getCircleName());
				msalary.setText(entity.getSalary());
				mjob.setText(entity.getJobType());
				mprovince.setText(entity.getProvince());
				mcity.setText(entity.getCity());
				msex.setText(entity.getSex());
				// The birthday is split on "-": the first part fills the year and the second the
				// month; a value with fewer than two parts leaves both fields empty.
				if(entity.getBirthday().split("-").length>=2){
					mbirthdayYear.setText(entity.getBirthday().split("-")[0]);
					mbirthdayMonth.setText(entity.getBirthday().split("-")[1]);
				}
				mname.setText(entity.gettName());
				mphone.setText(entity.getPhone());
				mtitle.setText(entity.getTitle());
				mintroduce.setText(entity.getIntroduction());
			}
		}
	}

	/**
	 * Starts this screen with the entry to prefill and the caller's class name, which init
	 * compares against TiaozaoDetailActivity.
	 */
	public static void actionStart(Context context, CommonEntity obj, String from) {
		Intent intent = new Intent(context, TZ_Job_QiuZhi_Publish.class);
		intent.putExtra("obj", obj);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}

	public void back_click(View view) {
		finish();
	}

	public void know_click(View view) {
		Intent intent = new Intent(this, TZ_PublishKnow.class);
		startActivity(intent);
	}

	public void quyu_click(View view) {
		// Built lazily; if onLoad case 1 ran first, this adapter already exists and carries its
		// selected-position mark.
		if(qu_yuAdapter==null){
			qu_yuAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.quyuData);
		}
		LinearLayout layoutview = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		// The popup is two thirds of the layout's width and half its height, e.g. a 900x1600
		// layout gives 600x800.
		final Popup2 mPop = new Popup2(this, layoutview,
				R.id.popup_layout_item3, mll.getWidth()*2 / 3,
				mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();

		TextView mTitle = (TextView) layoutview.findViewById(R.id.title);
		mTitle.setText("选择区域");
		ImageView mClose = (ImageView) layoutview.findViewById(R.id.close);
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});

		ListView lv1 = (ListView) layoutview.findViewById(R.id.listview);
		lv1.setAdapter(qu_yuAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Choosing an area sets frag, which picks the trading-area sublist, and clears the
				// trading-area text so sure_click refuses to submit until a trading area is picked
				// again.
				mPop.dismiss();
				mquyu.setText(TZPublishFilter.quyuData.get(position).getClassName());
				areaPosition = position;
				frag = position;
				mshangquan.setText("");
				
			}
		});
	}

	public void shangquan_click(View view) {
		// Needs both an area choice (frag) and loaded trading-area data; either missing shows a
		// toast and opens nothing.
		if(frag==-1){
			Toast.makeText(this, "请先选择区域！", Toast.LENGTH_SHORT).show();
		}else if(TZPublishFilter.shangquanData==null){
			Toast.makeText(this, "商圈数据未加载，请稍候！", Toast.LENGTH_SHORT).show();
		}else{
			// One adapter is kept and its data swapped to the sublist of the current area, so
			// reopening after changing area shows the right entries.
			if (shang_quanAdapter == null) {
				shang_quanAdapter = new TZPublishFilterListAdapter(this,
						TZPublishFilter.shangquanData.get(frag));
			}else{
				shang_quanAdapter.setListData(TZPublishFilter.shangquanData.get(frag));
			}
			LinearLayout layoutview = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.popup_layout_item3, null);
			final Popup2 mPop = new Popup2(this, layoutview,
					R.id.popup_layout_item3, mll.getWidth()*2 / 3,
					mll.getHeight() / 2);
			mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
			mPop.update();

			TextView mTitle = (TextView) layoutview.findViewById(R.id.title);
			mTitle.setText("选择商圈");
			ImageView mClose = (ImageView) layoutview.findViewById(R.id.close);
			mClose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPop.dismiss();
				}
			});

			ListView lv1 = (ListView) layoutview.findViewById(R.id.listview);
			lv1.setAdapter(shang_quanAdapter);
			lv1.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					mPop.dismiss();
					tradingAreaPosition = position;
					mshangquan.setText(TZPublishFilter.shangquanData.get(frag).get(position).getClassName());
				}
			});
		}

	}

	public void hangye_click(View view) {
		if(hang_ye_firstAdapter==null){
			hang_ye_firstAdapter = new TZPublishFilterListAdapter(this,
					TZPublishFilter.industryData);
		}
		// Uses firstIndustryPosition as left by onLoad or by the previous popup. It is reset to -1
		// only below, after this adapter is built; a popup closed with no pick keeps the old list.
		if(hang_ye_secondweiAdapter==null && TZPublishFilter.secondIndustryData.get(firstIndustryPosition)==null){
			Toast.makeText(this, "行业数据未加载，请稍候！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The second-level adapter is created on first use, otherwise refreshed for the current
		// first-level index when that index is valid.
		if(hang_ye_secondweiAdapter==null){
			hang_ye_secondweiAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.secondIndustryData.get(firstIndustryPosition));
		}else if(firstIndustryPosition!=-1){
			hang_ye_secondweiAdapter.setListData(TZPublishFilter.secondIndustryData.get(firstIndustryPosition));
		}
		LinearLayout layoutview = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.filter_layout1, null);
		final Popup mPop = new Popup(this, layoutview,
				R.id.filter_layout1, (int) (mll.getWidth()*0.8), mll.getHeight()/2, 0.5f);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		ListView lv1 = (ListView) layoutview.findViewById(R.id.firstmenu);
		secondIndustryListView = (ListView) layoutview.findViewById(R.id.secondmenu);
		
		// The first-level list gets a fresh FilterListAdapter each time the popup opens.
		lv1.setAdapter(new FilterListAdapter(this, TZPublishFilter.industryData));
		// Reset so a second-level pick in this popup is refused until a first-level entry has been
		// chosen in it.
		firstIndustryPosition=-1;
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					final int position, long arg3) {
				// Records the first-level pick and attaches the second-level adapter; the list
				// swap itself is posted to handler from a new thread, with the position carried in
				// msg.what.
				firstIndustryPosition=position;
				secondIndustryListView.setAdapter(hang_ye_secondweiAdapter);
				new Thread(new Runnable() {
					
					public void run() {
						Log.v("TZ_Job_ZhaoPin_Publish", "onItemClick(AdapterView<?>, View, int, long) -- before");
						Message msg = new Message();
						msg.what = position;
						handler.sendMessage(msg);
						Log.v("TZ_Job_ZhaoPin_Publish", "onItemClick(AdapterView<?>, View, int, long) -- after");
					}
				}).start();
			}
		});

		secondIndustryListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// A second-level pick loads the jobs for the pair, writes "first -- second" into
				// the field (the form onLoad case 21 matches with endsWith), and clears the job
				// because the job list depends on this pair.
				if(firstIndustryPosition == -1){
					Toast.makeText(TZ_Job_QiuZhi_Publish.this, "请选择一级分类", Toast.LENGTH_SHORT).show();
				}else{
					TZPublishFilter.getJob(TZ_Job_QiuZhi_Publish.this, firstIndustryPosition, position);
					String text = TZPublishFilter.industryData.get(firstIndustryPosition).getClassName()+" -- "+TZPublishFilter.secondIndustryData.get(firstIndustryPosition).get(position).getClassName();
					mhangye.setText(text);
					mPop.dismiss();
					mjob.setText("");
					jobPosition = -1;
					frag2 = position;
				}
			}
		});
	}
	/**
	 * Built on the thread that creates the activity, so handleMessage runs there; it swaps the
	 * second-level list to the sublist at the first-level index in msg.what.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Log.v("TZ_Job_ZhaoPin_Publish", "handleMessage(Message)");
			int position = msg.what;
			hang_ye_secondweiAdapter.setListData(TZPublishFilter.secondIndustryData.get(position));
		}
	};

	public void job_click(View view) {
		// A job needs a second-level industry pick (frag2) and the job list reported loaded by
		// TZPublishFilter.jobLoaded.
		if (frag2 == -1) {
			Toast.makeText(this, "请先选择行业！", Toast.LENGTH_SHORT).show();
		} else if (TZPublishFilter.jobLoaded==false) {
			Toast.makeText(this, "职位未加载完成，请稍后！", Toast.LENGTH_SHORT).show();
		}else{
			LinearLayout layoutview = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.popup_layout_item3, null);
			final Popup2 mPop = new Popup2(this, layoutview,
					R.id.popup_layout_item3, mll.getWidth()*2 / 3,
					mll.getHeight() / 2);
			mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
			mPop.update();

			TextView mTitle = (TextView) layoutview.findViewById(R.id.title);
			mTitle.setText("选择职位");
			ImageView mClose = (ImageView) layoutview.findViewById(R.id.close);
			mClose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPop.dismiss();
				}
			});

			ListView lv1 = (ListView) layoutview.findViewById(R.id.listview);
			// Each opening wraps the current jobData in a new adapter, so the list reflects the
			// jobs fetched for the latest industry pick.
			lv1.setAdapter(new TZPublishFilterListAdapter(this, TZPublishFilter.jobData));
			lv1.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					mPop.dismiss();
					jobPosition = position;
					mjob.setText(TZPublishFilter.jobData.get(position).getClassName());
				}
			});
		}
		
	}

	public void salary_click(View view) {
		// Built lazily like the area adapter; onLoad case 14 may already have created it and
		// marked the prefilled salary.
		if(gong_zi_fan_weiAdapter==null){
			gong_zi_fan_weiAdapter = new TZPublishFilterListAdapter(this,
					TZPublishFilter.salaryData);
		}
		LinearLayout layoutview = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this, layoutview,
				R.id.popup_layout_item3, mll.getWidth()*2 / 3,
				mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();

		TextView mTitle = (TextView) layoutview.findViewById(R.id.title);
		mTitle.setText("选择工资范围");
		ImageView mClose = (ImageView) layoutview.findViewById(R.id.close);
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});

		ListView lv1 = (ListView) layoutview.findViewById(R.id.listview);
		lv1.setAdapter(gong_zi_fan_weiAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				mPop.dismiss();
				salaryPosition = position;
				msalary.setText(TZPublishFilter.salaryData.get(position).getClassName());
			}
		});
	}

	public void province_click(View view) {//选择省份
		if(provinceAdapter==null){
			provinceAdapter = new TZPublishFilterListAdapter(this,
					TZPublishFilter.provinceData);
		}
		LinearLayout layoutview = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this, layoutview,
				R.id.popup_layout_item3, mll.getWidth()*2 / 3,
				mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();

		TextView mTitle = (TextView) layoutview.findViewById(R.id.title);
		mTitle.setText("选择省份");
		ImageView mClose = (ImageView) layoutview.findViewById(R.id.close);
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});

		ListView lv1 = (ListView) layoutview.findViewById(R.id.listview);
		lv1.setAdapter(provinceAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// A new province invalidates the city, so both the city text and cityPosition are
				// cleared and frag3 points to the new sublist.
				mPop.dismiss();
				mprovince.setText(TZPublishFilter.provinceData.get(position).getClassName());
				provincePosition = position;
				frag3 = position;
				mcity.setText("");
				cityPosition = -1;
			}
		});
	}

	public void city_click(View view) {//选择城市
		// Refused until a province is chosen, because frag3 selects which city sublist to show.
		if(frag3==-1){
			Toast.makeText(this, "请先选择省份！", Toast.LENGTH_SHORT).show();
		}else{
			// cityAdapter is kept in step with frag3, while the popup list itself gets a new
			// adapter over the same sublist.
			if(cityAdapter==null){
				cityAdapter = new TZPublishFilterListAdapter(
						this, TZPublishFilter.cityData.get(frag3));
			}else{
				cityAdapter.setListData(TZPublishFilter.cityData.get(frag3));
			}			
			LinearLayout layoutview = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.popup_layout_item3, null);
			final Popup2 mPop = new Popup2(this, layoutview,
					R.id.popup_layout_item3, mll.getWidth()*2 / 3,
					mll.getHeight() / 2);
			mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
			mPop.update();

			TextView mTitle = (TextView) layoutview.findViewById(R.id.title);
			mTitle.setText("选择城市");
			ImageView mClose = (ImageView) layoutview.findViewById(R.id.close);
			mClose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPop.dismiss();
				}
			});
			ListView lv1 = (ListView) layoutview.findViewById(R.id.listview);
			lv1.setAdapter(new TZPublishFilterListAdapter(this, TZPublishFilter.cityData.get(frag3)));
			lv1.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					mPop.dismiss();
					cityPosition = position;
					mcity.setText(TZPublishFilter.cityData.get(frag3).get(position).getClassName());
				}
			});
		}
	}

	public void sex_click(View view) {
		
		LinearLayout layoutview = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this, layoutview,
				R.id.popup_layout_item3, mll.getWidth()*2 / 3,
				mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();

		TextView mTitle = (TextView) layoutview.findViewById(R.id.title);
		mTitle.setText("选择性别");
		ImageView mClose = (ImageView) layoutview.findViewById(R.id.close);
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		// The two choices are built locally on each opening; only the chosen name is kept, so
		// sure_click sends the sex as text rather than an id.
		final List<Filter> sexFilterList=new ArrayList<Filter>();
		Filter sex=new Filter();
		sex.setClassName("男");
		sexFilterList.add(sex);
		sex=new Filter();
		sex.setClassName("女");
		sexFilterList.add(sex);
		ListView lv1 = (ListView) layoutview.findViewById(R.id.listview);
		lv1.setAdapter(new TZPublishFilterListAdapter(this, sexFilterList));
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				msex.setText(sexFilterList.get(position).getClassName());
				mPop.dismiss();
			}
		});
	}

	public void sure_click(View view) {
		// Checks run in a fixed order and only the first failure is shown: required texts first,
		// then the area and trading-area positions needed for the ids.
		if (TextUtils.isEmpty(mquyu.getText().toString())) {
			Toast.makeText(this, "区域为必填", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mshangquan.getText().toString())) {
			Toast.makeText(this, "商圈为必填", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mtitle.getText().toString())) {
			Toast.makeText(this, "标题为必填！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mintroduce.getText().toString())) {
			Toast.makeText(this, "描述说明为必填！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mname.getText().toString())) {
			Toast.makeText(this, "联系人为必填！", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mphone.getText().toString())) {
			Toast.makeText(this, "联系电话为必填！", Toast.LENGTH_SHORT).show();
		} else if (areaPosition == -1 || tradingAreaPosition == -1) {
			Toast.makeText(this, "请重新选择区域和商圈！", Toast.LENGTH_SHORT).show();
		} else {
			String birthdayYear=mbirthdayYear.getText().toString();
			// Birthday parts are optional; each is validated by StringUtil only when non-empty,
			// and an invalid year stops before the month is checked.
			if(!birthdayYear.isEmpty()&&!StringUtil.validateYear(birthdayYear)){
				Toast.makeText(this, "出生日期年格式有误！", Toast.LENGTH_SHORT).show();
			}else{
				String birthdayMonth=mbirthdayMonth.getText().toString();
				if(!birthdayMonth.isEmpty()&&!StringUtil.validateMonth(birthdayMonth)){
					Toast.makeText(this, "出生日期月格式有误！", Toast.LENGTH_SHORT).show();
				}else{
					// Cleared so a repeated tap does not send parameters from an earlier attempt.
					httpParam.clear();
					
					// User id and token come from SharedPreferences and default to empty strings
					// when absent.
					httpParam.add(new BasicNameValuePair("userId", sp.getString("memberID", "")));
					httpParam.add(new BasicNameValuePair("token", sp.getString("token", "")));
					// The publish password is sent only when it is non-empty after trimming, and
					// is sent trimmed.
					if (!TextUtils.isEmpty(mpublish_password.getText().toString().trim())) {
						httpParam.add(new BasicNameValuePair("sendPsw", mpublish_password.getText().toString().trim()));
					}
					httpParam.add(new BasicNameValuePair("type", "8"));
					httpParam.add(new BasicNameValuePair("title", mtitle.getText().toString()));
					if(!TextUtils.isEmpty(msex.getText().toString())){
						httpParam.add(new BasicNameValuePair("sex", msex.getText().toString()));
					}
					if(!TextUtils.isEmpty(mbirthdayYear.getText().toString())){
						httpParam.add(new BasicNameValuePair("birthdayYear", mbirthdayYear.getText().toString()));
					}
					if(!TextUtils.isEmpty(mbirthdayMonth.getText().toString())){
						httpParam.add(new BasicNameValuePair("birthdayMonth", mbirthdayMonth.getText().toString()));
					}
					if(!TextUtils.isEmpty(maddress.getText().toString())){
						httpParam.add(new BasicNameValuePair("address", maddress.getText().toString()));
					}
					// Relies on areaPosition, frag and tradingAreaPosition having been set, either
					// by a pick in the popups or by onLoad matching the prefilled names. The
					// check above refuses submission while either position is -1.
					httpParam.add(new BasicNameValuePair("areaId", TZPublishFilter.quyuData.get(areaPosition).getClassId()));
					httpParam.add(new BasicNameValuePair("circleId", TZPublishFilter.shangquanData.get(frag).get(tradingAreaPosition).getClassId()));

					// Optional picks add their ids only when a position was recorded; cityId reads
					// the sublist chosen by frag3, so it depends on the province pick too.
					if(jobPosition!=-1){
						httpParam.add(new BasicNameValuePair("jobTypeId", TZPublishFilter.jobData.get(jobPosition).getClassId()));
					}
					if(salaryPosition!=-1){
						httpParam.add(new BasicNameValuePair("salary", TZPublishFilter.salaryData.get(salaryPosition).getClassId()));
					}
					if(provincePosition!=-1){
						httpParam.add(new BasicNameValuePair("provinceId", TZPublishFilter.provinceData.get(provincePosition).getClassId()));
					}
					if(cityPosition!=-1){
						httpParam.add(new BasicNameValuePair("cityId", TZPublishFilter.cityData.get(frag3).get(cityPosition).getClassId()));
					}
					httpParam.add(new BasicNameValuePair("tName", mname.getText().toString()));
					httpParam.add(new BasicNameValuePair("phone", mphone.getText().toString()));
					httpParam.add(new BasicNameValuePair("introduction", mintroduce.getText().toString()));
					// The request starts before the parameter dump below, which prints each name
					// with its value and masks the two listed keys.
					toPublish(UploadUrl);
					for (int i = 0; i < httpParam.size(); i++) {
						String name = httpParam.get(i).getName();
						System.out.print(name + "=");
						// 不输出令牌和发布密码
						if ("token".equals(name) || "sendPsw".equals(name)) {
							System.out.print("***");
						} else {
							System.out.print(httpParam.get(i).getValue());
						}
						System.out.println();
					}
				}
			}
			
		}
	}

	private void toPublish(String url) {
		// The dialog cannot be cancelled by the user; assist hides it first on every reply,
		// including ones that fail to parse.
		showNotCancelDialog("发布中，请稍后...");
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					Test.toast(TZ_Job_QiuZhi_Publish.this, result);
					System.out.println("求职发布返回结果result=" + result);
					// 解析json
					JSONObject obj = new JSONObject(result)
							.getJSONObject("header");
					// Success needs header.code "1" and body.sucess "1". An empty body shows the
					// header message. On body failure, the header message is preferred unless
					// blank, then the body message is used. Any parse error shows a failure message.
					if ("1".equals(obj.getString("code"))) {
						// The whole reply is parsed again to reach the body object alongside the
						// header.
						JSONObject obj2 = new JSONObject(result)
								.getJSONObject("body");
						if (obj2.length() == 0) {
							Toast.makeText(TZ_Job_QiuZhi_Publish.this,
									obj.getString("message"), Toast.LENGTH_SHORT)
									.show();
						} else {
							if ("1".equals(obj2.getString("sucess"))) {
								Toast.makeText(TZ_Job_QiuZhi_Publish.this,
										obj2.getString("message"),
										Toast.LENGTH_SHORT).show();
								// Only a full success closes the screen; every other outcome
								// leaves the form in place for another attempt.
								finish();
							} else {
								if (obj.getString("message").trim().isEmpty()) {
									Toast.makeText(TZ_Job_QiuZhi_Publish.this,
											obj2.getString("message"),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(TZ_Job_QiuZhi_Publish.this,
											obj.getString("message"),
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					} else {
						Toast.makeText(TZ_Job_QiuZhi_Publish.this, "发布失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(TZ_Job_QiuZhi_Publish.this, "发布失败",
							Toast.LENGTH_SHORT).show();
				}
			}

			// Nothing is done on cancel, so the dialog stays until assist runs or the activity is
			// destroyed.
			@Override
			public void cancel() {

			}
		};
		// The helper receives httpParam itself together with the assistant whose assist handles
		// the reply.
		AsyncHttpPostHelper taskHelper = new AsyncHttpPostHelper(httpParam,
				assistant);
		taskHelper.execute(url);
	}

	@Override
	public void onLoad(int type) {
		// Each case builds its adapter if missing, then scans the list for the first entry whose
		// name matches the field text, records that index and marks it selected; no match leaves
		// the position unchanged.
		switch (type) {
		case 1:// qu_yuAdapter
			if(qu_yuAdapter==null){
				qu_yuAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.quyuData);
			}
			int lent = TZPublishFilter.quyuData.size();
			for (int i = 0; i < lent; i++) {
				if (TZPublishFilter.quyuData.get(i).getClassName().equals(mquyu.getText().toString())) {
					areaPosition = i;
					qu_yuAdapter.setSelectedPosition(i);
					// frag must be set here before the last type-2 call arrives, or case 2 skips
					// the trading-area match.
					frag = i;
					break;
				}
			}

			break;
		case 17:// 行业第一级别
			if(hang_ye_firstAdapter==null){
				hang_ye_firstAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.industryData);
			}
			lent = TZPublishFilter.industryData.size();
			for (int i = 0; i < lent; i++) {
				// contains is used because the field holds "first -- second"; the first entry in
				// list order whose name appears anywhere in that text wins.
				if (mhangye.getText().toString()
						.contains(TZPublishFilter.industryData.get(i).getClassName())) {
					hang_ye_firstAdapter.setSelectedPosition(i);
					firstIndustryPosition = i;
					break;
				}
			}
			
			break;
		case 21:// 第二级分类
			hang_yeLoaded++;
			// Acts only on the call that brings the count to the number of first-level entries,
			// and only with a first-level index; the sublist at that index is then matched against
			// the text after " -- ".
			if(hang_yeLoaded==TZPublishFilter.industryData.size()&&firstIndustryPosition!=-1){//第二级列表
				if(hang_ye_secondweiAdapter==null){
					hang_ye_secondweiAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.secondIndustryData.get(firstIndustryPosition));
				}else{
					hang_ye_secondweiAdapter.setListData(TZPublishFilter.secondIndustryData.get(firstIndustryPosition));
				}
				lent = TZPublishFilter.secondIndustryData.get(firstIndustryPosition).size();
				for (int i = 0; i < lent; i++) {
					if (mhangye.getText().toString().endsWith(" -- " + TZPublishFilter.secondIndustryData.get(firstIndustryPosition).get(i).getClassName())) {
						hang_ye_secondweiAdapter.setSelectedPosition(i);
						break;
					}
				}
			}
			break;
		case 18:// zhi_weiAdapter
			if(zhi_weiAdapter==null){
				zhi_weiAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.jobData);
			}
			lent = TZPublishFilter.jobData.size();
			for (int i = 0; i < lent; i++) {
				if (TZPublishFilter.jobData.get(i).getClassName().equals(mjob.getText().toString())) {
					jobPosition = i;
					zhi_weiAdapter.setSelectedPosition(i);
					break;
				}
			}

			
			break;
		case 2:// shang_quanAdapter
			shang_quanLoaded++;
			// Matching waits until one type-2 call per area has arrived, and then needs frag from
			// case 1 to choose the sublist.
			if(shang_quanLoaded==TZPublishFilter.quyuData.size()){//商圈列表
				if(frag!=-1){
					if(shang_quanAdapter==null){
						shang_quanAdapter = new TZPublishFilterListAdapter(this,TZPublishFilter.shangquanData.get(frag));
					}
					lent = TZPublishFilter.shangquanData.get(frag).size();
					for (int i = 0; i < lent; i++) {
						if (TZPublishFilter.shangquanData.get(frag).get(i).getClassName().equals(mshangquan.getText().toString())) {
							tradingAreaPosition = i;
							shang_quanAdapter.setSelectedPosition(i);
							break;
						}
					}
				}
			}
			break;
		case 14://gong_zi_fan_weiAdapter
			if(gong_zi_fan_weiAdapter==null){
				gong_zi_fan_weiAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.salaryData);
			}
			lent = TZPublishFilter.salaryData.size();
			for (int i = 0; i < lent; i++) {
				if (TZPublishFilter.salaryData.get(i).getClassName().equals(msalary.getText().toString())) {
					salaryPosition = i;
					gong_zi_fan_weiAdapter.setSelectedPosition(i);
					break;
				}
			}
			break;
		case 19://provinceAdapter
			if(provinceAdapter==null){
				provinceAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.provinceData);
			}
			lent = TZPublishFilter.provinceData.size();
			for (int i = 0; i < lent; i++) {
				if (TZPublishFilter.provinceData.get(i).getClassName().equals(mprovince.getText().toString())) {
					provincePosition = i;
					provinceAdapter.setSelectedPosition(i);
					// Setting frag3 lets case 20 and city_click find the city sublist for a
					// prefilled province.
					frag3 = i;
					break;
				}
			}
			break;
		case 20://cityAdapter
			// Without a province index from case 19 or a pick, the prefilled city cannot be
			// matched and cityPosition stays -1.
			if(frag3!=-1){
				if(cityAdapter==null){
					cityAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.cityData.get(frag3));
				}
				lent = TZPublishFilter.cityData.get(frag3).size();
				for (int i = 0; i < lent; i++) {
					if (TZPublishFilter.cityData.get(frag3).get(i).getClassName().equals(mcity.getText().toString())) {
						cityPosition = i;
						cityAdapter.setSelectedPosition(i);
						break;
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// The publishing dialog is hidden before super.onDestroy so it does not outlive the
		// activity window.
		hideProgressDialog();
		super.onDestroy();
	}
}
