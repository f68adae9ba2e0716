/*
 * Activity with a form for publishing a job posting: the user fills text fields and picks area,
 * trading area, industry, job, salary, education and job property from popup lists, then the form
 * is posted to a server. onCreate binds the fields and prefills them from a passed-in ZhaoPin when
 * opened from TiaozaoDetailActivity. It then starts the TZPublishFilter loaders, and onLoad (the
 * TZPublishFilter.OnLoad hook) matches each loaded list against the prefilled text to recover
 * indices. Pickers and onLoad share the index fields (-1 meaning none) and lazily built adapters.
 * sure_click checks the fields, turns the indices into class ids in httpParam, and toPublish sends
 * them and reads the JSON reply.
 */
package com.pelraro.zhsc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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
import com.pelraro.zhsc.adapter.TZPublishFilterListAdapter;
import com.pelraro.zhsc.common.TZPublishFilter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.ZhaoPin;
import com.pelraro.zhsc.test.utils.Test;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpPostHelper;
import com.pelraro.zhsc.util.SharedPreferencesUtil;
import com.pelraro.zhsc.view.Popup;
import com.pelraro.zhsc.view.Popup2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 招聘发布
 */
public class TZ_Job_ZhaoPin_Publish extends BaseActivity implements TZPublishFilter.OnLoad {
	/**
	 * Root layout; every popup is centered on it and sized from its current width and height.
	 */
	private RelativeLayout mll;
	private EditText mquyu;
	private EditText mshangquan;
	private EditText mhangye;
	private EditText mjob;
	private EditText msalary;
	private EditText meducation;
	private EditText mjobProperty;
	private EditText mquantity;
	private EditText mjobAge;
	private EditText maddress;
	private EditText mname;
	private EditText mphone;
	private EditText mtitle;
	private EditText mintroduce, mpublish_password;
	/**
	 * Entity received through the intent; assigned only in init when prefilling.
	 */
	private CommonEntity obj;
	
	/**
	 * Index of the chosen area, used to pick that area's sublist out of
	 * TZPublishFilter.shangquanData; -1 makes shangquan_click refuse to open. Set by an area tap
	 * or by the type 1 match in onLoad.
	 */
	private int frag = -1;
	/**
	 * Set to the second-level industry position once an industry is chosen; only checked against
	 * -1 in job_click, to block the job picker until then.
	 */
	private int frag2 = -1;
	
	/**
	 * Supplies memberID and token for each submit.
	 */
	private SharedPreferencesUtil sp;
	
	/**
	 * Indices into the shared TZPublishFilter lists, -1 until picked or matched in onLoad;
	 * sure_click maps them to class ids and sends the optional ones only when not -1.
	 */
	private int areaPosition = -1;
	private int tradingAreaPosition = -1;
	private int industryPosition = -1;
	private int jobPosition = -1;
	private int salaryPosition = -1;
	private int educationPosition = -1;
	private int jobPropertyPosition = -1;
	
	/**
	 * Request parameters, rebuilt on every submit.
	 */
	List<NameValuePair> httpParam = new ArrayList<NameValuePair>();
	private String UploadUrl = "http://api.example/interface/releaseTzInfo.aspx";
	
	/**
	 * Adapters are built on first need, by a picker or by onLoad, whichever comes first, so a
	 * highlight set in onLoad is still there when the popup opens.
	 */
	private TZPublishFilterListAdapter qu_yuAdapter = null;
	private TZPublishFilterListAdapter shang_quanAdapter = null;
	private TZPublishFilterListAdapter gong_zi_fan_weiAdapter = null;

	private TZPublishFilterListAdapter hang_ye_firstAdapter = null;
	private TZPublishFilterListAdapter hang_ye_secondweiAdapter = null;
	private TZPublishFilterListAdapter zhi_weiAdapter = null;
	private TZPublishFilterListAdapter xue_liAdapter = null;
	private TZPublishFilterListAdapter gong_zuo_shu_xingAdapter = null;
	
	/**
	 * Counts type 2 callbacks; trading-area matching waits until one has arrived per area.
	 */
	private int shang_quanLoaded = 0;
	/**
	 * Counts type 21 callbacks; second-level industry matching waits until one has arrived per
	 * first-level industry.
	 */
	private int hang_yeLoaded = 0;
	/**
	 * First-level industry tapped in the open industry popup, reset to -1 each time it opens;
	 * before any set it is 0, and onLoad type 17 may set it from prefilled text.
	 */
	private int firstIndustryPosition;
	/**
	 * Field so the first-level tap listener can attach the second-level adapter to it.
	 */
	private ListView secondIndustryListView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound before init writes into them and before any onLoad reads their text.
		setContentView(R.layout.tz_job_zhaopin_publish);
		mll = (RelativeLayout) findViewById(R.id.layout);
		mquyu = (EditText) findViewById(R.id.quyu);// 区域
		mshangquan = (EditText) findViewById(R.id.shangquan);// 商圈
		mhangye = (EditText) findViewById(R.id.hangye);// 行业
		mjob = (EditText) findViewById(R.id.job);// 职位
		msalary = (EditText) findViewById(R.id.salary);// 工资
		meducation = (EditText) findViewById(R.id.education);// 学历
		mjobProperty = (EditText) findViewById(R.id.jobProperty);// 工作属性
		mquantity = (EditText) findViewById(R.id.quantity);// 人数
		mjobAge = (EditText) findViewById(R.id.jobAge);
		maddress = (EditText) findViewById(R.id.address);// 地址
		mpublish_password = (EditText) findViewById(R.id.publish_password);// 请输入密码
		mname = (EditText) findViewById(R.id.name);// 人名
		mphone = (EditText) findViewById(R.id.phone);// 电话
		mtitle = (EditText) findViewById(R.id.title);// 标题
		mintroduce = (EditText) findViewById(R.id.introduce);// 介绍
		sp = new SharedPreferencesUtil(this);
		// Prefill runs before the loaders start so that onLoad has the prefilled names to match.
		init();
		// Results come back through onLoad: type 1 areas, 2 trading areas, 17 and 21 the two
		// industry levels, 14 salary, 15 education, 16 job property.
		TZPublishFilter.getQuYu(this);
		TZPublishFilter.getIndustry(this);
		TZPublishFilter.getSalary(this);
		TZPublishFilter.getEducation(this);
		TZPublishFilter.getJobProperty(this);
	}
	
	/**
	 * Prefills only when the "from" extra equals TiaozaoDetailActivity's class name; no extra or
	 * any other value leaves the form empty. Only text is restored, so the index fields stay -1
	 * until onLoad finds the same names in the loaded lists.
	 */
	private void init() {
		String from = getIntent().getStringExtra("from");
		if (from==null) {
			return;
		}
		if (from.equals(TiaozaoDetailActivity.class.getName())) {
			// The "obj" extra must hold a ZhaoPin, as actionStart puts it, or the cast fails.
			obj = (CommonEntity) getIntent().getExtras().get("obj");
			ZhaoPin z = (ZhaoPin) obj;
			mquyu.setText(z.getAreaName());
			mshangquan.setText(z.getCircleName());
			msalary.setText(z.getSalary());
			mjob.setText(z.getJobType());
			meducation.setText(z.getEducation());
			mjobProperty.setText(z.getJobProperty());
			mquantity.setText(z.getQuantity());
			mjobAge.setText(z.getJobAge());
			maddress.setText(z.getAddress());
			mname.setText(z.getContacts());
			mphone.setText(z.getPhone());
			mtitle.setText(z.getTitle());
			mintroduce.setText(z.getRequire());
		}
	}
	
	/**
	 * Closes the form without sending anything.
	 */
	public void back_click(View view) {
		finish();
	}

	public void know_click(View view) {
		Intent intent = new Intent(TZ_Job_ZhaoPin_Publish.this,
				TZ_PublishKnow.class);
		startActivity(intent);
	}

	/**
	 * Popup is two thirds of the root width and half its height, e.g. a 900x1600 layout gives
	 * 600x800. Picking an area stores its index in both areaPosition and frag.
	 */
	public void quyu_click(View view) {
		if (qu_yuAdapter == null)
			qu_yuAdapter = new TZPublishFilterListAdapter(this,
					TZPublishFilter.quyuData);
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this, linearLayout,
				R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
				mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		TextView title = (TextView) linearLayout.findViewById(R.id.title);
		title.setText("选择区域");
		ImageView mClose = (ImageView) linearLayout.findViewById(R.id.close);
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		ListView lv1 = (ListView) linearLayout.findViewById(R.id.listview);
		lv1.setAdapter(qu_yuAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPop.dismiss();
				mquyu.setText(TZPublishFilter.quyuData.get(position)
						.getClassName());
				areaPosition = position;
				frag = position;
				// The old trading area belongs to another area's sublist; clearing its text makes
				// sure_click demand a new pick, even though tradingAreaPosition keeps its old
				// value.
				mshangquan.setText("");
			}
		});
	}

	/**
	 * Needs an area first and the trading-area lists loaded. A single adapter is reused and
	 * switched to the current area's sublist with setListData.
	 */
	public void shangquan_click(View view) {
		if (frag == -1) {
			Toast.makeText(this, "请先选择区域！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TZPublishFilter.shangquanData == null) {
			Toast.makeText(this, "商圈数据未加载，请稍候！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (shang_quanAdapter == null)
			shang_quanAdapter = new TZPublishFilterListAdapter(this,
					TZPublishFilter.shangquanData.get(frag));
		else {
			shang_quanAdapter.setListData(TZPublishFilter.shangquanData
					.get(frag));
		}
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this, linearLayout,
				R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
				mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		TextView title = (TextView) linearLayout.findViewById(R.id.title);
		title.setText("选择商圈");
		ImageView mClose = (ImageView) linearLayout.findViewById(R.id.close);
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		ListView lv1 = (ListView) linearLayout.findViewById(R.id.listview);
		lv1.setAdapter(shang_quanAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPop.dismiss();
				// Read later together with frag: shangquanData.get(frag).get(tradingAreaPosition).
				tradingAreaPosition = position;
				mshangquan.setText(TZPublishFilter.shangquanData.get(frag)
						.get(position).getClassName());
			}
		});
	}

	/**
	 * Two-level popup: a first-level tap fills the second list, and a second-level tap sets the
	 * industry text and requests the jobs for that pair.
	 */
	public void hangye_click(View view) {
		if (hang_ye_firstAdapter == null)
			hang_ye_firstAdapter = new TZPublishFilterListAdapter(this,
					TZPublishFilter.industryData);
		// Reads firstIndustryPosition as the previous popup or onLoad left it; with no adapter yet
		// and no sublist there, the popup is not opened.
		if (hang_ye_secondweiAdapter == null && TZPublishFilter.secondIndustryData.get(firstIndustryPosition) == null) {
			Toast.makeText(this, "行业数据未加载，请稍候！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (hang_ye_secondweiAdapter == null) {
			hang_ye_secondweiAdapter = new TZPublishFilterListAdapter(
					this,
					TZPublishFilter.secondIndustryData
							.get(firstIndustryPosition));
		} else if (firstIndustryPosition != -1) {
			hang_ye_secondweiAdapter
					.setListData(TZPublishFilter.secondIndustryData.get(firstIndustryPosition));
		}
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.filter_layout1, null);
		final Popup mPop = new Popup(this, linearLayout, R.id.filter_layout1,
				(int) (mll.getWidth() * 0.8), mll.getHeight() / 2, 0.5f);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		ListView lv1 = (ListView) linearLayout.findViewById(R.id.firstmenu);
		secondIndustryListView = (ListView) linearLayout.findViewById(R.id.secondmenu);
		lv1.setAdapter(hang_ye_firstAdapter);
		// Reset so that a second-level tap before any first-level tap only shows a toast.
		firstIndustryPosition = -1;
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				secondIndustryListView.setAdapter(hang_ye_secondweiAdapter);
				firstIndustryPosition = position;
				// The position goes through handler in a Message, so setListData runs on the
				// thread that built handler, not on this worker.
				new Thread(new Runnable() {
					@Override
					public void run() {
						Message msg = new Message();
						msg.what = position;
						handler.sendMessage(msg);
					}
				}).start();
			}
		});
	
		secondIndustryListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (firstIndustryPosition == -1) {
					Toast.makeText(TZ_Job_ZhaoPin_Publish.this, "请选择一级分类", Toast.LENGTH_SHORT).show();
				} else {
					// Jobs for this pair arrive later in onLoad type 18; job_click waits on
					// TZPublishFilter.jobLoaded.
					TZPublishFilter.getJob(TZ_Job_ZhaoPin_Publish.this,firstIndustryPosition,position);
					// Text takes the form "A -- B"; onLoad type 17 finds A with contains and type
					// 21 finds B with endsWith(" -- B").
					String all_hang_ye = TZPublishFilter.industryData.get(firstIndustryPosition).getClassName() + " -- " +
						TZPublishFilter.secondIndustryData.get(firstIndustryPosition).get(position).getClassName();
					mhangye.setText(all_hang_ye);
					mPop.dismiss();
					// Jobs depend on the industry; clearing the text makes sure_click require a
					// new job pick.
					mjob.setText("");//切换行业后清空
					frag2 = position;
				}
			}
		});
	}

	/**
	 * Built on the activity's thread, so handleMessage runs there; msg.what carries the
	 * first-level index, and the adapter already exists because hangye_click builds it or returns
	 * before the popup opens.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			int position = msg.what;
			hang_ye_secondweiAdapter.setListData(TZPublishFilter.secondIndustryData.get(position));//二级菜单
		}
	};
	
	/**
	 * Needs an industry and a finished job load. A fresh adapter is built on each open so it shows
	 * the current jobData.
	 */
	public void job_click(View view) {
		if (frag2 == -1) {
			Toast.makeText(this, "请先选择行业！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!TZPublishFilter.jobLoaded) {
			Toast.makeText(this, "职位未加载完成，请稍后！", Toast.LENGTH_SHORT).show();
			return;
		}
		

		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this, linearLayout,
				R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
				mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		TextView title = (TextView) linearLayout.findViewById(R.id.title);
		title.setText("选择职位");
		ImageView mClose = (ImageView) linearLayout.findViewById(R.id.close);
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		ListView lv1 = (ListView) linearLayout.findViewById(R.id.listview);
		lv1.setAdapter(new TZPublishFilterListAdapter(this,
				TZPublishFilter.jobData));
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPop.dismiss();
				// Index into TZPublishFilter.jobData, mapped to jobTypeId on submit.
				jobPosition = position;
				mjob.setText(TZPublishFilter.jobData.get(position)
						.getClassName());
			}
		});

	}

	/**
	 * The adapter is shared with onLoad type 14, so a salary matched from prefilled text opens
	 * highlighted.
	 */
	public void salary_click(View view) {
		if (gong_zi_fan_weiAdapter == null)
			gong_zi_fan_weiAdapter = new TZPublishFilterListAdapter(this,
					TZPublishFilter.salaryData);
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this, linearLayout,
				R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
				mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		TextView title = (TextView) linearLayout.findViewById(R.id.title);
		title.setText("选择工资范围");
		ImageView mClose = (ImageView) linearLayout.findViewById(R.id.close);
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		ListView lv1 = (ListView) linearLayout.findViewById(R.id.listview);
		lv1.setAdapter(gong_zi_fan_weiAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPop.dismiss();
				salaryPosition = position;
				msalary.setText(TZPublishFilter.salaryData.get(position)
						.getClassName());
			}
		});
	}

	/**
	 * The adapter is shared with onLoad type 15 for the same highlight.
	 */
	public void education_click(View view) {
		if (xue_liAdapter == null)
			xue_liAdapter = new TZPublishFilterListAdapter(this,
					TZPublishFilter.educationData);
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this, linearLayout,
				R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
				mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		TextView title = (TextView) linearLayout.findViewById(R.id.title);
		title.setText("选择学历");
		ImageView mClose = (ImageView) linearLayout.findViewById(R.id.close);
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		ListView lv1 = (ListView) linearLayout.findViewById(R.id.listview);
		lv1.setAdapter(xue_liAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPop.dismiss();
				educationPosition = position;
				meducation.setText(TZPublishFilter.educationData.get(position)
						.getClassName());
			}
		});
	}

	/**
	 * The adapter is shared with onLoad type 16 for the same highlight.
	 */
	public void jobProperty_click(View view) {
		if (gong_zuo_shu_xingAdapter == null)
			gong_zuo_shu_xingAdapter = new TZPublishFilterListAdapter(this,
					TZPublishFilter.jobPropertyData);
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this, linearLayout,
				R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
				mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		TextView title = (TextView) linearLayout.findViewById(R.id.title);
		title.setText("选择工作属性");
		ImageView mClose = (ImageView) linearLayout.findViewById(R.id.close);
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		ListView lv1 = (ListView) linearLayout.findViewById(R.id.listview);
		lv1.setAdapter(gong_zuo_shu_xingAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPop.dismiss();
				jobPropertyPosition = position;
				mjobProperty.setText(TZPublishFilter.jobPropertyData.get(
						position).getClassName());
			}
		});
	}

	/**
	 * Required fields are checked in a fixed order and only the first empty one is reported.
	 * Filled text can still have a -1 index when a prefilled name matched nothing, so that case
	 * gets its own toast.
	 */
	public void sure_click(View view) {
		if (TextUtils.isEmpty(mquyu.getText().toString())) {
			Toast.makeText(this, "区域为必填", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mshangquan.getText().toString())) {
			Toast.makeText(this, "商圈为必填", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(mjob.getText().toString())) {
			Toast.makeText(this, "职位为必填！", Toast.LENGTH_SHORT).show();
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
			// Cleared first so repeated taps do not add duplicate parameters.
			httpParam.clear();
			// Missing keys are sent as empty strings.
			httpParam.add(new BasicNameValuePair("userId", sp.getString("memberID", "")));
			httpParam.add(new BasicNameValuePair("token", sp.getString("token", "")));
			
			// The password is optional and sent trimmed.
			if (!TextUtils.isEmpty(mpublish_password.getText().toString().trim())) {
				httpParam.add(new BasicNameValuePair("sendPsw", mpublish_password.getText().toString().trim()));
			}
			httpParam.add(new BasicNameValuePair("type", "7"));
			httpParam.add(new BasicNameValuePair("title", mtitle.getText().toString()));
			// Optional free-text fields are sent only when not empty.
			if (!TextUtils.isEmpty(mquantity.getText().toString())) {
				httpParam.add(new BasicNameValuePair("quantity", mquantity.getText().toString()));
			}
			if (!TextUtils.isEmpty(mjobAge.getText().toString())) {
				httpParam.add(new BasicNameValuePair("jobAge", mjobAge.getText().toString()));
			}
			if (!TextUtils.isEmpty(maddress.getText().toString())) {
				httpParam.add(new BasicNameValuePair("address", maddress.getText().toString()));
			}
			
			// Only ids are sent for the pickers; the circle id is read from the current area's
			// sublist at tradingAreaPosition.
			httpParam.add(new BasicNameValuePair("areaId", TZPublishFilter.quyuData.get(areaPosition).getClassId()));
			httpParam.add(new BasicNameValuePair("circleId", TZPublishFilter.shangquanData.get(frag).get(tradingAreaPosition).getClassId()));
			// Optional picks are left out at -1, so a job name with no matched index sends no
			// jobTypeId.
			if (jobPosition != -1)
				httpParam.add(new BasicNameValuePair("jobTypeId", TZPublishFilter.jobData.get(jobPosition).getClassId()));
			if (salaryPosition != -1)
				httpParam.add(new BasicNameValuePair("salary", TZPublishFilter.salaryData.get(salaryPosition).getClassId()));
			if (educationPosition != -1)
				httpParam.add(new BasicNameValuePair("educationId", TZPublishFilter.educationData.get(educationPosition).getClassId()));
			if (jobPropertyPosition != -1)
				httpParam.add(new BasicNameValuePair("jobPropertyId", TZPublishFilter.jobPropertyData.get(jobPropertyPosition).getClassId()));
			
			httpParam.add(new BasicNameValuePair("contacts", mname.getText().toString()));
			httpParam.add(new BasicNameValuePair("phone", mphone.getText().toString()));
			httpParam.add(new BasicNameValuePair("require", mintroduce.getText().toString()));
			
			toPublish(UploadUrl);
		}
	}
	
	/**
	 * Shows a non-cancellable dialog and posts httpParam asynchronously; assist gets the reply
	 * text.
	 */
	private void toPublish(String UploadUrl) {
		this.showNotCancelDialog("发布中，请稍后...");
		AsyncHttpAssistant httpAssitant = new AsyncHttpAssistant() {
			@Override
			public void cancel() {
			}
			@Override
			public void assist(final String result) {
				// Hidden first so that every branch below, including parse failures, leaves no
				// dialog behind.
				hideProgressDialog();
				try {
					Test.toast(TZ_Job_ZhaoPin_Publish.this, result);
					System.out.println("招聘发布返回结果result="+result);

					JSONObject header = new JSONObject(result).getJSONObject("header");
					String code = header.getString("code");
					// Outcomes: code "1" with sucess "1" shows body.message and finishes; code "1"
					// with an empty body or another sucess shows a message and stays; any other
					// code or a parse error shows a generic failure.
					if ("1".equals(code)) { // 请求成功
						JSONObject body = new JSONObject(result).getJSONObject("body");
						if (body.length() == 0) { // body为空，返回的是错误信息
							Toast.makeText(TZ_Job_ZhaoPin_Publish.this, header.getString("message"), Toast.LENGTH_SHORT).show();
							return;
						}
						// Key is spelled "sucess" as the reply carries it; a missing key throws
						// and falls into the catch.
						String sucess = body.getString("sucess");
						if ("1".equals(sucess)) { // 判断发布是否成功
							Toast.makeText(TZ_Job_ZhaoPin_Publish.this, body.getString("message"), Toast.LENGTH_SHORT).show();
							finish();
						} else {
							String editInfoMessage = header.getString("message");
							if (editInfoMessage.trim().isEmpty()) { // 当header信息为空时，显示body信息
								Toast.makeText(TZ_Job_ZhaoPin_Publish.this, body.getString("message"), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(TZ_Job_ZhaoPin_Publish.this, header.getString("message"), Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						Toast.makeText(TZ_Job_ZhaoPin_Publish.this, "发布失败", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(TZ_Job_ZhaoPin_Publish.this, "发布失败", Toast.LENGTH_SHORT).show();
				}
			}
		};
		AsyncHttpPostHelper taskHelper = new AsyncHttpPostHelper(httpParam, httpAssitant);
		taskHelper.execute(UploadUrl);
	}
	
	/**
	 * Pass TiaozaoDetailActivity's class name as from to get a prefilled form; anything else opens
	 * it empty.
	 */
	public static void actionStart(Context context, CommonEntity obj, String from) {
		Intent intent = new Intent(context, TZ_Job_ZhaoPin_Publish.class);
		intent.putExtra("obj", obj);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}
	
	/**
	 * For each type, builds the adapter if absent, then scans the list for the first item whose
	 * name equals the field's text, stores that index and highlights it. An empty form matches
	 * nothing unless a name is empty, so the indices stay -1.
	 */
	@Override
	public void onLoad(int type) {
		switch (type) {
		case 1:
			if (qu_yuAdapter == null)
				qu_yuAdapter = new TZPublishFilterListAdapter(this,TZPublishFilter.quyuData);
			int lent = TZPublishFilter.quyuData.size();
			for (int i = 0; i < lent; i++) {
				if (TZPublishFilter.quyuData.get(i).getClassName().equals(mquyu.getText().toString())) {
					areaPosition = i;
					qu_yuAdapter.setSelectedPosition(i);
					// Also sets frag so that the trading-area match in type 2 and the trading-area
					// picker use this area.
					frag = i;
					break;
				}
			}
			break;
		case 2:
			// 区域只可能填写一次，所以商圈可能为多次加载
			shang_quanLoaded++;
			if (shang_quanLoaded == TZPublishFilter.quyuData.size()) {// 当所有商圈都加载完时
				if (frag != -1) {
					if (shang_quanAdapter == null)
						shang_quanAdapter = new TZPublishFilterListAdapter(this,TZPublishFilter.shangquanData.get(frag));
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
		case 14:
			if (gong_zi_fan_weiAdapter == null)
				gong_zi_fan_weiAdapter = new TZPublishFilterListAdapter(this,TZPublishFilter.salaryData);
			lent = TZPublishFilter.salaryData.size();
			for (int i = 0; i < lent; i++) {
				if (TZPublishFilter.salaryData.get(i).getClassName().equals(msalary.getText().toString())) {
					salaryPosition = i;
					gong_zi_fan_weiAdapter.setSelectedPosition(i);
					break;
				}
			}
			break;
		case 15:
			if (xue_liAdapter == null)
				xue_liAdapter = new TZPublishFilterListAdapter(this,TZPublishFilter.educationData);
			lent = TZPublishFilter.educationData.size();
			for (int i = 0; i < lent; i++) {
				if (TZPublishFilter.educationData.get(i).getClassName().equals(meducation.getText().toString())) {
					educationPosition = i;
					xue_liAdapter.setSelectedPosition(i);
					break;
				}
			}
			break;
		case 16:
			if (gong_zuo_shu_xingAdapter == null)
				gong_zuo_shu_xingAdapter = new TZPublishFilterListAdapter(this,TZPublishFilter.jobPropertyData);
			lent = TZPublishFilter.jobPropertyData.size();
			for (int i = 0; i < lent; i++) {
				if (TZPublishFilter.jobPropertyData.get(i).getClassName().equals(mjobProperty.getText().toString())) {
					jobPropertyPosition = i;
					gong_zuo_shu_xingAdapter.setSelectedPosition(i);
					break;
				}
			}
			break;
		case 17:
			if (hang_ye_firstAdapter == null)
				hang_ye_firstAdapter = new TZPublishFilterListAdapter(this,TZPublishFilter.industryData);
			lent = TZPublishFilter.industryData.size();
			for (int i = 0; i < lent; i++) {
				// Uses contains, so in "A -- B" the first list item whose name appears anywhere in
				// the text wins.
				if (mhangye.getText().toString().contains(TZPublishFilter.industryData.get(i).getClassName())) {
					hang_ye_firstAdapter.setSelectedPosition(i);
					firstIndustryPosition = i;
					break;
				}
			}
			break;
		case 18:
			// 多次加载
			if (zhi_weiAdapter == null)
				zhi_weiAdapter = new TZPublishFilterListAdapter(this,TZPublishFilter.jobData);
			// Runs on every job load, so jobPosition follows the job text against the latest list.
			lent = TZPublishFilter.jobData.size();
			for (int i = 0; i < lent; i++) {
				if (TZPublishFilter.jobData.get(i).getClassName().equals(mjob.getText().toString())) {
					jobPosition = i;
					zhi_weiAdapter.setSelectedPosition(i);
					break;
				}
			}
			break;
		case 21:
			// E.g. with 10 first-level industries, matching runs on the 10th callback and needs
			// firstIndustryPosition from type 17.
			hang_yeLoaded++;
			// 行业只可能填写一次，所以二级分类可能为多次加载
			if (hang_yeLoaded == TZPublishFilter.industryData.size()) {// 当所有二级分类都加载完时
				if (firstIndustryPosition != -1) {
					if (hang_ye_secondweiAdapter == null)
						hang_ye_secondweiAdapter = new TZPublishFilterListAdapter(this,TZPublishFilter.secondIndustryData.get(firstIndustryPosition));
					else {
						hang_ye_secondweiAdapter.setListData(TZPublishFilter.secondIndustryData.get(firstIndustryPosition));
					}
					lent = TZPublishFilter.secondIndustryData.get(firstIndustryPosition).size();
					for (int i = 0; i < lent; i++) {
						// Matches the part after " -- ", the second half of the text written by
						// the industry popup.
						if (mhangye.getText().toString().endsWith(" -- " + TZPublishFilter.secondIndustryData.get(firstIndustryPosition).get(i).getClassName())) {
							hang_ye_secondweiAdapter.setSelectedPosition(i);
							break;
						}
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
		// Dismissed here so a dialog from a pending request does not outlive the activity's
		// window.
		hideProgressDialog();
		super.onDestroy();
	}
}
