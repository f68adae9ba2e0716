/*
 * Runs a form for publishing or editing a house purchase request: the user fills in text fields
 * and picks area, business circle, layout and residence type from popup lists backed by
 * TZPublishFilter's shared lists. onCreate fills the form from a passed QiuGou entity when opened
 * from TiaozaoDetailActivity, then asks TZPublishFilter to load the lists, passing this activity,
 * which implements OnLoad. onLoad matches the loaded lists against the text already in the fields
 * to restore the selected indexes p1 to p4 and frag. sure_click checks the required fields and
 * builds httpParam from the text and those indexes. toPublish posts the form and reads the JSON
 * reply.
 */
package com.pelraro.zhsc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.pelraro.zhsc.entity.QiuGou;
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
 * 房屋求购发布
 * 
 */

public class TZ_Sale_QiuGou_Publish extends BaseActivity implements TZPublishFilter.OnLoad {
	/**
	 * Form inputs; the area, circle, layout and type fields only show names picked from popups,
	 * while the ids sent come from the index fields below.
	 */
	private EditText macreageMax, macreageMin, mhighPrice, mintroduce,
			mlowPrice, mname, mphone, mpublish_password, mtitle, mhuxing,
			mleixing, mquyu, mshangquan;
	/**
	 * Indexes into TZPublishFilter.quyuData (p1), shangquanData.get(frag) (p2), huxingData (p3)
	 * and leixingData (p4); -1 means nothing picked or matched yet. frag is always set together
	 * with p1 and selects which area's circle list to use.
	 */
	private int frag = -1, p1 = -1, p2 = -1, p3 = -1, p4 = -1;

	/**
	 * Request pairs for the publish post; kept as a field and cleared on each submit.
	 */
	List<NameValuePair> httpParam = new ArrayList<NameValuePair>();

	private String UploadUrl = "http://publish.example/interface/releaseTzInfo.aspx";
	/**
	 * Root layout; it anchors the popups and its size sets their size.
	 */
	private RelativeLayout mll;

	/**
	 * Adapters are created lazily by either the click handlers or onLoad, whichever runs first,
	 * and then reused.
	 */
	private TZPublishFilterListAdapter qu_yuAdapter = null,
			shang_quanAdapter = null, hu_xingAdapter = null,
			zhu_zhai_lei_xingAdapter = null;
	private SharedPreferencesUtil sp;

	/**
	 * Counts type-2 onLoad calls; circle data is treated as complete once this equals the area
	 * count.
	 */
	private int shang_quanLoaded = 0;
	private CommonEntity obj; // 求购需要编辑的实体对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_sale_qiugou_publish);
		mll = (RelativeLayout) findViewById(R.id.layout);

		mpublish_password = (EditText) findViewById(R.id.publish_password);
		mquyu = (EditText) findViewById(R.id.quyu);
		mshangquan = (EditText) findViewById(R.id.shangquan);
		mhuxing = (EditText) findViewById(R.id.huxing);
		mleixing = (EditText) findViewById(R.id.leixing);
		mlowPrice = (EditText) findViewById(R.id.lowPrice);
		mhighPrice = (EditText) findViewById(R.id.highPrice);
		macreageMin = (EditText) findViewById(R.id.acreageMin);
		macreageMax = (EditText) findViewById(R.id.acreageMax);
		mname = (EditText) findViewById(R.id.name);
		mphone = (EditText) findViewById(R.id.phone);
		mtitle = (EditText) findViewById(R.id.title);
		mintroduce = (EditText) findViewById(R.id.introduce);

		// init must run before the TZPublishFilter loads so the fields already hold the edited
		// entity's names when onLoad compares names to restore indexes.
		init();

		sp = new SharedPreferencesUtil(this);
		TZPublishFilter.getQuYu(this);
		TZPublishFilter.getHuXing(this);
		TZPublishFilter.getLeiXing(this);
	}

	/**
	 * In edit mode only the field texts are filled; p1 to p4 stay -1 until onLoad finds list
	 * entries whose names equal these texts. The obj extra is cast to QiuGou, so it must be one
	 * when from matches.
	 */
	private void init() {
		String from = getIntent().getStringExtra("from");
		if (from != null && from.equals(TiaozaoDetailActivity.class.getName())) {  // 填充 编辑界面信息
			obj = (CommonEntity) getIntent().getExtras().get("obj");
			QiuGou entity = (QiuGou) obj;
			mquyu.setText(entity.getAreaName());
			mshangquan.setText(entity.getCircleName());
			mlowPrice.setText(entity.getPriceMin());
			mhighPrice.setText(entity.getPriceMax());
			mhuxing.setText(entity.getHouseType());
			mleixing.setText(entity.getResidenceTypeName());
			macreageMin.setText(entity.getAcreageMin());
			macreageMax.setText(entity.getAcreageMax());
			mname.setText(entity.getContacts());
			mphone.setText(entity.getPhone());
			mtitle.setText(entity.getTitle());
			mintroduce.setText(entity.getExplain());

		}
	}

	/**
	 * Starts this screen with the entity to edit and the caller's class name; init checks that
	 * name to decide whether to fill the form.
	 */
	public static void actionStart(Context context, CommonEntity commonEntity,
			String from) {
		Intent intent = new Intent(context, TZ_Sale_QiuGou_Publish.class);
		intent.putExtra("obj", commonEntity);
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

	// 选择区域
	public void quyu_click(View view) {
		// Reuses the onLoad-created adapter if the area list has already arrived.
		if (qu_yuAdapter == null) {
			qu_yuAdapter = new TZPublishFilterListAdapter(this,
					TZPublishFilter.quyuData);
		}
		final LinearLayout ll = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		// Popup is two thirds of the root's width and half its height, e.g. a 1080x1800 root gives
		// a 720x900 popup.
		final Popup2 mPop = new Popup2(this, ll, R.id.popup_layout_item3,
				mll.getWidth() * 2 / 3, mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		((TextView) ll.findViewById(R.id.title)).setText("选择区域");
		ImageView mClose = (ImageView) ll.findViewById(R.id.close);
		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		final ListView lv1 = (ListView) ll.findViewById(R.id.listview);
		lv1.setAdapter(qu_yuAdapter);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Choosing an area sets both p1 and frag to its position, e.g. tapping the third
				// row gives p1 = frag = 2, so the circle popup then shows shangquanData.get(2).
				mPop.dismiss();
				mquyu.setText(TZPublishFilter.quyuData.get(position)
						.getClassName());
				p1 = position;
				frag = position;
				// Clearing the circle text makes sure_click reject the form until a circle from
				// the new area is picked.
				mshangquan.setText(""); // 区域发生变化后，清空商圈
			}
		});

	}

	// 选择商圈
	public void shangquan_click(View view) {
		// Circles depend on the area, so an area must be chosen (or restored by onLoad) first.
		if (frag == -1) {
			Toast.makeText(TZ_Sale_QiuGou_Publish.this, "请先选择区域！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		// shangquanData stays null until TZPublishFilter has loaded it.
		if (TZPublishFilter.shangquanData == null) {
			Toast.makeText(this, "商圈数据未加载，请稍候！", Toast.LENGTH_SHORT).show();
			return;
		}
		// One adapter serves every area; after the first time its list is swapped to the current
		// area's circles.
		if (shang_quanAdapter == null) {
			shang_quanAdapter = new TZPublishFilterListAdapter(this,
					TZPublishFilter.shangquanData.get(frag));
		} else {
			shang_quanAdapter.setListData(TZPublishFilter.shangquanData
					.get(frag));
		}
		final LinearLayout ll = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this, ll, R.id.popup_layout_item3,
				mll.getWidth() * 2 / 3, mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		((TextView) ll.findViewById(R.id.title)).setText("选择商圈");
		ImageView mClose = (ImageView) ll.findViewById(R.id.close);
		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		final ListView lv1 = (ListView) ll.findViewById(R.id.listview);
		lv1.setAdapter(shang_quanAdapter);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPop.dismiss();
				// p2 is a position inside the current frag's list, not a global index.
				p2 = position;
				mshangquan.setText(TZPublishFilter.shangquanData.get(frag)
						.get(position).getClassName());
			}
		});
	}

	// 选择户型
	public void huxing_click(View view) {
		if (hu_xingAdapter == null) {
			hu_xingAdapter = new TZPublishFilterListAdapter(this,
					TZPublishFilter.huxingData);
		}
		final LinearLayout ll = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this, ll, R.id.popup_layout_item3,
				mll.getWidth() * 2 / 3, mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		((TextView) ll.findViewById(R.id.title)).setText("选择户型");
		ImageView mClose = (ImageView) ll.findViewById(R.id.close);
		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		final ListView lv1 = (ListView) ll.findViewById(R.id.listview);
		lv1.setAdapter(hu_xingAdapter);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPop.dismiss();
				// p3 and p4 are optional; sure_click sends their ids only when they are not -1.
				p3 = position;
				mhuxing.setText(TZPublishFilter.huxingData.get(position)
						.getClassName());
			}
		});
	}

	// 选择住宅类型
	public void leixing_click(View view) {
		if (zhu_zhai_lei_xingAdapter == null) {
			zhu_zhai_lei_xingAdapter = new TZPublishFilterListAdapter(this,
					TZPublishFilter.leixingData);
		}
		final LinearLayout ll = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this, ll, R.id.popup_layout_item3,
				mll.getWidth() * 2 / 3, mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		((TextView) ll.findViewById(R.id.title)).setText("选择住宅类型");
		ImageView mClose = (ImageView) ll.findViewById(R.id.close);
		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		final ListView lv1 = (ListView) ll.findViewById(R.id.listview);
		lv1.setAdapter(zhu_zhai_lei_xingAdapter);
		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPop.dismiss();
				p4 = position;
				mleixing.setText(TZPublishFilter.leixingData.get(position)
						.getClassName());
			}
		});
	}

	/**
	 * Validates in a fixed order and stops at the first problem, showing one toast. Area, circle,
	 * title and description use the label text of their prompt views; contact name and phone use
	 * fixed messages. Area and circle must also map to list indexes.
	 */
	public void sure_click(View view) {

		if (TextUtils.isEmpty(mquyu.getText().toString())) {
			toastById(this, null, R.id.prompt_quyu,
					new int[] { R.string.is_required_fill });

			return;
		} else if (TextUtils.isEmpty(mshangquan.getText().toString())) {
			toastById(this, null, R.id.prompt_shangquan,
					new int[] { R.string.is_required_fill });

			return;
		} else if (TextUtils.isEmpty(mtitle.getText().toString())) {
			toastById(this, null, R.id.prompt_title,
					new int[] { R.string.is_required_fill });

			return;
		} else if (TextUtils.isEmpty(mintroduce.getText().toString())) {

			toastById(this, null, R.id.prompt_introduce,
					new int[] { R.string.is_required_fill });
			return;
		}
		if (TextUtils.isEmpty(mname.getText().toString())) {
			Toast.makeText(this, "联系人为必填！", Toast.LENGTH_SHORT).show();
			return;
		} else if (TextUtils.isEmpty(mphone.getText().toString())) {
			Toast.makeText(this, "联系电话为必填！", Toast.LENGTH_SHORT).show();
			return;
		}
		// Filled text alone is not enough: in edit mode the names may not have matched any loaded
		// entry, leaving p1 or p2 at -1, and the ids below need valid indexes.
		if (p1 == -1 || p2 == -1) {
			Toast.makeText(this, "请重新选择区域和商圈！", Toast.LENGTH_SHORT).show();
			return;
		}

		// Without clearing, a second tap on submit would append a second copy of every pair.
		httpParam.clear();
		// User id and token come from shared preferences and default to empty strings when
		// missing.
		httpParam.add(new BasicNameValuePair("userId", sp.getString("memberID",
				"")));
		httpParam.add(new BasicNameValuePair("token", sp.getString("token", "")));

		// The publish password is sent trimmed and only when it is not blank.
		if (!TextUtils.isEmpty(mpublish_password.getText().toString().trim())) {
			httpParam.add(new BasicNameValuePair("sendPsw", mpublish_password
					.getText().toString().trim()));
		}
		httpParam.add(new BasicNameValuePair("type", "2"));
		httpParam.add(new BasicNameValuePair("title", mtitle.getText()
				.toString()));
		// Price and acreage bounds are optional and sent as typed, without number checks.
		if (!TextUtils.isEmpty(mlowPrice.getText().toString())) {
			httpParam.add(new BasicNameValuePair("priceMin", mlowPrice.getText()
					.toString()));
		}
		if (!TextUtils.isEmpty(mhighPrice.getText().toString())) {
			httpParam.add(new BasicNameValuePair("priceMax", mhighPrice
					.getText().toString()));
		}

		if (!TextUtils.isEmpty(macreageMin.getText().toString())) {
			httpParam.add(new BasicNameValuePair("acreageMin", macreageMin
					.getText().toString()));
		}
		if (!TextUtils.isEmpty(macreageMax.getText().toString())) {
			httpParam.add(new BasicNameValuePair("acreageMax", macreageMax
					.getText().toString()));
		}

		// Ids are looked up by index, so they follow the current lists; circle uses frag, which
		// always equals p1.
		httpParam.add(new BasicNameValuePair("areaId",
				TZPublishFilter.quyuData.get(p1).getClassId()));
		httpParam.add(new BasicNameValuePair("circleId",
				TZPublishFilter.shangquanData.get(frag).get(p2).getClassId()));
		if (p3 != -1) {
			httpParam.add(new BasicNameValuePair("houseTypeId",
					TZPublishFilter.huxingData.get(p3).getClassId()));
		}
		if (p4 != -1) {
			httpParam.add(new BasicNameValuePair("residenceTypeId",
					TZPublishFilter.leixingData.get(p4).getClassId()));
		}
		httpParam.add(new BasicNameValuePair("contacts", mname.getText()
				.toString()));
		httpParam.add(new BasicNameValuePair("phone", mphone.getText()
				.toString()));
		httpParam.add(new BasicNameValuePair("explain", mintroduce.getText()
				.toString()));

		toPublish(UploadUrl);
	}

	/**
	 * Shows a non-cancellable progress dialog, then posts httpParam to the url; assist receives
	 * the raw reply and hides the dialog first.
	 */
	private void toPublish(String url) {
		showNotCancelDialog("发布中，请稍后...");
		AsyncHttpAssistant listener = new AsyncHttpAssistant() {
			@Override
			public void cancel() {
			}

			@Override
			public void assist(String result) {
				TZ_Sale_QiuGou_Publish.this.hideProgressDialog();
				try {
					Test.toast(TZ_Sale_QiuGou_Publish.this, result);

					System.out.println("房屋求购发布返回结果result=" + result);

					// Reply is read as JSON with a header holding code and message, and a body
					// holding sucess and message.
					JSONObject obj = (new JSONObject(result)
							.getJSONObject("header"));
					if ("1".equals(obj.getString(("code")))) {
						JSONObject obj2 = (new JSONObject(result)
								.getJSONObject("body"));
						// Header code 1 with an empty body: the header message is shown and the
						// screen stays open.
						if (obj2.length() == 0) {
							Toast.makeText(TZ_Sale_QiuGou_Publish.this,
									obj.getString("message"),
									Toast.LENGTH_SHORT).show();
						} else {
							// Only body sucess equal to 1 closes the screen, after showing the
							// body message.
							if ("1".equals(obj2.getString(("sucess")))) { // 发布成功提示信息
								Toast.makeText(TZ_Sale_QiuGou_Publish.this,
										obj2.getString("message"),
										Toast.LENGTH_SHORT).show();
								TZ_Sale_QiuGou_Publish.this.finish();
							} else { // 发布失败
								// On failure the header message is preferred; a blank one falls
								// back to the body message.
								if (obj.getString("message").trim().isEmpty()) {
									Toast.makeText(TZ_Sale_QiuGou_Publish.this,
											obj2.getString("message"),
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(TZ_Sale_QiuGou_Publish.this,
											obj.getString("message"),
											Toast.LENGTH_SHORT).show();
								}
							}
						}

					} else { // 发布失败

						// Any header code other than 1 gives a generic failure toast without
						// reading the body.
						Toast.makeText(TZ_Sale_QiuGou_Publish.this, "发布失败",
								Toast.LENGTH_SHORT).show();
					}

				} catch (Exception e) {
					// Malformed JSON or a missing key ends here with the same generic failure
					// toast.
					e.printStackTrace();
					Toast.makeText(TZ_Sale_QiuGou_Publish.this, "发布失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		// The helper is given the shared httpParam list, so that list must not be cleared again
		// while the post is running.
		AsyncHttpPostHelper taskHelper = new AsyncHttpPostHelper(httpParam,
				listener);
		taskHelper.execute(url);
	}

	@Override
	public void onLoad(int type) {
		// Type 1 is areas, 2 is circles, 3 is layouts and 4 is residence types. Each case creates
		// the adapter if needed, then finds the first entry whose name equals the field's current
		// text and records its index and adapter selection; with no match the index keeps its
		// value.
		switch (type) {
		case 1:

			if (qu_yuAdapter == null) {
				qu_yuAdapter = new TZPublishFilterListAdapter(this,
						TZPublishFilter.quyuData);
			}

			// Setting frag here lets the circle popup and the type-2 handling work in edit mode
			// without a new area tap.
			int lent1 = TZPublishFilter.quyuData.size();
			for (int i = 0; i < lent1; i++) {
				if (TZPublishFilter.quyuData.get(i).getClassName()
						.equals(mquyu.getText().toString())) {
					p1 = i;
					qu_yuAdapter.setSelectedPosition(i);
					frag = i;
					break;
				}
			}
			break;
		case 2:
			// Type 2 comes once per area; restoring runs only on the call that makes the count
			// equal the area count, e.g. the fifth call when there are five areas.
			shang_quanLoaded += 1;
			if (shang_quanLoaded == TZPublishFilter.quyuData.size()) { // 商圈数据全部加载完毕
				// If no area was matched, the circle index stays -1 and sure_click will ask the
				// user to pick again.
				if (frag != -1) { // frag!=-1表示已经设置了区域信息，在此初始化其对应的商圈信息
					if (shang_quanAdapter == null) {
						shang_quanAdapter = new TZPublishFilterListAdapter(
								this, TZPublishFilter.shangquanData.get(frag));
					}
					int lent2 = TZPublishFilter.shangquanData.get(frag).size();
					for (int i = 0; i < lent2; i++) {
						if (TZPublishFilter.shangquanData.get(frag).get(i)
								.getClassName()
								.equals(mshangquan.getText().toString())) {
							p2 = i;
							shang_quanAdapter.setSelectedPosition(i);
							break;
						}
					}
				}
			}
			break;
		case 3:

			if (hu_xingAdapter == null) {
				hu_xingAdapter = new TZPublishFilterListAdapter(this,
						TZPublishFilter.huxingData);
			}

			int lent3 = TZPublishFilter.huxingData.size();
			for (int i = 0; i < lent3; i++) {
				if (TZPublishFilter.huxingData.get(i).getClassName()
						.equals(mhuxing.getText().toString())) {
					p3 = i;
					hu_xingAdapter.setSelectedPosition(i);
					break;
				}
			}
			break;
		case 4:

			if (zhu_zhai_lei_xingAdapter == null) {
				zhu_zhai_lei_xingAdapter = new TZPublishFilterListAdapter(this,
						TZPublishFilter.leixingData);
			}

			int lent4 = TZPublishFilter.leixingData.size();
			for (int i = 0; i < lent4; i++) {
				if (TZPublishFilter.leixingData.get(i).getClassName()
						.equals(mleixing.getText().toString())) {
					p4 = i;
					zhu_zhai_lei_xingAdapter.setSelectedPosition(i);
					break;
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds a toast from the strings for the pre ids, the trimmed text of the view with the given
	 * id, then the strings for the suf ids. For example, pre null, the area prompt view and
	 * is_required_fill give that prompt's label followed by the required-field string. Null or
	 * empty arrays add nothing.
	 */
	private void toastById(Activity activity, int[] pre, int id, int[] suf) {
		String preText = "";
		String sufText = "";
		if (pre != null && pre.length != 0) {
			String[] preTextArray = new String[pre.length];
			for (int i = 0; i < pre.length; i++) {
				preTextArray[i] = activity.getString(pre[i]);
			}
			for (int i = 0; i < preTextArray.length; i++) {
				preText += preTextArray[i];
			}
		}

		if (suf != null && suf.length != 0) {
			String[] sufTextArray = new String[suf.length];
			for (int i = 0; i < suf.length; i++) {
				sufTextArray[i] = activity.getString(suf[i]);
			}
			for (int i = 0; i < sufTextArray.length; i++) {
				sufText += sufTextArray[i];
			}
		}
		// The id is looked up in the activity's layout, so it must be a TextView there.
		TextView view = (TextView) activity.findViewById(id);
		String viewText = view.getText().toString();
		Toast.makeText(activity, preText + viewText.trim() + sufText,
				Toast.LENGTH_SHORT).show();

	}

	@Override
	public void onDestroy() {
		// Hides the publish progress dialog if a post is still running when the screen closes.
		hideProgressDialog();
		super.onDestroy();
	}

}
