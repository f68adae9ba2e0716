/*
 * Shows one listing passed in the launching Intent: a header, contact fields, an optional image
 * pager, and field rows built from a text template in assets. onCreate reads the entity and
 * collects its field values into a name-to-value map. It then walks the template chosen by the
 * entity's EnumTiaozaoType: each @group@ line starts a new group, and every other line becomes a
 * row whose "?" placeholders are filled from the map. The publish or re-publish button hands the
 * entity to the publishing screen picked by the integer "type" extra. The message and phone
 * handlers open SMS or call intents for the listing's phone number.
 */
package com.pelraro.zhsc.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.dict.EnumTiaozaoType;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.ImageInfo;
import com.pelraro.zhsc.util.FileHelper;
import com.pelraro.zhsc.util.ObjectReflectionHelper;
import com.pelraro.zhsc.util.SharedPreferencesUtil;
import com.pelraro.zhsc.util.UnitConversion;
import com.pelraro.zhsc.view.ScrollImagePager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

/**
 * 调遭通用详情
 */
public class TiaozaoDetailActivity extends BaseActivity implements View.OnClickListener, ScrollImagePager.OnPageChangeListenerInterface {

	private static final String TAG = TiaozaoDetailActivity.class.getSimpleName();

	/**
	 * Extra key under which actionStart stores the entity and onCreate reads it back, so both
	 * sides must use this constant.
	 */
	public static final String KEY_OBJ = "KEY_OBJ";

	// 详情数据
	private CommonEntity detailData = null;
	// 详情字段对象
	private Map<String, String> fieldValueMap;
	// 字段容器
	private LinearLayout detailContainer;

	private ImageButton publish;
	private Button rePublish;
	/**
	 * Publish target code from the "type" extra, or -1 when the extra is absent; publish() maps 1
	 * to 12 to a screen and ignores any other value.
	 */
	private int type;

	private SharedPreferencesUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tiaozao_detail);
		publish = (ImageButton) findViewById(R.id.publish);
		rePublish = (Button) findViewById(R.id.re_publish);
		sp = new SharedPreferencesUtil(this);
		Intent intent = getIntent();
		detailData = (CommonEntity) intent.getExtras().get(KEY_OBJ);
		String from = intent.getStringExtra("from");
		type = intent.getIntExtra("type", -1);
		// When the caller passed My_Tiaozao_List_Activity's class name as "from", only the
		// re-publish button shows; otherwise only the publish icon shows. Both buttons lead to
		// publish().
		if (from != null && from.equals(My_Tiaozao_List_Activity.class.getName())) {
			publish.setVisibility(View.GONE);
			rePublish.setVisibility(View.VISIBLE);
		} else {
			publish.setVisibility(View.VISIBLE);
			rePublish.setVisibility(View.GONE);
		}
		publish.setOnClickListener(this);
		rePublish.setOnClickListener(this);
		// Values read for the runtime class go in first, then putAll adds those read for
		// CommonEntity itself, so on a shared key the CommonEntity value replaces the subclass
		// one.
		fieldValueMap = ObjectReflectionHelper.getObjFiledValues(detailData.getClass(), detailData);
		fieldValueMap.putAll(ObjectReflectionHelper.getObjFiledValues(CommonEntity.class, detailData));

		detailContainer = (LinearLayout) findViewById(R.id.detailContainer);

		installImagePager();
		setTitleView();
		setButtonView();
		List<String> templat = null;
		try {
			// The template path comes from the entity's enum type, so each listing kind gets its
			// own field layout.
			templat = FileHelper.readFile2LineString(getAssets().open(((EnumTiaozaoType) detailData.getEnumType()).getDetailCfgPath()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		LinearLayout groupView = null;
		// Lines starting with "#" and blank lines are skipped. Field lines join the latest group,
		// so the template needs an "@group@" line before its first field line.
		for (String line : templat) {
			if (line.startsWith("#") || line == null || "".equals(line.trim()))
				continue;
			// The marker must match the whole line exactly; with surrounding spaces it would be
			// handled as a field line.
			if ("@group@".equals(line)) {
				groupView = getGroupView();// 分组
				detailContainer.addView(groupView);
			} else {
				groupView.addView(getDetailLine(line));
			}
		}
	}

	private void setTitleView() {
		TextView titleText = (TextView) findViewById(R.id.textTitle);
		titleText.setText(detailData.getTitle());
		TextView titleUptime = (TextView) findViewById(R.id.textUpTime);
		titleUptime.setText(detailData.getUpTime());
		TextView titleHit = (TextView) findViewById(R.id.textHit);
		titleHit.setText(detailData.getHit());
		TextView info1 = (TextView) findViewById(R.id.textInfo1);
		info1.setText(detailData.getPriceInfo());
		TextView info2 = (TextView) findViewById(R.id.textInfo2);
		info2.setText(detailData.getPriceUnit());
		TextView info3 = (TextView) findViewById(R.id.textInfo3);
		info3.setText(detailData.getExtraInfo());
	}

	private void setButtonView() {
		TextView contacts = (TextView) findViewById(R.id.textContract);
		contacts.setText(detailData.getContacts());
		TextView phone = (TextView) findViewById(R.id.textPhone);
		phone.setText(detailData.getPhone());
	}

	/**
	 * 图片滚动显示器
	 */
	private void installImagePager() {
		// With no photos, no pager is added and the container starts with the first group.
		String[] imgUrls = detailData.getPhotoItems();
		if (imgUrls == null || imgUrls.length < 1)
			return;
		List<ImageInfo> images = new ArrayList<ImageInfo>();
		int index = 1;
		for (String url : imgUrls) {
			ImageInfo img = new ImageInfo();
			img.setUrl(url);
			// Captions count from 1, so three URLs give "1/3", "2/3" and "3/3".
			img.setDesc((index++) + "/" + imgUrls.length);
			images.add(img);
		}
		ScrollImagePager imagePager = new ScrollImagePager(this, images);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UnitConversion.pd2px(this, 180));
		// Index 0 keeps the pager above the groups that onCreate adds later.
		detailContainer.addView(imagePager, 0, lp);
	}

	/**
	 * 注意：确定一个分组【调整分组间距】
	 * 
	 * @return
	 */
	private LinearLayout getGroupView() {
		LinearLayout groupView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tiaozao_detail_group, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// A bottom margin of 20 px separates each group from the next.
		lp.setMargins(0, 0, 0, 20);
		groupView.setLayoutParams(lp);
		return groupView;
	}

	/**
	 * 根据配置生成行
	 * 
	 * @param lineCfg
	 * @return
	 */
	private LinearLayout getDetailLine(String lineCfg) {
		LinearLayout lineView = new LinearLayout(this);
		lineView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		lineView.setOrientation(LinearLayout.HORIZONTAL);
		lineView.setBackgroundResource(R.drawable.bg_detail_line);
		// "||" separates the fields of one row; the pipes are escaped because split takes a regex.
		String[] fields = lineCfg.split("\\|\\|");
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Weight 1 on every field gives them equal shares of the row width, so two fields get half
		// each.
		lp.weight = 1;
		for (String field : fields) {
			lineView.addView(getFieldView(field), lp);
		}
		return lineView;
	}

	/**
	 * 根据配置生成字段显示
	 * 
	 * @param fieldCfg
	 * @return
	 */
	private LinearLayout getFieldView(String fieldCfg) {
		LinearLayout fieldView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.tiaozao_detail_field, null);
		// A field config has the form "orientation;label;template;names". For example, "h;Price;?
		// per ?;price,unit" with price 50 and unit kg shows the label Price and the value "50 per
		// kg". A config with fewer than four parts throws ArrayIndexOutOfBoundsException.
		String[] cfgs = fieldCfg.split(";");
		String orientation = cfgs[0];
		String label = cfgs[1];
		String valueStr = cfgs[2];
		String[] fieldNames = cfgs[3].split(",");
		// Names fill the "?" marks left to right, each replacing the first one still left. Surplus
		// "?" marks stay in the text, and surplus names find nothing to replace.
		for (String fieldName : fieldNames) {
			try {
				// The value is quoted before replacement, so "$" or "\" in a value
				// is copied as is. A missing (null) value throws here, gets
				// logged, and leaves its "?" in the text.
				valueStr = valueStr.replaceFirst("\\?", Matcher.quoteReplacement(fieldValueMap.get(fieldName)));
			} catch (Exception e) {
				e("设置字段：" + fieldName + "失败");
				e.printStackTrace();
			}
		}
		TextView labelView = (TextView) fieldView.findViewById(R.id.label);
		TextView valueView = (TextView) fieldView.findViewById(R.id.value);
		labelView.setText(label);
		valueView.setText(valueStr);
		// Only "v" stacks the label above the value; any other orientation keeps the inflated
		// layout's orientation.
		if ("v".equals(orientation))
			fieldView.setOrientation(LinearLayout.VERTICAL);
		return fieldView;
	}

	/**
	 * This overload sets no "from" or "type", so the publish icon shows and publish() matches no
	 * case.
	 */
	public static void actionStart(Context context, CommonEntity detailData) {
		Intent intent = new Intent(context, TiaozaoDetailActivity.class);
		intent.putExtra(KEY_OBJ, detailData);
		context.startActivity(intent);
	}

	/**
	 * "from" is compared with My_Tiaozao_List_Activity's class name, and "type" picks the publish
	 * screen.
	 */
	public static void actionStart(Context context, CommonEntity detailData, String from, int type) {
		Intent intent = new Intent(context, TiaozaoDetailActivity.class);
		intent.putExtra(KEY_OBJ, detailData);
		intent.putExtra("from", from);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.publish:
				publish();
				break;
			case R.id.re_publish:
				publish();
				break;
			default:
				break;
		}
	}

	public void back_click(View view) {
		Log.v(TAG, "返回");
		finish();
	}

	/**
	 * 发短信
	 * 
	 * @param view
	 */
	public void message_click(View view) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SENDTO);
		// ACTION_SENDTO with an "smsto:" URI opens a message composer addressed to the listing's
		// phone number; sending is left to the user.
		intent.setData(Uri.parse("smsto:" + detailData.getPhone()));
		startActivity(intent);
	}

	/**
	 * 打电话
	 * 
	 * @param view
	 */
	public void phone_click(View view) {
		Intent intent = new Intent();
		// 系统拨号action，直接拨打号码
		intent.setAction(Intent.ACTION_CALL);
		// 需要拨打的号码
		intent.setData(Uri.parse("tel:" + detailData.getPhone()));
		try {
			startActivity(intent);
		} catch (SecurityException e) {
			// 没有拨号权限时打开拨号盘
			intent.setAction(Intent.ACTION_DIAL);
			startActivity(intent);
		}
	}

	/**
	 * The pager's page changes need no handling on this screen.
	 */
	@Override
	public void onPageSelected(int position) {
	}

	/**
	 * 发布信息
	 */
	private void publish() {
		// 转移发布
		switch (type) {
			// Each case passes the entity and this class's name, as the source, to its publish
			// screen. Codes 1 to 12 must match the type values given to actionStart.
			case 1:
				TZ_Sale_ChuShou_Publish.actionStart(this, detailData, TiaozaoDetailActivity.class.getName());
				break;
			case 2:
				TZ_Sale_QiuGou_Publish.actionStart(this, detailData, TiaozaoDetailActivity.class.getName());
				break;
			case 3:
				TZ_Rent_ChuZu_Publish.actionStart(this, detailData, TiaozaoDetailActivity.class.getName());
				break;
			case 4:
				TZ_Rent_QiuZu_Publish.actionStart(this, detailData, TiaozaoDetailActivity.class.getName());
				break;
			case 5:
				TZ_ErShou_QiuGou_Publish.actionStart(this, detailData, TiaozaoDetailActivity.class.getName());
				break;
			case 6:
				TZ_ErShou_ChuShou_Publish.actionStart(this, detailData, TiaozaoDetailActivity.class.getName());
				break;
			case 7:
				TZ_Job_ZhaoPin_Publish.actionStart(this, detailData, TiaozaoDetailActivity.class.getName());
				break;
			case 8:
				TZ_Job_QiuZhi_Publish.actionStart(this, detailData, TiaozaoDetailActivity.class.getName());
				break;
			case 9:
				TZ_Local_ChuShou_Publish.actionStart(this, detailData, TiaozaoDetailActivity.class.getName());
				break;
			case 10:
				TZ_Local_QiuGou_Publish.actionStart(this, detailData, TiaozaoDetailActivity.class.getName());
				break;
			case 11:
				TZ_HeZuo_HeZuo_Publish.actionStart(this, detailData, TiaozaoDetailActivity.class.getName());
				break;
			case 12:
				TZ_HeZuo_ZhuanRang_Publish.actionStart(this, detailData, TiaozaoDetailActivity.class.getName());
				break;
			default:
				break;
		}
	}
}
