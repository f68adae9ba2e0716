/*
 * A form for posting a second-hand wanted request. The user fills in area, business circle, big
 * class, small class, price range, an optional publish password, contact, phone, title and
 * description. The four category fields are picked from popup lists backed by static lists in
 * TZPublishFilter; that class reports through onLoad when each list is ready. The chosen list
 * positions are kept in the index fields, and sure_click turns them back into ids before toPublish
 * posts the form and reads the JSON reply. When opened from TiaozaoDetailActivity the fields are
 * prefilled from an existing entry, and onLoad matches those names against the loaded lists to
 * recover the indices.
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
import com.pelraro.zhsc.entity.ErShou_QG;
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

/**二手求购发布*/
public class TZ_ErShou_QiuGou_Publish extends BaseActivity implements TZPublishFilter.OnLoad {
	private EditText mquyu, mshangquan, mbigClass, msmallClass,
			mpriceMin, mpriceMax,mpublish_password, mname, mphone, mtitle, mintroduce;
	private RelativeLayout mll;
	/**
	 * frag and frag2 pick which sublist of shangquanData and smallClassData belongs to the chosen
	 * area and big class. p1 to p4 are positions in the area list, the circle sublist, the
	 * big-class list and the small-class sublist. A value of -1 means nothing chosen or matched
	 * yet. p1 and frag are always set together, and so are p3 and frag2.
	 */
	private int frag = -1, frag2 = -1, p1 = -1, p2 = -1, p3 = -1, p4 = -1;
	private SharedPreferencesUtil sp;
	private CommonEntity obj;
	/**
	 * Shared with AsyncHttpPostHelper; cleared and rebuilt on every submit, so a second tap does
	 * not append duplicate parameters.
	 */
	List<NameValuePair> httpParam = new ArrayList<NameValuePair>();// 请求参数
	private String UploadUrl = "http://api.example/interface/releaseTzInfo.aspx";// 上传路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_ershou_qiugou_publish);
		mll = (RelativeLayout) findViewById(R.id.layout);
		mquyu = (EditText) findViewById(R.id.quyu);
		mshangquan = (EditText) findViewById(R.id.shangquan);
		mbigClass = (EditText) findViewById(R.id.bigClass);
		msmallClass = (EditText) findViewById(R.id.smallClass);
		mpriceMin = (EditText) findViewById(R.id.priceMin);
		mpriceMax = (EditText) findViewById(R.id.priceMax);
		mpublish_password = (EditText)findViewById(R.id.publish_password);
		mname = (EditText) findViewById(R.id.name);
		mphone = (EditText) findViewById(R.id.phone);
		mtitle = (EditText) findViewById(R.id.title);
		mintroduce = (EditText) findViewById(R.id.introduce);
		sp = new SharedPreferencesUtil(this);
		// init fills the text fields before the lists are requested, so the name comparisons in
		// onLoad see the prefilled names.
		init();
		TZPublishFilter.getQuYu(this);
		TZPublishFilter.getBigClass(this);
	}
	
	/**
	 * Only the text is filled here; the indices stay -1 until onLoad finds each name in the loaded
	 * lists. The "obj" extra is cast to ErShou_QG, so the caller must pass that subtype when
	 * "from" names TiaozaoDetailActivity.
	 */
	private void init(){
		String from = getIntent().getStringExtra("from");
		if(from!=null && from.equals(TiaozaoDetailActivity.class.getName())){
		obj =(CommonEntity) getIntent().getExtras().get("obj");
		ErShou_QG entity = (ErShou_QG)obj;
		mquyu.setText(entity.getAreaName());
		mshangquan.setText(entity.getCircleName());
		mbigClass.setText(entity.getClassName());
		msmallClass.setText(entity.getSubClassName());
		mpriceMin.setText(entity.getPriceMin());
		mpriceMax.setText(entity.getPriceMax());
		mname.setText(entity.getContacts());
		mphone.setText(entity.getPhone());
		mtitle.setText(entity.getTitle());
		mintroduce.setText(entity.getExplain());
		}
	};  

	public void back_click(View view) {
		finish();
	}

	/**温馨说明*/
	public void know_click(View view) {
		Intent intent = new Intent(this, TZ_PublishKnow.class);
		startActivity(intent);
	}

	/**
	 * Created lazily either here or in onLoad case 1, whichever runs first; both paths reuse the
	 * same instance.
	 */
	private TZPublishFilterListAdapter qu_yuAdapter = null;
	public void quyu_click(View view) { 
		if(qu_yuAdapter == null)
		qu_yuAdapter = new TZPublishFilterListAdapter(
				TZ_ErShou_QiuGou_Publish.this, TZPublishFilter.quyuData);
		LinearLayout mpopview = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		// The popup takes two thirds of the root layout's width and half its height. For example,
		// a 900×1600 layout gives a 600×800 popup.
		final Popup2 mPop = new Popup2(this,mpopview,R.id.popup_layout_item3,mll.getWidth()* 2 / 3, mll.getHeight() / 2);
                  
        mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
        mPop.update();
        TextView mtitle = (TextView) mpopview.findViewById(R.id.title);                     
        mtitle.setText("选择区域");
        ImageView mClose = (ImageView) mpopview.findViewById(R.id.close);
        mClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPop.dismiss();
				
			}
		});
		ListView lv1 = (ListView)mpopview.findViewById(R.id.listview);
		lv1.setAdapter(qu_yuAdapter);
		// Picking an area clears the circle text, because a circle belongs to one area; the
		// required-field check in sure_click then forces a new circle pick.
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPop.dismiss();
				mquyu.setText(TZPublishFilter.quyuData.get(position)
						.getClassName());
				p1 = position;
				frag = position;
					mshangquan.setText("");

            }



        });
		
	}

	private TZPublishFilterListAdapter shang_quanAdapter = null;
	public void shangquan_click(View view) {
		// frag selects the circle sublist, so it must be set before this list can be built.
		if (frag == -1) {// 尚未选择区域时
			Toast.makeText(TZ_ErShou_QiuGou_Publish.this, "请先选择区域！", Toast.LENGTH_SHORT).show();
			return;
		}
		// shangquanData stays null until the circle data has loaded; this avoids dereferencing it
		// too early.
		if(TZPublishFilter.shangquanData == null){
			Toast.makeText(this, "商圈数据未加载，请稍候！", Toast.LENGTH_SHORT).show();
			return;
		}
		// The adapter is reused, and setListData swaps in the sublist of the currently chosen
		// area, so changing area shows that area's circles.
		if(shang_quanAdapter == null){
		shang_quanAdapter = new TZPublishFilterListAdapter(
				TZ_ErShou_QiuGou_Publish.this, TZPublishFilter.shangquanData.get(frag));
		}else{
			shang_quanAdapter.setListData(TZPublishFilter.shangquanData.get(frag));
		}
		LinearLayout mpopview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this,mpopview,R.id.popup_layout_item3,mll.getWidth()* 2 / 3, mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		TextView mtitle = (TextView) mpopview.findViewById(R.id.title);                     
		mtitle.setText("选择商圈");
		ImageView mClose = (ImageView) mpopview.findViewById(R.id.close);
		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPop.dismiss();

			}
		});
		ListView lv1 = (ListView)mpopview.findViewById(R.id.listview);
		lv1.setAdapter(shang_quanAdapter);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPop.dismiss();
                p2 = position;
				// The name is read from the same sublist the adapter shows,
				// shangquanData.get(frag), so position maps to the row the user saw.
				mshangquan.setText(TZPublishFilter.shangquanData.get(frag).get(position).getClassName());

            }
        });
	}

	private TZPublishFilterListAdapter da_leiAdapter = null;
	public void bigClass_click(View view) {// 选择大类
		if(da_leiAdapter == null)
		da_leiAdapter = new TZPublishFilterListAdapter(
				TZ_ErShou_QiuGou_Publish.this, TZPublishFilter.bigClassData);
		LinearLayout mpopview = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this,mpopview,R.id.popup_layout_item3,mll.getWidth()* 2 / 3, mll.getHeight() / 2);
                  
        mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
        mPop.update();
        TextView mtitle = (TextView) mpopview.findViewById(R.id.title);                     
        mtitle.setText("选择大类");
        ImageView mClose = (ImageView) mpopview.findViewById(R.id.close);
        mClose.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPop.dismiss();
				
			}
		});
		ListView lv1 = (ListView)mpopview.findViewById(R.id.listview);
		lv1.setAdapter(da_leiAdapter);
		// Picking a big class clears the small class text, for the same reason the area pick
		// clears the circle.
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPop.dismiss();
				mbigClass.setText(TZPublishFilter.bigClassData.get(position)
						.getClassName());
				p3 = position;
				frag2 = position;
					msmallClass.setText("");

            }



        });

	}
	
	private TZPublishFilterListAdapter xiao_leiAdapter = null;
	public void smallClass_click(View view) {
		// frag2 selects the small-class sublist, so a big class must be chosen first.
		if (frag2 == -1) {// 尚未选择大类时
			Toast.makeText(TZ_ErShou_QiuGou_Publish.this, "请先选择大类！", Toast.LENGTH_SHORT).show();
			return;
		}
		if(TZPublishFilter.smallClassData == null){
			Toast.makeText(this, "小类数据未加载，请稍候！", Toast.LENGTH_SHORT).show();
			return;
		}
		// As with the circle adapter, the existing adapter is given the current big class's
		// sublist instead of being rebuilt.
		if(xiao_leiAdapter== null){
		xiao_leiAdapter = new TZPublishFilterListAdapter(
				TZ_ErShou_QiuGou_Publish.this, TZPublishFilter.smallClassData.get(frag2));
		}else{
			xiao_leiAdapter.setListData(TZPublishFilter.smallClassData.get(frag2));
		}
		LinearLayout mpopview = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this,mpopview,R.id.popup_layout_item3,mll.getWidth()* 2 / 3, mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		TextView mtitle = (TextView) mpopview.findViewById(R.id.title);                     
		mtitle.setText("选择小类");
		ImageView mClose = (ImageView) mpopview.findViewById(R.id.close);
		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPop.dismiss();

			}
		});
		ListView lv1 = (ListView)mpopview.findViewById(R.id.listview);
		lv1.setAdapter(xiao_leiAdapter);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mPop.dismiss();
                p4 = position;
				msmallClass.setText(TZPublishFilter.smallClassData.get(frag2).get(position).getClassName());

            }
        });
	}

	/**
	 * Text checks run in field order and stop at the first empty one, so only one toast appears
	 * per tap. The index check comes last: a prefilled name that onLoad never matched leaves p1 or
	 * p2 at -1 even though the field has text.
	 */
	public void sure_click(View view) {
		if (TextUtils.isEmpty(mquyu.getText().toString())) {
			Toast.makeText(TZ_ErShou_QiuGou_Publish.this, "区域为必填", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(mshangquan.getText().toString())) {
			Toast.makeText(TZ_ErShou_QiuGou_Publish.this, "商圈为必填", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(mbigClass.getText().toString())) {
			Toast.makeText(TZ_ErShou_QiuGou_Publish.this, "大类为必填！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(msmallClass.getText().toString())) {
			Toast.makeText(TZ_ErShou_QiuGou_Publish.this, "小类为必填！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(mtitle.getText().toString())) {
			Toast.makeText(TZ_ErShou_QiuGou_Publish.this, "标题为必填！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(mintroduce.getText().toString())) {
			Toast.makeText(TZ_ErShou_QiuGou_Publish.this, "描述说明为必填！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(mname.getText().toString())) {
			Toast.makeText(TZ_ErShou_QiuGou_Publish.this, "联系人为必填！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(mphone.getText().toString())) {
			Toast.makeText(TZ_ErShou_QiuGou_Publish.this, "联系电话为必填！", Toast.LENGTH_SHORT).show();
			return;
		}
		if (p1 == -1 || p2 == -1) {
			Toast.makeText(TZ_ErShou_QiuGou_Publish.this, "请重新选择区域和商圈！", Toast.LENGTH_SHORT).show();
			return;
		}
		httpParam.clear();
		// If no member ID or token is stored, an empty string is sent.
		httpParam.add(new BasicNameValuePair("userId", sp.getString("memberID", ""))); // 会员ID
		httpParam.add(new BasicNameValuePair("token", sp.getString("token", "")));// token
		// sendPsw is sent only when the trimmed password is not blank; otherwise the key is left
		// out.
		if (!TextUtils.isEmpty(mpublish_password.getText().toString().trim()))
			httpParam.add(new BasicNameValuePair("sendPsw", mpublish_password
					.getText().toString().trim()));// 发布密码
		// The type is fixed at "5" for every post from this form.
		httpParam.add(new BasicNameValuePair("type", "5"));
		httpParam.add(new BasicNameValuePair("title", mtitle.getText()
				.toString()));
		httpParam.add(new BasicNameValuePair("priceMin", mpriceMin.getText().toString()));
		httpParam.add(new BasicNameValuePair("priceMax", mpriceMax.getText().toString()));
		httpParam.add(new BasicNameValuePair("areaId", TZPublishFilter.quyuData
				.get(p1).getClassId()));
		// frag is used as the area index here; it always equals p1, because every path that sets
		// one sets the other to the same position.
		httpParam.add(new BasicNameValuePair("circleId"
				, TZPublishFilter.shangquanData.get(frag).get(p2).getClassId()));
		// classId and subClassId are added only when an index is known, since text alone (for
		// example, prefilled but unmatched) carries no id.
		if (p3!=-1)
			httpParam.add(new BasicNameValuePair("classId",
					TZPublishFilter.bigClassData.get(p3).getClassId()));
		if (p4!=-1)
			httpParam.add(new BasicNameValuePair("subClassId", TZPublishFilter.smallClassData.get(frag2).get(p4).getClassId()));
		httpParam.add(new BasicNameValuePair("contacts", mname.getText()
				.toString()));
		httpParam.add(new BasicNameValuePair("phone",
				mphone.getText().toString()));
		httpParam.add(new BasicNameValuePair("explain", mintroduce
				.getText().toString()));
		// The request is started before the loop below, which only prints parameter names to
		// standard output.
		toPublish(UploadUrl);
		for (int i = 0; i < httpParam.size(); i++){
			System.out.println(httpParam.get(i).getName());}
		
	}

	/** 提交发布请求 */
	private void toPublish(String url) {
		// The dialog cannot be cancelled by the user; it is hidden in assist or in onDestroy.
		showNotCancelDialog("发布中，请稍后...");
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					Test.toast(TZ_ErShou_QiuGou_Publish.this, result);
					System.out.println("二手求购发布返回结果result=" + result);
					// A reply with header.code "1" and an empty body shows the header message. If
					// the body's "sucess" key is "1", the body message is shown and the screen
					// closes. Otherwise the header message is preferred unless it is blank. For
					// example, header message "" with body {"sucess":"0","message":"x"} shows "x".
					// Any other code, or any parse error, shows the generic failure toast.
					JSONObject obj = new JSONObject(result)
							.getJSONObject("header");
					if ("1".equals(obj.getString("code"))) {
						JSONObject obj2 = new JSONObject(result).getJSONObject("body");
						String headerMessage = obj.getString("message");
						if (obj2.length()==0)
							Toast.makeText(TZ_ErShou_QiuGou_Publish.this,
									headerMessage, Toast.LENGTH_SHORT).show();
						else
						{
							if ("1".equals(obj2.getString("sucess"))) {
								Toast.makeText(TZ_ErShou_QiuGou_Publish.this,
										obj2.getString("message"),
										Toast.LENGTH_SHORT).show();
								finish();
							} else {
								if(headerMessage.trim().isEmpty())
									Toast.makeText(TZ_ErShou_QiuGou_Publish.this,
											obj2.getString("message"),
											Toast.LENGTH_SHORT).show();
								else
									Toast.makeText(TZ_ErShou_QiuGou_Publish.this,
											obj.getString("message"),
											Toast.LENGTH_SHORT).show();
							}
						}
					} else {
						Toast.makeText(TZ_ErShou_QiuGou_Publish.this, "发布失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(TZ_ErShou_QiuGou_Publish.this, "发布失败",
							Toast.LENGTH_SHORT).show();
				}

			}

			// Nothing extra happens on cancel.
			@Override
			public void cancel() {
			}
		};

		AsyncHttpPostHelper taskHelper = new AsyncHttpPostHelper(httpParam,
				assistant);
		taskHelper.execute(url);
	}

	/**
	 * Counts case-2 callbacks. The circle name is matched only on the callback that brings the
	 * count exactly to the number of areas. For example, with 5 areas, only the 5th callback
	 * matches. The count is never reset, so later callbacks skip matching.
	 */
	private int shang_quanLoaded = 0;
	@Override
	public void onLoad(int loadType) {
		Log.v("", "onLoad(int)");
		switch (loadType) {
		// The first area whose name equals the field text sets p1 and frag and is highlighted.
		// With no match, both stay -1 and sure_click asks for a new pick.
		case 1: {// 加载区域数据完毕
			if(qu_yuAdapter == null)
			qu_yuAdapter = new TZPublishFilterListAdapter(TZ_ErShou_QiuGou_Publish.this,
					TZPublishFilter.quyuData);
			int lent = TZPublishFilter.quyuData.size();
			for (int i = 0; i < lent; i++) {
				if (TZPublishFilter.quyuData.get(i).getClassName()
						.equals(mquyu.getText().toString())) {
					p1 = i;
					qu_yuAdapter.setSelectedPosition(i);
					frag = i;
					break;
				}
			}
			break;
		}
		case 2:// 加载商圈数据完毕
			// Matching also needs frag, which case 1 sets only when the prefilled area name was
			// found.
			if (++shang_quanLoaded == TZPublishFilter.quyuData.size()&&frag!=-1) {
				if(shang_quanAdapter == null)
				shang_quanAdapter = new TZPublishFilterListAdapter(
						TZ_ErShou_QiuGou_Publish.this, TZPublishFilter.shangquanData.get(frag));
				int lent = TZPublishFilter.shangquanData.get(frag).size();
				for (int i = 0; i < lent; i++) {
					if (TZPublishFilter.shangquanData.get(frag).get(i).getClassName()
							.equals(mshangquan.getText().toString())) {
						p2 = i;
						shang_quanAdapter.setSelectedPosition(i);
						break;
					}
				}
			}
			break;
		// Same lookup as the area case, setting p3 and frag2 from the big-class name.
		case 10: {// 加载大类数据完毕
			if(da_leiAdapter == null)
			da_leiAdapter = new TZPublishFilterListAdapter(TZ_ErShou_QiuGou_Publish.this,
					TZPublishFilter.bigClassData);
			int lent = TZPublishFilter.bigClassData.size();
			for (int i = 0; i < lent; i++) {
				if (TZPublishFilter.bigClassData.get(i).getClassName()
						.equals(mbigClass.getText().toString())) {
					p3 = i;
					da_leiAdapter.setSelectedPosition(i);
					frag2 = i;
					break;
				}
			}
			break;
		}
		case 11:// 加载小类数据完毕
			// Unlike case 2, there is no callback counter; matching runs on every case-11 callback
			// once frag2 is known.
			if (frag2!=-1) {
				if(xiao_leiAdapter == null)
				xiao_leiAdapter = new TZPublishFilterListAdapter(
						TZ_ErShou_QiuGou_Publish.this, TZPublishFilter.smallClassData.get(frag2));
				int lent = TZPublishFilter.smallClassData.get(frag2).size();
				for (int i = 0; i < lent; i++) {
					if (TZPublishFilter.smallClassData.get(frag2).get(i).getClassName()
							.equals(msmallClass.getText().toString())) {
						p4 = i;
						xiao_leiAdapter.setSelectedPosition(i);
						break;
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**跳转*/
	public static void actionStart(Context context,CommonEntity obj, String from){
		Intent intent = new Intent(context, TZ_ErShou_QiuGou_Publish.class);
		intent.putExtra("obj", obj);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}
	
	
	@Override
	public void onDestroy(){
		// The progress dialog is hidden before teardown in case a publish request is still running
		// when the screen closes.
		hideProgressDialog();
		super.onDestroy();
	};
}
