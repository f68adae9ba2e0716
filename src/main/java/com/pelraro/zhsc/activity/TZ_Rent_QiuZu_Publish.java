/*
 * Drives the form for publishing a "求租" (rent wanted) post and submits it to the server. onCreate
 * binds the fields, init optionally prefills them from a passed Qiuzu, and TZPublishFilter then
 * loads the option lists and reports back through onLoad, which matches any prefilled text to list
 * indices. The four popup pickers let the user choose area, district, rent range and housing type,
 * each storing its list index in p1 to p4 (and frag for the area). sure_click validates the text,
 * turns the indices into class ids in httpParam, and toPublish posts them and reads the JSON
 * reply.
 */
package com.pelraro.zhsc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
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
import com.pelraro.zhsc.entity.Qiuzu;
import com.pelraro.zhsc.test.utils.Test;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpPostHelper;
import com.pelraro.zhsc.util.SharedPreferencesUtil;
import com.pelraro.zhsc.view.Popup2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 
 * 求租发布界面
 */
public class TZ_Rent_QiuZu_Publish extends BaseActivity implements TZPublishFilter.OnLoad {
	@Override
	public void onDestroy() {
		// 销毁窗口前关闭进度对话框，以免泄露窗口
		hideProgressDialog();
		super.onDestroy();
	}

	/**
	 * The area, district, rent and type fields show the chosen option's name; onLoad compares
	 * these texts against the loaded lists to recover indices for prefilled values.
	 */
	private EditText mquyu, mshangquan, mintroduce, mrent,
			mleixing, macreageMin, macreageMax, mpublish_password;
	private EditText mname;
	private EditText mphone;
	private EditText mtitle;
	private RelativeLayout mll;// popMenu显示的相对位置

	/**
	 * Index of the chosen area in quyuData, used as the outer index into shangquanData; -1 means
	 * no area chosen yet and blocks the district picker.
	 */
	private int frag = -1;

	/**
	 * p1 to p4 hold indices into quyuData, shangquanData.get(frag), rentData and leixingData; -1
	 * means unset, which sure_click rejects for p1 and p2 but treats as omitted for p3 and p4.
	 */
	private int p1 = -1;
	private int p2 = -1;
	private int p3 = -1;
	private int p4 = -1;

	/**
	 * Reused for each submission: sure_click clears and refills it, then it is handed to
	 * AsyncHttpPostHelper.
	 */
	List<NameValuePair> httpParam = new ArrayList<NameValuePair>();

	private SharedPreferencesUtil sp;
	private String UploadUrl = "http://publish.example/interface/releaseTzInfo.aspx";

	/**
	 * Each adapter is created lazily by whichever runs first, its click handler or the matching
	 * onLoad case, so a highlight set in onLoad carries over into the popup.
	 */
	private TZPublishFilterListAdapter qu_yuAdapter = null;
	private TZPublishFilterListAdapter shang_quanAdapter = null;
	private TZPublishFilterListAdapter zu_jin_fan_weiAdapter = null;
	private TZPublishFilterListAdapter zhu_zhai_lei_xingAdapter = null;
	
	/**
	 * Counts case 2 callbacks, which arrive once per area, so equality with quyuData.size()
	 * signals that every district list is loaded.
	 */
	private int shang_quanLoaded = 0;

		/**
		 * Set only when init prefills from the incoming intent; otherwise stays null.
		 */
		private CommonEntity obj;

		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_rent_qiuzu_publish);

		mll = (RelativeLayout) findViewById(R.id.layout);
		mquyu = (EditText) findViewById(R.id.quyu);					//区域 
		mshangquan = (EditText) findViewById(R.id.shangquan);		//商圈
		mrent = (EditText) findViewById(R.id.rent);					//租金      
		mleixing = (EditText) findViewById(R.id.leixing);			//类型
		macreageMin = (EditText) findViewById(R.id.acreageMin);		//面积
		macreageMax = (EditText) findViewById(R.id.acreageMax);		//面积
		mpublish_password = (EditText) findViewById(R.id.publish_password);
		mname = (EditText) findViewById(R.id.name);					//联系人
		mphone = (EditText) findViewById(R.id.phone);				//联系电话
		mtitle = (EditText) findViewById(R.id.title);				//标题
		mintroduce = (EditText) findViewById(R.id.introduce);		//说明
		// Must run after the views are found, since it writes into them, and before the
		// TZPublishFilter loads start, so the prefilled names are in place for onLoad to match.
		init();
		
		// Supplies memberID and token for the request built in sure_click.
		sp = new SharedPreferencesUtil(this);
		// 区域
		TZPublishFilter.getQuYu(this);
		// 租金
		TZPublishFilter.getRent(this);
		// 类型
		TZPublishFilter.getLeiXing(this);
	}

	private void init() {

		String from=getIntent().getStringExtra("from");
		// Prefill happens only when the caller passed this activity's class name as "from"; the
		// extra must then be a Qiuzu or the cast throws.
		if(from!=null&&from.equals(TiaozaoDetailActivity.class.getName())){
			obj=(CommonEntity) getIntent().getExtras().get("obj");
			Qiuzu entity=(Qiuzu) obj;
			mquyu.setText(entity.getAreaName());
			mshangquan.setText(entity.getCircleName());
			mrent.setText(entity.getRent());
			mleixing.setText(entity.getResidenceTypeName());
			macreageMin.setText(entity.getAcreage1());
			macreageMax.setText(entity.getAcreage2());
			mname.setText(entity.getContacts());
			mphone.setText(entity.getPhone());
			mtitle.setText(entity.getTitle());
			mintroduce.setText(entity.getIntroduce());
		}
	
		
	
	}
	
	/*
	 * 返回
	 */
	public void back_click(View v) {
		finish();
	}
	
	/*
	 * 发布须知
	 */
	public void know_click(View v) {
		Intent it = new Intent(this, TZ_PublishKnow.class);
		startActivity(it);
	}
	
	/*
	 * 区域
	 */
	public void quyu_click(View v) {
		// May already exist from onLoad case 1, in which case the matched area stays highlighted.
		if (qu_yuAdapter == null)
			qu_yuAdapter = new TZPublishFilterListAdapter(this,
					TZPublishFilter.quyuData);

		LinearLayout mLl = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_layout_item3, null);

		// The popup is sized from the root layout, e.g. a 900 by 1200 layout gives a 600 by 600
		// popup centred on it.
		final Popup2 mPop = new Popup2(this, mLl,
				R.id.popup_layout_item3,
				mll.getWidth() * 2 / 3, mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();

		((TextView) mLl.findViewById(R.id.title)).setText("选择区域");
		ImageView mClose = (ImageView) mLl.findViewById(R.id.close);
		mClose.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mPop.dismiss();
			}
		});

		ListView lv1 = (ListView) mLl.findViewById(R.id.listview);
		lv1.setAdapter(qu_yuAdapter);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPop.dismiss();
				mquyu.setText(TZPublishFilter.quyuData.get(position)
						.getClassName());
				// p1 and frag receive the same index; the district text is cleared because the old
				// district belongs to the previous area's list.
				p1=position;
				frag = position;
				mshangquan.setText("");
			}
		});
	}
	
	/*
	 * 商圈
	 */
	public void shangquan_click(View v) {
		// No area index yet, so there is no district list to show.
		if (frag == -1) {
			Toast.makeText(this, "请先选择区域！", Toast.LENGTH_SHORT).show();
		} else {
			// shangquanData stays null until TZPublishFilter has filled it.
			if (TZPublishFilter.shangquanData == null) {
				Toast.makeText(this, "商圈数据未加载，请稍候！", Toast.LENGTH_SHORT)
						.show();
			} else {
				
				// A single adapter is kept and its data swapped to the current area's district
				// list, so switching areas reuses it.
				if (shang_quanAdapter == null)
					shang_quanAdapter = new TZPublishFilterListAdapter(this,
							TZPublishFilter.shangquanData.get(frag));
				else
					shang_quanAdapter
							.setListData(TZPublishFilter.shangquanData
									.get(frag));
				LinearLayout mLl = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.popup_layout_item3, null);

				final Popup2 mPop = new Popup2(this, mLl,
						R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
						mll.getHeight() / 2);
				mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
				mPop.update();

				((TextView) mLl.findViewById(R.id.title)).setText("选择商圈");
				ImageView mClose = (ImageView) mLl.findViewById(R.id.close);
				mClose.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						mPop.dismiss();
					}
				});

				ListView lv1 = (ListView) mLl.findViewById(R.id.listview);
				lv1.setAdapter(shang_quanAdapter);
				lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						mPop.dismiss();
						// Index is relative to the district list of area frag, not a global
						// position.
						p2 = position;
						mshangquan
								.setText(TZPublishFilter.shangquanData
										.get(frag).get(position).getClassName());
					}
				});
			}
		}
	}
	
	
	
	/*
	 * 租金范围
	 */
	public void rent_click(View v) {
		if (zu_jin_fan_weiAdapter == null)
			zu_jin_fan_weiAdapter = new TZPublishFilterListAdapter(this,
					TZPublishFilter.rentData);

		LinearLayout mLl = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_layout_item3, null);

		final Popup2 mPop = new Popup2(this, mLl, R.id.popup_layout_item3,
				mll.getWidth() * 2 / 3, mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();

		((TextView) mLl.findViewById(R.id.title)).setText("选择租金范围");
		ImageView mClose = (ImageView) mLl.findViewById(R.id.close);
		mClose.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mPop.dismiss();
			}
		});

		ListView lv1 = (ListView) mLl.findViewById(R.id.listview);
		lv1.setAdapter(zu_jin_fan_weiAdapter);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPop.dismiss();
				// Rent is optional; p3 only adds the rent id to the request when set.
				p3=position;
				mrent.setText(TZPublishFilter.rentData.get(position)
						.getClassName());
			}
		});
	}
	
	/*
	 * 住宅类型
	 */
	public void leixing_click(View v) {
		if (zhu_zhai_lei_xingAdapter == null)
			zhu_zhai_lei_xingAdapter = new TZPublishFilterListAdapter(this,
					TZPublishFilter.leixingData);

		LinearLayout mLl = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.popup_layout_item3, null);

		final Popup2 mPop = new Popup2(this, mLl, R.id.popup_layout_item3,
				mll.getWidth() * 2 / 3, mll.getHeight() / 2);

		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();

		((TextView) mLl.findViewById(R.id.title)).setText("选择住宅类型");
		ImageView mClose = (ImageView) mLl.findViewById(R.id.close);
		mClose.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				mPop.dismiss();
			}
		});

		ListView lv1 = (ListView) mLl.findViewById(R.id.listview);
		lv1.setAdapter(zhu_zhai_lei_xingAdapter);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPop.dismiss();
				// Housing type is optional; p4 only adds residenceTypeId when set.
				p4=position;
				mleixing.setText(TZPublishFilter.leixingData.get(position)
						.getClassName());
			}
		});
	}

	/*
	 * 发布
	 */
	public void sure_click(View v) {
		// Checks run in order and only the first empty field is reported.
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
		} else if (p1 == -1 || p2 == -1) {
			// Text can be filled by prefill without onLoad finding a matching entry, leaving the
			// indices at -1, so the user must pick again from the lists.
			Toast.makeText(this, "请重新选择区域和商圈！", Toast.LENGTH_SHORT).show();
		} else {
			// Clearing avoids carrying parameters over from a previous failed submission.
			httpParam.clear();
			httpParam.add(new BasicNameValuePair("userId", sp.getString(
					"memberID", "")));
			httpParam.add(new BasicNameValuePair("token", sp.getString("token",
					"")));

			// The password is trimmed and sent only when non-blank.
			if (!TextUtils.isEmpty(mpublish_password.getText().toString()
					.trim()))
				httpParam.add(new BasicNameValuePair("sendPsw",
						mpublish_password.getText().toString().trim()));
			
			httpParam.add(new BasicNameValuePair("type", "4"));
			httpParam.add(new BasicNameValuePair("title", mtitle.getText()
					.toString()));
			
			// Both acreage bounds are optional and sent as typed, without range checks.
			if (!TextUtils.isEmpty(macreageMin.getText().toString()))
				httpParam.add(new BasicNameValuePair("acreage1", macreageMin
						.getText().toString()));
			if (!TextUtils.isEmpty(macreageMax.getText().toString()))
				httpParam.add(new BasicNameValuePair("acreage2", macreageMax
						.getText().toString()));
			httpParam.add(new BasicNameValuePair("areaId",
					TZPublishFilter.quyuData.get(p1).getClassId()));
			// The outer index is frag rather than p1; both are set together by the area picker and
			// by onLoad case 1.
			httpParam.add(new BasicNameValuePair("circleId",
					TZPublishFilter.shangquanData.get(frag).get(p2)
							.getClassId()));
			if (p3 != -1)
				httpParam.add(new BasicNameValuePair("rent",
						TZPublishFilter.rentData.get(p3).getClassId()));
			if (p4 != -1)
				httpParam.add(new BasicNameValuePair("residenceTypeId",
						TZPublishFilter.leixingData.get(p4).getClassId()));
			// Contact, phone and introduce are sent untrimmed, exactly as entered.
			httpParam.add(new BasicNameValuePair("contacts", mname.getText().toString()));

			httpParam.add(new BasicNameValuePair("phone", mphone.getText()
					.toString()));
			httpParam.add(new BasicNameValuePair("introduce", mintroduce
					.getText().toString()));

			toPublish(UploadUrl);

		}
	}

	// 开启异步网络访问
	private void toPublish(String Url) {

		// The dialog cannot be cancelled by the user; it is hidden in assist or in onDestroy.
		showNotCancelDialog("发布中，请稍后...");

		// 定义异步回调
		AsyncHttpAssistant asshtp = new AsyncHttpAssistant() {
			// 成功
			public void assist(String text) {
				// Runs before parsing so the dialog closes whether parsing succeeds or throws.
				hideProgressDialog();
				try {
					Test.toast(TZ_Rent_QiuZu_Publish.this, text);

					System.out.println("房屋求租发布返回结果result=" + text);

					// Reply is read as header and body objects; header code "1" means the request
					// was handled, anything else shows "发布失败".
					JSONObject json = new JSONObject(text).getJSONObject("header");
					if ("1".equals(json.getString("code"))) {
						JSONObject body = new JSONObject(text)
								.getJSONObject("body");

						// An empty body means no result fields, so the header message is shown and
						// the form stays open.
						if (body.length() == 0) {
							Toast.makeText(TZ_Rent_QiuZu_Publish.this,
									json.getString("message"),
									Toast.LENGTH_SHORT).show();
						} else {
							// Only a body "sucess" of "1" closes the form; otherwise the header
							// message is preferred and the body message is used when the header's
							// is blank.
							if ("1".equals(body.getString("sucess"))) {
								Toast.makeText(TZ_Rent_QiuZu_Publish.this,
										body.getString("message"),
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								if (json.getString("message").trim().isEmpty())
									Toast.makeText(
											TZ_Rent_QiuZu_Publish.this,
											body.getString("message"),
											Toast.LENGTH_SHORT).show();
								else
									Toast.makeText(
											TZ_Rent_QiuZu_Publish.this,
											json.getString("message"),
											Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						Toast.makeText(TZ_Rent_QiuZu_Publish.this, "发布失败",
								Toast.LENGTH_SHORT).show();
						return;
					}

				} catch (Exception e) {
					// Any parse error, such as a missing header or body key, ends here with the
					// generic failure toast.
					e.printStackTrace();
					Toast.makeText(TZ_Rent_QiuZu_Publish.this, "发布失败",
							Toast.LENGTH_SHORT).show();
				}
			}

			// 取消
			public void cancel() {

			}
		};
		// 开启异步调用
		AsyncHttpPostHelper asyncHttpPostHelper = new AsyncHttpPostHelper(
				httpParam, asshtp);
		asyncHttpPostHelper.execute(Url);
	}

	/**
	 * The from value decides whether init prefills; passing TiaozaoDetailActivity's class name
	 * with a Qiuzu obj opens the form filled in.
	 */
	public static void actionStart(Context context,CommonEntity obj,String from){
		Intent i = new Intent(context, TZ_Rent_QiuZu_Publish.class);
		i.putExtra("obj", obj);
		i.putExtra("from",from);
		context.startActivity(i);
	}
	/*
	 * 加载完成接口
	 */
	@Override
	public void onLoad(int type) {
		// Type 1 is the area list, 2 one district list, 9 the rent list and 4 the housing type
		// list; each case builds its adapter if needed and looks for the entry whose name equals
		// the field's current text.
		switch (type) {
		case 1:
			// 区域
			if (qu_yuAdapter == null)
				qu_yuAdapter = new TZPublishFilterListAdapter(this,
						TZPublishFilter.quyuData);
			int lent=TZPublishFilter.quyuData.size();
			for(int i=0;i<lent;i++){
				// The first entry with an equal name wins; with no match p1 and frag stay as they
				// were, which leaves the district lookup below without an area.
				if(TZPublishFilter.quyuData.get(i).getClassName().equals(mquyu.getText().toString())){
					p1=i;
					qu_yuAdapter.setSelectedPosition(i);
					frag=i;
					break;
				}
			}
			break;
		case 2:
			// 商圈，每个区域加载完成回调一次
			shang_quanLoaded++;
			// District matching waits for the final district callback, e.g. the fifth of five
			// areas, so the list for frag is known to be loaded.
			if (shang_quanLoaded == TZPublishFilter.quyuData.size()) {
				// Needs case 1 to have matched the prefilled area first; otherwise no district
				// index is restored.
				if (frag != -1) {
					if (shang_quanAdapter == null)
						shang_quanAdapter = new TZPublishFilterListAdapter(
								this, TZPublishFilter.shangquanData.get(frag));
					
					int lent2=TZPublishFilter.shangquanData.get(frag).size();
					for(int i=0;i<lent2 ;i++){
						
						if(TZPublishFilter.shangquanData.get(frag).get(i).getClassName().equals(mshangquan.getText().toString())){
							p2=i;
							shang_quanAdapter.setSelectedPosition(i);
							break;
						}
					}
				}
					
			}
			break;
		case 9:
			// 租金
			if (zu_jin_fan_weiAdapter == null)
				zu_jin_fan_weiAdapter = new TZPublishFilterListAdapter(this,
						TZPublishFilter.rentData);
			
			int i=TZPublishFilter.rentData.size();
			for(int m=0;m<i;m++){
				// Matching is on the display name, so a prefilled rent only maps to p3 when it
				// equals a loaded entry exactly.
				if(TZPublishFilter.rentData.get(m).getClassName().equals(mrent.getText().toString())){
					p3=m;
					zu_jin_fan_weiAdapter.setSelectedPosition(m);
					break;
				}
			}
			
			break;
			
		case 4:
			// 住宅类型
			Log.v("", "onLoad(int)::case 4");
			if (zhu_zhai_lei_xingAdapter == null)
				zhu_zhai_lei_xingAdapter = new TZPublishFilterListAdapter(this,
						TZPublishFilter.leixingData);
			
			int lent3=TZPublishFilter.leixingData.size();
			for(int j=0;j<lent3;j++){
				// Same exact-name match for the housing type; no match leaves p4 unset and the
				// type is left out of the request.
				if(TZPublishFilter.leixingData.get(j).getClassName().equals(mleixing.getText().toString())){
					p4=j;
					zhu_zhai_lei_xingAdapter.setSelectedPosition(j);
					break;
				}
			}
			break;
		
		
		}
	}

}
