/*
 * Builds the screen for publishing a rental listing: text fields, six pick-lists, up to five
 * photos and an upload. The pick-lists read the static lists in TZPublishFilter, and the chosen
 * indices are kept in p1 to p6 and frag until submission turns them back into class ids. Photos
 * live in the static Bimp.tempSelectBitmap list, which the grid, the camera result and the upload
 * all share, so it is cleared whenever the screen is left. sure_click validates the form,
 * compresses and posts everything on a worker thread, then hands the reply string to handler on
 * the main thread for JSON parsing. When opened from TiaozaoDetailActivity, init pre-fills the
 * form, and onLoad later matches those names against the loaded lists to restore the indices.
 */
package com.pelraro.zhsc.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.TZPublishFilterListAdapter;
import com.pelraro.zhsc.common.TZPublishFilter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.entity.ChuZu;
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.selectphoto.AlbumActivity;
import com.pelraro.zhsc.selectphoto.Bimp;
import com.pelraro.zhsc.selectphoto.FileUtils;
import com.pelraro.zhsc.selectphoto.ImageItem;
import com.pelraro.zhsc.selectphoto.PublicWay;
import com.pelraro.zhsc.selectphoto.Res;
import com.pelraro.zhsc.test.utils.Test;
import com.pelraro.zhsc.util.ImageCompress;
import com.pelraro.zhsc.util.SharedPreferencesUtil;
import com.pelraro.zhsc.util.UploadUtil;
import com.pelraro.zhsc.view.Popup2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TZ_Rent_ChuZu_Publish extends BaseActivity implements TZPublishFilter.OnLoad {

	// 记录当前选中的区域位置
	private int frag = -1;

	/**
	 * Root layout, used as the popup anchor and as the size basis for every pick-list popup.
	 */
	private RelativeLayout mll;

	private EditText mxiaoqu; // 小区

	private EditText mquyu; // 区域

	private EditText mshangquan; // 商圈

	private EditText mhuxing; // 户型

	private EditText mleixing; // 住宅类型

	private EditText mloucheng; // 楼层

	private EditText mlougao; // 楼高

	private EditText mmianji; // 面积

	private EditText mzongjia; // 租金

	private EditText mpledgeId; // 押金方式

	private EditText mrentWayId; // 出租方式

	private EditText mname; // 联系人

	private EditText mphone; // 联系电话

	private EditText mtitle; // 标题

	private EditText mintroduce; // 简介

	private EditText mpublish_password; // 发布密码

	// 初始没确认点击时都是-1
	private int p1 = -1, p2 = -1, p3 = -1, p4 = -1, p5 = -1, p6 = -1;

	// 共享对象
	private SharedPreferencesUtil sp;

	public static Bitmap bimap;

	private GridView noScrollgridview;

	/**
	 * Grid adapter over Bimp.tempSelectBitmap; init also hands it to each DownloadPhotos task, so
	 * it must exist before init runs.
	 */
	private GridAdapter adapter;

	private LinearLayout ll_popup;

	private PopupWindow pop = null;

	// 编辑时传入的出租信息
	private CommonEntity obj;

	/**
	 * Request code for the camera intent, matched again in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 1;

	/**
	 * MediaStore row the camera writes into; it is saved in onSaveInstanceState and read back in
	 * onCreate, so it survives this activity being recreated while the camera is in front.
	 */
	private Uri photoUri;

	// 上传服务器路径
	private String UploadUrl = "http://api.example/interface/releaseTzInfo.aspx";

	/**
	 * Created by whichever comes first, quyu_click or the type 1 onLoad callback, so the restored
	 * selection highlight and the popup share one instance.
	 */
	private TZPublishFilterListAdapter qu_yuAdapter = null;

	/**
	 * A single adapter reused for all regions; shangquan_click swaps its list with setListData
	 * when the region changes.
	 */
	private TZPublishFilterListAdapter shang_quanAdapter = null;

	private TZPublishFilterListAdapter hu_xingAdapter = null;

	private TZPublishFilterListAdapter zhu_zhai_lei_xingAdapter = null;

	private TZPublishFilterListAdapter ya_jin_fang_shiAdapter = null;

	private TZPublishFilterListAdapter chu_zu_fang_shiAdapter = null;

	/**
	 * Counts type 2 onLoad callbacks. Once it equals the number of regions, every region's circle
	 * list is taken as loaded; for example, with 6 regions the circle restore runs on the 6th
	 * callback.
	 */
	private int shang_quanLoaded = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Restores the camera target URI when the activity was recreated, for example while the
		// camera app was in front.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}

		setContentView(R.layout.tz_rent_chuzu_publish);

		mll = (RelativeLayout) findViewById(R.id.layout);

		mquyu = (EditText) findViewById(R.id.quyu);

		mshangquan = (EditText) findViewById(R.id.shangquan);

		mhuxing = (EditText) findViewById(R.id.huxing);

		mleixing = (EditText) findViewById(R.id.leixing);

		mpledgeId = (EditText) findViewById(R.id.pledgeId);

		mrentWayId = (EditText) findViewById(R.id.rentWayId);

		mxiaoqu = (EditText) findViewById(R.id.xiaoqu);

		mzongjia = (EditText) findViewById(R.id.rent);

		mmianji = (EditText) findViewById(R.id.mianji);

		mloucheng = (EditText) findViewById(R.id.loucheng);

		mlougao = (EditText) findViewById(R.id.lougao);

		mpublish_password = (EditText) findViewById(R.id.publish_password);

		mname = (EditText) findViewById(R.id.name);

		mphone = (EditText) findViewById(R.id.phone);

		mtitle = (EditText) findViewById(R.id.title);

		mintroduce = (EditText) findViewById(R.id.introduce);

		sp = new SharedPreferencesUtil(this);

		// Res.init is given this activity before any photo code runs.
		Res.init(this);

		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused);

		// Init has to run before init, because init passes the grid adapter that Init creates to
		// the photo download tasks.
		Init();

		init();

		// Each of these loads calls back into onLoad with its type code, with this activity as the
		// listener.
		TZPublishFilter.getQuYu(this);

		TZPublishFilter.getPledge(this);

		TZPublishFilter.getHuXing(this);

		TZPublishFilter.getLeiXing(this);

		TZPublishFilter.getRentWay(this);

	}

	/*
	 * 加载数据
	 */
	private void init() {

		// Edit mode only when the extra names TiaozaoDetailActivity; any other value or no extra
		// leaves the form empty and obj null.
		String from = getIntent().getStringExtra("from");

		if (from != null) {

			if (from.equals(TiaozaoDetailActivity.class.getName())) {

				// The extra must really be a ChuZu, or the cast below throws.
				obj = (CommonEntity) getIntent().getExtras().get("obj");

				ChuZu entity = (ChuZu) obj;

				// Only display names are filled in here; p1 to p6 stay -1 until onLoad finds these
				// names in the loaded lists.
				mxiaoqu.setText(entity.getCommunityName()); // 小区

				mquyu.setText(entity.getAreaName()); // 区域

				mshangquan.setText(entity.getCircleName()); // 商圈

				mzongjia.setText(entity.getPriceInfo()); // 租金

				mmianji.setText(entity.getAcreage()); // 面积

				mhuxing.setText(entity.getHouseType()); // 户型

				mleixing.setText(entity.getResidenceTypeName()); // 住宅类型

				Log.v("", entity.getPledge() + ", " + entity.getRentWay());

				mpledgeId.setText(entity.getPledge());

				mrentWayId.setText(entity.getRentWay());

				mloucheng.setText(entity.getFloor()); // 楼层字符串

				mlougao.setText(entity.getFloorHeight()); // 楼高字符串

				mname.setText(entity.getContacts()); // 联系人

				mphone.setText(entity.getPhone()); // 联系方式

				mtitle.setText(entity.getTitle()); // 标题

				mintroduce.setText(entity.getIntroduce()); // 推荐语

				// 加载图片
				for (int i = 0; i < entity.getPhotoItems().length; i++) {

					// One download task per existing photo, each given the grid adapter so the
					// grid can show the result.
					DownloadPhotos dPhotos = new DownloadPhotos(adapter, entity.getPhotoItems()[i]);

					dPhotos.execute();
				}

			}
		}

	}

	/*
	 * 返回按钮的点击事件处理
	 */
	public void back_click(View view) {

		// Clears the shared photo list so the next publish screen does not show this session's
		// photos.
		Bimp.tempSelectBitmap.clear();

		finish();

	}

	/*
	 * 须知点击事件
	 */
	public void know_click(View view) {

		Intent intent = new Intent(this, TZ_PublishKnow.class);

		startActivity(intent);

	}

	/*
	 * 区域点击事件
	 */
	public void quyu_click(View view) {

		// quyuData is read when the adapter is built, so the region list must already be loaded by
		// then.
		if (qu_yuAdapter == null) {

			qu_yuAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.quyuData);

		}

		View convertView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_layout_item3, null);

		// Popup size is two thirds of the root width and half of its height, the same for every
		// pick-list here.
		final Popup2 mPop = new Popup2(this, convertView, R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
				mll.getHeight() / 2);

		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);

		mPop.update();

		/*
		 * 设置标题为 “选择区域”
		 */
		TextView mTitle = (TextView) convertView.findViewById(R.id.title);

		mTitle.setText("选择区域");

		// 关闭图标的点击事件
		ImageView mClose = (ImageView) convertView.findViewById(R.id.close);

		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mPop.dismiss();
			}
		});

		ListView lv1 = (ListView) convertView.findViewById(R.id.listview);
		lv1.setAdapter(qu_yuAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				mPop.dismiss();
				// The list position is the index into quyuData; the same index is later used at
				// submission to read the region id.
				mquyu.setText(TZPublishFilter.quyuData.get(position).getClassName());

				p1 = position;
				// frag is updated together with p1, because it selects which inner circle list
				// shangquan_click and sure_click use.
				frag = position;

				// The old circle belongs to the previous region, so its text is cleared; the
				// required-field check in sure_click then forces a new circle choice.
				mshangquan.setText("");

			}
		});
	}

	/*
	 * 商圈点击事件
	 */
	public void shangquan_click(View view) {

		// A circle list only exists per region, so no popup opens until a region has been chosen.
		if (frag == -1) {

			Toast.makeText(this, "请先选择区域！", Toast.LENGTH_SHORT).show();

		} else {

			// Guards against opening before the circle lists exist; the user is asked to wait and
			// try again.
			if (TZPublishFilter.shangquanData == null) {

				Toast.makeText(this, "商圈数据未加载，请稍候！", Toast.LENGTH_SHORT).show();

				return;
			}

			if (shang_quanAdapter == null) {

				// Shows only the circles of the region at index frag.
				shang_quanAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.shangquanData.get(frag));

			} else {

				shang_quanAdapter.setListData(TZPublishFilter.shangquanData.get(frag));

			}

			View convertView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_layout_item3, null);

			final Popup2 mPop = new Popup2(this, convertView, R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
					mll.getHeight() / 2);

			mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);

			mPop.update();

			/*
			 * 设置标题为 “选择商圈”
			 */
			TextView mTitle = (TextView) convertView.findViewById(R.id.title);

			mTitle.setText("选择商圈");

			// 关闭图标的点击事件
			ImageView mClose = (ImageView) convertView.findViewById(R.id.close);

			mClose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					mPop.dismiss();
				}
			});

			ListView lv1 = (ListView) convertView.findViewById(R.id.listview);
			lv1.setAdapter(shang_quanAdapter);
			lv1.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					mPop.dismiss();

					// p2 indexes into shangquanData.get(frag), so it is only meaningful together
					// with the current frag.
					p2 = position;

					mshangquan.setText(TZPublishFilter.shangquanData.get(frag).get(position).getClassName());
				}
			});

		}

	}

	/*
	 * 户型点击事件
	 */
	public void huxing_click(View view) {

		// House-type list, built lazily from huxingData the same way as the region list.
		if (hu_xingAdapter == null) {

			hu_xingAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.huxingData);

		}

		View convertView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_layout_item3, null);

		final Popup2 mPop = new Popup2(this, convertView, R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
				mll.getHeight() / 2);

		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);

		mPop.update();

		/*
		 * 设置标题为 “选择户型”
		 */
		TextView mTitle = (TextView) convertView.findViewById(R.id.title);

		mTitle.setText("选择户型");

		// 关闭图标的点击事件
		ImageView mClose = (ImageView) convertView.findViewById(R.id.close);

		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mPop.dismiss();
			}
		});

		ListView lv1 = (ListView) convertView.findViewById(R.id.listview);
		lv1.setAdapter(hu_xingAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				mPop.dismiss();

				// p3 is optional at submission; houseTypeId is sent only once it is no longer -1.
				p3 = position;

				mhuxing.setText(TZPublishFilter.huxingData.get(position).getClassName());
			}
		});

	}

	/*
	 * 住宅类型点击事件
	 */
	public void leixing_click(View view) {

		if (zhu_zhai_lei_xingAdapter == null) {

			// Residence-type list, built lazily from leixingData.
			zhu_zhai_lei_xingAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.leixingData);

		}

		View convertView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_layout_item3, null);

		final Popup2 mPop = new Popup2(this, convertView, R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
				mll.getHeight() / 2);

		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);

		mPop.update();

		/*
		 * 设置标题为 “选择住宅类型”
		 */
		TextView mTitle = (TextView) convertView.findViewById(R.id.title);

		mTitle.setText("选择住宅类型");

		// 关闭图标的点击事件
		ImageView mClose = (ImageView) convertView.findViewById(R.id.close);

		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mPop.dismiss();
			}
		});

		ListView lv1 = (ListView) convertView.findViewById(R.id.listview);
		lv1.setAdapter(zhu_zhai_lei_xingAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				mPop.dismiss();

				// p4 maps to residenceTypeId at submission and is optional.
				p4 = position;

				mleixing.setText(TZPublishFilter.leixingData.get(position).getClassName());
			}
		});

	}

	/*
	 * 押金方式点击事件
	 */
	public void yajinfangshi_click(View view) {

		if (ya_jin_fang_shiAdapter == null) {

			// Pledge list, built lazily from pledgeData.
			ya_jin_fang_shiAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.pledgeData);

		}

		View convertView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_layout_item3, null);

		final Popup2 mPop = new Popup2(this, convertView, R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
				mll.getHeight() / 2);

		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);

		mPop.update();

		/*
		 * 设置标题为 “选择押金方式”
		 */
		TextView mTitle = (TextView) convertView.findViewById(R.id.title);

		mTitle.setText("选择押金方式");

		// 关闭图标的点击事件
		ImageView mClose = (ImageView) convertView.findViewById(R.id.close);

		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mPop.dismiss();
			}
		});

		ListView lv1 = (ListView) convertView.findViewById(R.id.listview);
		lv1.setAdapter(ya_jin_fang_shiAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				mPop.dismiss();

				// p5 maps to pledgeId at submission and is optional.
				p5 = position;

				mpledgeId.setText(TZPublishFilter.pledgeData.get(position).getClassName());
			}
		});

	}

	/*
	 * 出租方式点击事件
	 */
	public void chuzufangshi_click(View view) {

		if (chu_zu_fang_shiAdapter == null) {

			// Rent-way list, built lazily from rentWayData.
			chu_zu_fang_shiAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.rentWayData);

		}

		View convertView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_layout_item3, null);

		final Popup2 mPop = new Popup2(this, convertView, R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
				mll.getHeight() / 2);

		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);

		mPop.update();

		/*
		 * 设置标题为 “选择出租方式”
		 */
		TextView mTitle = (TextView) convertView.findViewById(R.id.title);

		mTitle.setText("选择出租方式");

		// 关闭图标的点击事件
		ImageView mClose = (ImageView) convertView.findViewById(R.id.close);

		mClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				mPop.dismiss();
			}
		});

		ListView lv1 = (ListView) convertView.findViewById(R.id.listview);
		lv1.setAdapter(chu_zu_fang_shiAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				mPop.dismiss();

				// p6 maps to rentWayId at submission and is optional.
				p6 = position;

				mrentWayId.setText(TZPublishFilter.rentWayData.get(position).getClassName());

			}
		});

	}

	/** 以下是选择图片的代码 */

	public void Init() {

		// The photo grid shows one cell per selected photo plus a trailing add cell, as
		// GridAdapter lays out.
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);

		// A transparent selector hides the default press highlight on grid cells.
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));

		adapter = new GridAdapter(this);

		noScrollgridview.setAdapter(adapter);

		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				System.out.println("...........................");

				// Only the trailing add cell, whose position equals the photo count, opens the
				// album or camera chooser; tapping an existing photo only logs its position.
				if (arg2 == Bimp.tempSelectBitmap.size()) {

					// 自定义弹出框对象构建

					/*
					 * 整个弹出框的配置
					 */
					View convertView = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);

					Dialog dialog = new Dialog(TZ_Rent_ChuZu_Publish.this, R.style.transparentFrameWindowStyle);

					dialog.setContentView(convertView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));

					Window window = dialog.getWindow();

					// 设置弹出动画
					window.setWindowAnimations(R.style.main_menu_animstyle);

					// 设置显示位置
					final WindowManager.LayoutParams wl = window.getAttributes();

					wl.x = 0;

					// The y offset is set to the display height to push the dialog down to the
					// bottom of the screen, with full width and content height.
					wl.y = getWindowManager().getDefaultDisplay().getHeight();

					// 设置显示宽度
					wl.width = WindowManager.LayoutParams.MATCH_PARENT;

					// 设置显示高度
					wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

					// The edited attributes only take effect once passed back to the dialog.
					dialog.onWindowAttributesChanged(wl);

					dialog.setCanceledOnTouchOutside(true);

					dialog.show();

					/*
					 * “相册”动作按钮的事件监听器
					 */
					Button mAlbum = (Button) convertView.findViewById(R.id.album);

					mAlbum.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							// Sets the album picker's limit to 5, the same cap that GridAdapter
							// and onActivityResult use.
							PublicWay.num = 5;

							Intent intent = new Intent(TZ_Rent_ChuZu_Publish.this, AlbumActivity.class);

							// Passes this activity's class to the album as FromClass.
							intent.putExtra("FromClass", TZ_Rent_ChuZu_Publish.this.getClass());

							startActivity(intent);

							overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);

							dialog.dismiss();
						}
					});

					/*
					 * “照片”动作按钮的事件监听器
					 */
					Button mPhoto = (Button) convertView.findViewById(R.id.photo);

					mPhoto.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							// Starts the camera capture; its result comes back through
							// onActivityResult.
							photo();

							dialog.dismiss();
						}
					});

					/*
					 * “取消”按钮的点击事件
					 */
					Button mCancel = (Button) convertView.findViewById(R.id.cancel);

					mCancel.setOnClickListener(new View.OnClickListener() {

						public void onClick(View v) {

							dialog.dismiss();
						}
					});

				} else {

					System.out.println("arg2=" + arg2);
				}
			}
		});

	}

	public String getString(String s) {
		String path = null;
		if (s == null)
			return "";

		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private boolean shape;
		private int selectedPosition = -1;

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			// Five photos fill the grid with no add cell; otherwise there is one extra cell. For
			// example, 3 photos give 4 cells: positions 0 to 2 are photos and 3 is the add cell.
			return (Bimp.tempSelectBitmap.size() == 5) ? 5 : Bimp.tempSelectBitmap.size() + 1;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Cells are reused through the ViewHolder stored as the view's tag, so findViewById
			// runs only once per inflated cell.
			if (convertView == null) {

				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);

				holder = new ViewHolder();

				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The add cell is the position just past the last photo.
			if (position == Bimp.tempSelectBitmap.size()) {

				holder.image.setImageBitmap(
						BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));

				if (position == 5) {

					holder.image.setVisibility(View.GONE);
				}
			} else {

				// Any other position shows that photo's in-memory bitmap.
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

	}

	@Override
	protected void onRestart() {
		// The album or camera flow may have changed the shared photo list while this screen was
		// stopped, so the grid is redrawn on return.
		adapter.notifyDataSetChanged();
		super.onRestart();
	}

	public void photo() {
		// Capture needs mounted external storage; without it only a toast is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ContentValues values = new ContentValues();
			// Inserts an empty image row to get a content URI for the camera to write the
			// full-size picture into.
			photoUri = this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			System.out.println("-------------------------" + photoUri.toString());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			// The result arrives in onActivityResult under TAKE_PICTURE.
			startActivityForResult(intent, TAKE_PICTURE);
		} else {
			Toast.makeText(this, "没有内存卡不能拍照", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the pending camera URI across recreation; onCreate reads it back under the same
		// key.
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("resultCode=" + resultCode);
		// A result code of 0 is RESULT_CANCELED; the empty MediaStore row inserted by photo is
		// then deleted so no blank image is left behind.
		if (resultCode == 0) {
			getContentResolver().delete(photoUri, null, null);
		} else {
			// 大于5张照片的话，就不能在多添加
			switch (requestCode) {
			case TAKE_PICTURE:

				Bitmap bm = null;

				ContentResolver cr = this.getContentResolver();

				// Looks up the captured image's file path through the DATA column of its
				// MediaStore row.
				Cursor cursor = cr.query(photoUri, null, null, null, null);

				if (cursor != null && cursor.moveToNext()) {

					String photo_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

					// ImageCompress.getimage loads the file from that path into a reduced bitmap.
					bm = ImageCompress.getimage(photo_path);
				}

				cursor.close();

				// A photo is added only when it decoded, fewer than five are already chosen and
				// the result was RESULT_OK, so the cap of five holds for the camera path too.
				if (bm != null && Bimp.tempSelectBitmap.size() < 5 && resultCode == RESULT_OK) {

					// The current time in milliseconds becomes the file name passed to
					// FileUtils.saveBitmap.
					String name = String.valueOf(System.currentTimeMillis());

					FileUtils.saveBitmap(bm, name);

					String SDPATH = Environment.getExternalStorageDirectory() + "/ZHSCPhoto/";

					ImageItem takePhoto = new ImageItem();

					takePhoto.setBitmap(bm);

					// The stored path is the ZHSCPhoto folder on external storage plus the name
					// and .JPEG; sure_click later reloads each photo from this path.
					takePhoto.setImagePath(SDPATH + name + ".JPEG");

					takePhoto.setImageName(name + ".JPEG");

					Bimp.tempSelectBitmap.add(takePhoto);

					// Redraws the grid so the new photo appears and the add cell moves or
					// disappears.
					adapter.notifyDataSetChanged();

					System.out.println("里面有多少张图片" + Bimp.tempSelectBitmap.size());
				}

				break;

			}

		}
	}

	/*
	 * 确认发送按钮点击事件
	 */
	public void sure_click(View view) {

		// Required fields are checked in this order, and the first empty one shows a toast and
		// stops. Floor, floor height, password and the last four pick-lists are optional.
		if (TextUtils.isEmpty(mxiaoqu.getText().toString())) {

			Toast.makeText(this, "小区为必填", Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(mquyu.getText().toString())) {

			Toast.makeText(this, "区域为必填", Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(mshangquan.getText().toString())) {

			Toast.makeText(this, "商圈为必填", Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(mzongjia.getText().toString())) {

			Toast.makeText(this, "租金为必填！", Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(mmianji.getText().toString())) {

			Toast.makeText(this, "面积为必填！", Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(mhuxing.getText().toString())) {

			Toast.makeText(this, "户型为必填！", Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(mtitle.getText().toString())) {

			Toast.makeText(this, "标题为必填！", Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(mintroduce.getText().toString())) {

			Toast.makeText(this, "描述说明为必填！", Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(mname.getText().toString())) {

			Toast.makeText(this, "联系人为必填！", Toast.LENGTH_SHORT).show();

		} else if (TextUtils.isEmpty(mphone.getText().toString())) {

			Toast.makeText(this, "联系电话为必填！", Toast.LENGTH_SHORT).show();

		} else {

			// Non-cancelable progress dialog; handler hides it once the reply or a failure message
			// arrives.
			showNotCancelDialog("发布中，请稍后...");

			// Compression and the upload are blocking work, so they run on a new thread and report
			// back only through handler.
			new Thread() {

				@Override
				public void run() {

					try {

						Map<String, Object> params = new HashMap<String, Object>();

						// Identity comes from shared preferences, with empty strings when no user
						// is stored.
						params.put("userId", sp.getString("memberID", ""));

						params.put("token", sp.getString("token", ""));

						// The password is sent only when it is not blank after trimming.
						if (!TextUtils.isEmpty(mpublish_password.getText().toString().trim())) {

							params.put("sendPsw", mpublish_password.getText().toString().trim());
						}

						// type is always sent as "3".
						params.put("type", "3");

						params.put("title", mtitle.getText().toString());

						params.put("rent", mzongjia.getText().toString());

						// 区域Id
						params.put("areaId", TZPublishFilter.quyuData.get(p1).getClassId());

						// 商圈Id
						params.put("circleId", TZPublishFilter.shangquanData.get(frag).get(p2).getClassId());

						// 户型Id
						if (p3 != -1) {

							// Optional selections are sent only once their index has been set by a
							// click or by onLoad.
							params.put("houseTypeId", TZPublishFilter.huxingData.get(p3).getClassId());
						}

						// 住宅类型ID
						if (p4 != -1) {

							params.put("residenceTypeId", TZPublishFilter.leixingData.get(p4).getClassId());
						}

						// 押金方式
						if (p5 != -1) {

							params.put("pledgeId", TZPublishFilter.pledgeData.get(p5).getClassId());
						}

						// 出租方式ID
						if (p6 != -1) {

							params.put("rentWayId", TZPublishFilter.rentWayData.get(p6).getClassId());
						}

						// 楼层
						if (!TextUtils.isEmpty(mloucheng.getText().toString())) {

							// Floor and floor height are sent only when they are not empty.
							params.put("floor", mloucheng.getText().toString());
						}

						// 楼高
						if (!TextUtils.isEmpty(mlougao.getText().toString())) {

							params.put("floorHeight", mlougao.getText().toString());
						}

						// 面积
						params.put("acreage", mmianji.getText().toString());

						// 小区名称
						params.put("communityName", mxiaoqu.getText().toString());

						// 联系人
						params.put("contacts", mname.getText().toString());

						// 联系电话
						params.put("phone", mphone.getText().toString());

						// 推荐语
						params.put("introduce", mintroduce.getText().toString());

						List<File> files = new ArrayList<File>();

						for (int j = 0; j < Bimp.tempSelectBitmap.size(); j++) {

							// The timestamp plus the loop index keeps file names apart within one
							// upload, even when the clock has not advanced between photos.
							String name = String.valueOf(System.currentTimeMillis()) + "_" + j;

							try {

								// Each chosen photo is reloaded from its stored path and
								// compressed again before upload.
								Bitmap bitmap = ImageCompress
										.getimage(Bimp.tempSelectBitmap.get(j).getImagePath());

								File file = ImageCompress.saveBitmap(bitmap, name);

								files.add(file);

							} catch (IOException e) {

								e.printStackTrace();

								// A single failing photo aborts the whole publish and reports
								// failure, so nothing is sent.
								handler.sendEmptyMessage(0);

								return;
							}

						}

						// Posts params and files together to UploadUrl and returns the reply body
						// as a string.
						String result = UploadUtil.postFile(UploadUrl, params, files);

						System.out.println("发布房屋出租result=" + result);

						Message msg = Message.obtain();

						// The raw reply goes to handler in msg.obj for parsing on the main thread.
						msg.obj = result;

						handler.sendMessage(msg);

					} catch (Exception e) {

						// Any other exception while building params, compressing or posting ends
						// here. Message 0 carries no obj, so handler shows the failure toast.
						e.printStackTrace();

						handler.sendEmptyMessage(0);

					}

				}

			}.start();

		}

	}

	/*
	 * 处理发布的消息
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {

				// 隐藏显示的进度框
				hideProgressDialog();

				// obj is null for the empty failure messages, which the isEmpty check below treats
				// the same as an empty reply.
				String result = (String) msg.obj;

				// An empty or missing reply counts as a failed publish.
				if (TextUtils.isEmpty(result)) {

					Toast.makeText(TZ_Rent_ChuZu_Publish.this, "发布失败", Toast.LENGTH_SHORT).show();

				} else {

					Test.toast(TZ_Rent_ChuZu_Publish.this, result);

					// 整个大的json对象
					JSONObject jsonObject = new JSONObject(result);

					// header的json对象
					JSONObject header = jsonObject.getJSONObject("header");

					// 得到返回的代码
					String code = header.getString("code");

					// 如果成功
					if ("1".equals(code)) {

						// 得到Body
						JSONObject body = new JSONObject(result).getJSONObject("body");

						// 判断是否为空
						if (body.length() == 0) {


							// Code "1" with an empty body: the header message is shown and the
							// screen stays open.
							Toast.makeText(TZ_Rent_ChuZu_Publish.this, header.getString("message"),
									Toast.LENGTH_SHORT).show();

						} else {

							// 判断是否发布成功
							String sucess = body.getString("sucess");

							// 如果成功
							if ("1".equals(sucess)) {

								// Success is when body field sucess is "1". The screen closes and
								// the shared photo list is cleared, so a later publish starts
								// empty.
								Toast.makeText(TZ_Rent_ChuZu_Publish.this, body.getString("message"),
										Toast.LENGTH_SHORT).show();
								// 发布完成，销毁自己
								finish();

								// 清除选中的文件列表，这样发送完再回去之后才能得到正确的列表
								Bimp.tempSelectBitmap.clear();

							} else {

								// When publishing is refused, a non-blank header message wins;
								// otherwise the body message is shown.
								if (!(header.getString("message").trim().isEmpty())) {

									Toast.makeText(TZ_Rent_ChuZu_Publish.this, header.getString("message"),
											Toast.LENGTH_SHORT).show();

								} else {

									Toast.makeText(TZ_Rent_ChuZu_Publish.this, body.getString("message"),
											Toast.LENGTH_SHORT).show();

								}

							}
						}

					} else {

						// Any header code other than "1" gives the generic failure toast.
						Toast.makeText(TZ_Rent_ChuZu_Publish.this, "发布失败", Toast.LENGTH_SHORT).show();
					}
				}

			} catch (Exception e) {

				// Malformed JSON or missing keys land here and also show the generic failure
				// toast.
				e.printStackTrace();

				Toast.makeText(TZ_Rent_ChuZu_Publish.this, "发布失败", Toast.LENGTH_SHORT).show();

			}

		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Hardware back clears the shared photo list like back_click, then default handling closes
		// the screen.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

			Bimp.tempSelectBitmap.clear();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Starts this screen. Passing TiaozaoDetailActivity.class.getName() as from, with a ChuZu as
	 * obj, opens it in edit mode.
	 */
	public static void actionStart(Context context, CommonEntity obj, String from) {

		Intent intent = new Intent(context, TZ_Rent_ChuZu_Publish.class);

		// CommonEntity goes through the Serializable or Parcelable putExtra overload; init casts
		// it back to ChuZu.
		intent.putExtra("obj", obj);

		intent.putExtra("from", from);

		context.startActivity(intent);

	}

	/*
	 * 当界面关闭时动作
	 */
	@Override
	public void onDestroy() {

		// Dismisses a progress dialog still showing when the screen closes mid-upload.
		hideProgressDialog();

		super.onDestroy();
	}

	/*
	 * 异步加载完数据之后，更新界面的参数
	 */
	@Override
	public void onLoad(int type) {

		// Type codes: 1 region, 2 one region's circles, 3 house type, 4 residence type, 7 pledge,
		// 8 rent way. Each case finds the entry whose class name equals the field's current text
		// and restores its index and highlight; with no match the index keeps its old value.
		switch (type) {

		case 1:

			if (qu_yuAdapter == null) {

				qu_yuAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.quyuData);

			}

			// lent is declared in this case but is in scope for the whole switch, so each later
			// case assigns it before use.
			int lent = TZPublishFilter.quyuData.size();

			for (int i = 0; i < lent; i++) {

				String s = TZPublishFilter.quyuData.get(i).getClassName();

				String t = mquyu.getText().toString();

				if (s.equals(t)) {

					p1 = i;

					qu_yuAdapter.setSelectedPosition(i);

					// Setting frag here lets the circle restore, shangquan_click and sure_click
					// use the pre-filled region without a click.
					frag = i;

					break;

				}

			}

			break;

		case 2:

			++shang_quanLoaded;

			// The circle name is matched only after every region's circles have reported. This
			// needs the type 1 callback to have come first; otherwise frag is still -1 and p2
			// stays unset.
			if (shang_quanLoaded == TZPublishFilter.quyuData.size()) {

				if (frag != -1) {

					if (shang_quanAdapter == null) {

						shang_quanAdapter = new TZPublishFilterListAdapter(this,
								TZPublishFilter.shangquanData.get(frag));
					}

					// Only the circles of region frag are searched, because circle names are
					// compared within one region's list.
					lent = TZPublishFilter.shangquanData.get(frag).size();

					for (int i = 0; i < lent; i++) {

						String s = TZPublishFilter.shangquanData.get(frag).get(i).getClassName();

						String t = mshangquan.getText().toString();

						if (s.equals(t)) {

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

				hu_xingAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.huxingData);

			}

			// House type is restored by the same name match into p3.
			lent = TZPublishFilter.huxingData.size();

			for (int i = 0; i < lent; i++) {

				String s = TZPublishFilter.huxingData.get(i).getClassName();

				String t = mhuxing.getText().toString();

				if (s.equals(t)) {

					p3 = i;

					hu_xingAdapter.setSelectedPosition(i);

					break;

				}

			}

			break;

		case 4:
			// 住宅类型

			if (zhu_zhai_lei_xingAdapter == null) {

				zhu_zhai_lei_xingAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.leixingData);

			}

			// Residence type is restored into p4.
			lent = TZPublishFilter.leixingData.size();

			for (int i = 0; i < lent; i++) {

				String s = TZPublishFilter.leixingData.get(i).getClassName();

				String t = mleixing.getText().toString();

				if (s.equals(t)) {

					p4 = i;

					zhu_zhai_lei_xingAdapter.setSelectedPosition(i);

					break;

				}

			}

			break;

		case 7:
			// 押金方式

			if (ya_jin_fang_shiAdapter == null) {

				ya_jin_fang_shiAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.pledgeData);

			}

			// Pledge is restored into p5 by matching the pre-filled pledge text.
			lent = TZPublishFilter.pledgeData.size();

			for (int i = 0; i < lent; i++) {

				String s = TZPublishFilter.pledgeData.get(i).getClassName();

				String t = mpledgeId.getText().toString();

				if (s.equals(t)) {

					p5 = i;

					ya_jin_fang_shiAdapter.setSelectedPosition(i);

					break;

				}

			}

			break;

		case 8:
			// 出租方式

			if (chu_zu_fang_shiAdapter == null) {

				chu_zu_fang_shiAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.rentWayData);

			}

			// Rent way is restored into p6 by matching the pre-filled rent-way text.
			lent = TZPublishFilter.rentWayData.size();

			for (int i = 0; i < lent; i++) {

				String s = TZPublishFilter.rentWayData.get(i).getClassName();

				String t = mrentWayId.getText().toString();

				if (s.equals(t)) {

					p6 = i;

					chu_zu_fang_shiAdapter.setSelectedPosition(i);

					break;

				}

			}

			break;

		}

	}

}
