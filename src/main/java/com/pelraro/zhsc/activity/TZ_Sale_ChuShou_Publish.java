/*
 * Form screen for publishing a home-for-sale listing: it collects text fields, lets the user pick
 * classification values from popup lists, gathers up to five photos and posts everything as a
 * multipart upload. onCreate binds the views, builds the photo grid, optionally prefills the form
 * from an entity passed in the intent, then asks TZPublishFilter to load the option lists; each
 * finished list calls back into onLoad, which matches the prefilled text to an index. Each picker
 * stores the chosen index in a Position field, and sure_click turns those indices back into class
 * ids from TZPublishFilter's static lists. Photos live in the static shared list
 * Bimp.tempSelectBitmap, which the grid reads and which back navigation and a successful publish
 * clear. The upload runs on a worker thread and passes its result string to the activity's handler
 * on the UI thread.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.pelraro.zhsc.entity.Sale_home;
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
import com.pelraro.zhsc.util.StringUtil;
import com.pelraro.zhsc.util.UploadUtil;
import com.pelraro.zhsc.view.Popup2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements TZPublishFilter.OnLoad so the filter loader can report, by a numeric type code, which
 * option list has just arrived.
 */
public class TZ_Sale_ChuShou_Publish extends BaseActivity implements TZPublishFilter.OnLoad{
	private GridView noScrollgridview;
	/**
	 * Photo grid adapter. onRestart and onActivityResult notify it after Bimp.tempSelectBitmap
	 * changes, and init passes it to DownloadPhotos for prefilled photos.
	 */
	protected static GridAdapter adapter;
	/**
	 * Assigned in onCreate from the add-picture drawable; the grid decodes its own copy of that
	 * drawable in getView.
	 */
	public static Bitmap bimap;
	/**
	 * MediaStore row that photo() creates for the camera to write into. It is saved in
	 * onSaveInstanceState and restored in onCreate so onActivityResult can still find the row if
	 * the activity is recreated while the camera is open.
	 */
	private Uri photoUri;
	/**
	 * Request code for the camera intent, matched in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 1;
	/**
	 * Root layout; every picker popup is sized to two thirds of its width and half of its height
	 * and centered on it.
	 */
	private RelativeLayout mll;
	private EditText mquyu;
	private EditText mshangquan;
	private EditText mhuxing;
	private EditText mleixing;
	private EditText mqingkuang;
	private EditText mchaoxiang;
	private EditText mxiaoqu;
	private EditText mzongjia;
	private EditText mmianji;
	private EditText mniandai;
	private EditText mloucheng;
	private EditText mlougao;
	private EditText mname;
	private EditText mphone;
	private EditText mtitle;
	private EditText mintroduce;
	private LinearLayout ll_popup;
	
	private SharedPreferencesUtil sp;
	private CommonEntity obj;

	/**
	 * quyuIndex and quyuPosition are always set together. quyuIndex picks the sub-list of
	 * TZPublishFilter.shangquanData, and quyuPosition indexes quyuData for the areaId. A value of
	 * -1 means no area is known, and shangquan_click refuses to open while quyuIndex is -1.
	 */
	private int quyuIndex = -1;
	private int quyuPosition = -1;
	/**
	 * A value of -1 means nothing is picked. sure_click leaves out the house type, residence type,
	 * finish and orientation ids while their index is -1.
	 */
	private int shangquanPosition = -1;
	private int huxingPosition = -1;
	private int leixingPosition = -1;
	private int qingkuangPosition = -1;
	private int chaoxiangPosition = -1;

	private PopupWindow pop = null;
	/**
	 * Endpoint that sure_click posts the fields and photo files to through UploadUtil.postFile.
	 */
	private String UploadUrl = "http://publish.example/interface/releaseTzInfo.aspx";

	/**发布密码*/
	private EditText mpublish_password;
	/**
	 * Label whose text becomes the prefix of the toast shown when the year field fails validation.
	 */
	private TextView promptYear;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target row after the activity is recreated; see onSaveInstanceState.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		setContentView(R.layout.tz_sale_chushou_publish);
		mll = (RelativeLayout) findViewById(R.id.layout);
		mquyu = (EditText) findViewById(R.id.quyu);
		mshangquan = (EditText) findViewById(R.id.shangquan);
		mhuxing = (EditText) findViewById(R.id.huxing);
		mleixing = (EditText) findViewById(R.id.leixing);
		mqingkuang = (EditText) findViewById(R.id.qingkuang);
		mchaoxiang = (EditText) findViewById(R.id.chaoxiang);
		mxiaoqu = (EditText) findViewById(R.id.xiaoqu);
		mzongjia = (EditText) findViewById(R.id.zongjia);
		mmianji = (EditText) findViewById(R.id.mianji);
		mniandai = (EditText) findViewById(R.id.niandai);
		mloucheng = (EditText) findViewById(R.id.loucheng);
		mlougao = (EditText) findViewById(R.id.lougao);
		mpublish_password = (EditText) findViewById(R.id.publish_password);
		mname = (EditText) findViewById(R.id.name);
		mphone = (EditText) findViewById(R.id.phone);
		mtitle = (EditText) findViewById(R.id.title);
		mintroduce = (EditText) findViewById(R.id.introduce);
		promptYear = (TextView) findViewById(R.id.prompt_year);
		sp = new SharedPreferencesUtil(TZ_Sale_ChuShou_Publish.this);
		Res.init(TZ_Sale_ChuShou_Publish.this);
		// Not read again in this file; GridAdapter decodes the same drawable itself for the add
		// tile.
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
		// Init must run before init, because init hands the grid adapter to DownloadPhotos and
		// that adapter is only created in Init.
		Init();
		init();

		// Starts loading the option lists only after init has prefilled the text fields, so that
		// onLoad can match the loaded names against that text.
		TZPublishFilter.getQuYu(this);
		TZPublishFilter.getChaoXiang(this);
		TZPublishFilter.getHuXing(this);
		TZPublishFilter.getLeiXing(this);
		TZPublishFilter.getQingKuang(this);
	}
	
	/**
	 * Prefills only when the launching intent's from extra equals TiaozaoDetailActivity's class
	 * name; the obj extra is then cast to Sale_home. The selection indices are not set here.
	 * onLoad recovers them later by matching names, and one DownloadPhotos task is started for
	 * each photo item.
	 */
	private void init() {
		String from = getIntent().getStringExtra("from");
		if(from != null && from.equals(TiaozaoDetailActivity.class.getName())){
			obj = (CommonEntity) getIntent().getExtras().get("obj");
			Sale_home entity = (Sale_home) obj;
			mxiaoqu.setText(entity.getCommunityName());
			mquyu.setText(entity.getAreaName());
			mshangquan.setText(entity.getCircleName());
			mzongjia.setText(entity.getPrice());	
			mmianji.setText(entity.getAcreage());
			mniandai.setText(entity.getEra());
			mhuxing.setText(entity.getHouseType());
			mleixing.setText(entity.getResidenceTypeName());
			mqingkuang.setText(entity.getInteriorFinish());
			mchaoxiang.setText(entity.getOrientation());
			mloucheng.setText(entity.getFloor());
			mlougao.setText(entity.getFloorHeight());
			mname.setText(entity.getContacts());
			mphone.setText(entity.getPhone());
			mtitle.setText(entity.getTitle());
			mintroduce.setText(entity.getIntroduce());
			for (int i = 0; i < entity.getPhotoItems().length; i++) {
				DownloadPhotos dPhotos = new DownloadPhotos(adapter,
						entity.getPhotoItems()[i]);
				dPhotos.execute();
			}

		}
	}

	/**
	 * 点击回退
	 * 
	 * @param view
	 */
	public void back_click(View view) {
		// tempSelectBitmap is static and outlives this activity, so it is emptied here; otherwise
		// the next publish screen would start with these photos.
		Bimp.tempSelectBitmap.clear();
		finish();
	}
	
	/**
	 * 点击发布须知
	 * 
	 * @param view
	 */
	public void know_click(View view) {
		Intent intent = new Intent(this,TZ_PublishKnow.class);
		startActivity(intent);
	}

	/**
	 * 点击填写区域
	 * 
	 * @param view
	 */
	private TZPublishFilterListAdapter qu_yuAdapter = null;
	/**
	 * Area picker. The adapter over TZPublishFilter.quyuData is created lazily here or in onLoad
	 * case 1, while the popup content is inflated fresh on each click.
	 */
	public void quyu_click(View view) {
		if(qu_yuAdapter == null){
			qu_yuAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.quyuData);
		}
		LinearLayout mPopContent = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		// Size example: for a 1080 by 1920 root layout the popup is 720 wide and 960 high.
		final Popup2 mPop = new Popup2(this, mPopContent,
				R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
				mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		
		TextView mTitle = (TextView) mPopContent.findViewById(R.id.title);
		mTitle.setText("选择区域");
		ImageView mClose = (ImageView) mPopContent.findViewById(R.id.close);
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		
		ListView lv1 = (ListView) mPopContent.findViewById(R.id.listview);
		lv1.setAdapter(qu_yuAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				qu_yuAdapter.setSelectedPosition(position);
				mPop.dismiss();
				mquyu.setText(TZPublishFilter.quyuData.get(position).getClassName());
				quyuPosition = position;
				quyuIndex = position;
				// The business circle belongs to the previous area, so its text is cleared;
				// shangquanPosition keeps its old value until a new circle is picked.
				mshangquan.setText("");
			}
		});
	}
	
	/**
	 * 点击填写商圈
	 * 
	 * @param view
	 */
	private TZPublishFilterListAdapter shang_quanAdapter = null;
	/**
	 * Business circle picker. shangquanData is a list of lists indexed by area, so an area must be
	 * chosen first and the circle data must already exist. An existing adapter is re-pointed at
	 * the current area's list with setListData rather than rebuilt.
	 */
	public void shangquan_click(View view) {
		if(quyuIndex == -1){
			Toast.makeText(this, "请先选择区域！", Toast.LENGTH_SHORT).show();
		}else if(TZPublishFilter.shangquanData == null){
			Toast.makeText(this, "商圈数据未加载，请稍候！", Toast.LENGTH_SHORT).show();
		}else{
			if(shang_quanAdapter == null){
				shang_quanAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.shangquanData.get(quyuIndex));
			}else{
				shang_quanAdapter.setListData(TZPublishFilter.shangquanData.get(quyuIndex));
			}
			LinearLayout mPopContent = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.popup_layout_item3, null);
			final Popup2 mPop = new Popup2(this, mPopContent,
					R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
					mll.getHeight() / 2);
			mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
			mPop.update();
			
			TextView mTitle = (TextView) mPopContent.findViewById(R.id.title);
			mTitle.setText("选择商圈");
			ImageView mClose = (ImageView) mPopContent.findViewById(R.id.close);
			mClose.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mPop.dismiss();
				}
			});
			
			ListView lv1 = (ListView) mPopContent.findViewById(R.id.listview);
			lv1.setAdapter(shang_quanAdapter);
			lv1.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					shang_quanAdapter.setSelectedPosition(position);
					mPop.dismiss();
					shangquanPosition = position;
					// Reads the name from the area sub-list selected by quyuIndex, the same list
					// the adapter shows.
					mshangquan.setText(TZPublishFilter.shangquanData.get(quyuIndex).get(position).getClassName());
				}
			});
		}
	}

	/**
	 * 点击填写户型
	 * 
	 * @param view
	 */
	private TZPublishFilterListAdapter hu_xingAdapter = null;
	/**
	 * House type picker. It follows the same lazy adapter and popup pattern as the area picker and
	 * records the chosen index in huxingPosition.
	 */
	public void huxing_click(View view) {
		if(hu_xingAdapter == null){
			hu_xingAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.huxingData);
		}
		LinearLayout mPopContent = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this, mPopContent,
				R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
				mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		
		TextView mTitle = (TextView) mPopContent.findViewById(R.id.title);
		mTitle.setText("选择户型");
		ImageView mClose = (ImageView) mPopContent.findViewById(R.id.close);
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		
		ListView lv1 = (ListView) mPopContent.findViewById(R.id.listview);
		lv1.setAdapter(hu_xingAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				hu_xingAdapter.setSelectedPosition(position);
				mPop.dismiss();
				huxingPosition = position;
				mhuxing.setText(TZPublishFilter.huxingData.get(position).getClassName());
			}
		});
	}
	
	/**
	 * 点击填写住宅类型
	 * 
	 * @param view
	 */
	private TZPublishFilterListAdapter zhu_zhai_lei_xingAdapter = null;
	/**
	 * Residence type picker. It follows the same pattern and records the chosen index in
	 * leixingPosition.
	 */
	public void leixing_click(View view) {
		if(zhu_zhai_lei_xingAdapter == null){
			zhu_zhai_lei_xingAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.leixingData);
		}
		LinearLayout mPopContent = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this, mPopContent,
				R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
				mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		
		TextView mTitle = (TextView) mPopContent.findViewById(R.id.title);
		mTitle.setText("选择住宅类型");
		ImageView mClose = (ImageView) mPopContent.findViewById(R.id.close);
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		
		ListView lv1 = (ListView) mPopContent.findViewById(R.id.listview);
		lv1.setAdapter(zhu_zhai_lei_xingAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				zhu_zhai_lei_xingAdapter.setSelectedPosition(position);
				mPop.dismiss();
				leixingPosition = position;
				mleixing.setText(TZPublishFilter.leixingData.get(position).getClassName());
			}
		});
	}
	
	/**
	 * 点击填写装修情况
	 * 
	 * @param view
	 */
	private TZPublishFilterListAdapter zhuang_xiu_qing_kuangAdapter = null;
	/**
	 * Interior finish picker. It follows the same pattern and records the chosen index in
	 * qingkuangPosition.
	 */
	public void qingkuang_click(View view) {
		if(zhuang_xiu_qing_kuangAdapter == null){
			zhuang_xiu_qing_kuangAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.qingkuangData);
		}
		LinearLayout mPopContent = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this, mPopContent,
				R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
				mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		
		TextView mTitle = (TextView) mPopContent.findViewById(R.id.title);
		mTitle.setText("选择装修情况");
		ImageView mClose = (ImageView) mPopContent.findViewById(R.id.close);
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		
		ListView lv1 = (ListView) mPopContent.findViewById(R.id.listview);
		lv1.setAdapter(zhuang_xiu_qing_kuangAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				zhuang_xiu_qing_kuangAdapter.setSelectedPosition(position);
				mPop.dismiss();
				qingkuangPosition = position;
				mqingkuang.setText(TZPublishFilter.qingkuangData.get(position).getClassName());
			}
		});
	}
	
	/**
	 * 点击填写朝向
	 * 
	 * @param view
	 */
	private TZPublishFilterListAdapter chao_xiangAdapter = null;
	/**
	 * Orientation picker. It follows the same pattern and records the chosen index in
	 * chaoxiangPosition.
	 */
	public void chaoxiang_click(View view) {
		if(chao_xiangAdapter == null){
			chao_xiangAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.chaoxiangData);
		}
		LinearLayout mPopContent = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this, mPopContent,
				R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
				mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		
		TextView mTitle = (TextView) mPopContent.findViewById(R.id.title);
		mTitle.setText("选择朝向");
		ImageView mClose = (ImageView) mPopContent.findViewById(R.id.close);
		mClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		
		ListView lv1 = (ListView) mPopContent.findViewById(R.id.listview);
		lv1.setAdapter(chao_xiangAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				chao_xiangAdapter.setSelectedPosition(position);
				mPop.dismiss();
				chaoxiangPosition = position;
				mchaoxiang.setText(TZPublishFilter.chaoxiangData.get(position).getClassName());
			}
		});
	}
	
	//查询条件部分  结束---
	
	public void Init() {

		// Sets up the photo grid. Only the cell whose index equals the photo count, which is the
		// add tile, opens the source dialog; clicks on existing photos just log.
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			@SuppressLint("HandlerLeak")
			public void onItemClick(AdapterView<?> parent, View view, int arg2,
					long arg3) {
				System.out.println("...........................");
				if (arg2 == Bimp.tempSelectBitmap.size()) {
					View dialogView = getLayoutInflater().inflate(
							R.layout.photo_choose_dialog, null);
					final Dialog dialog = new Dialog(
							TZ_Sale_ChuShou_Publish.this,
							R.style.transparentFrameWindowStyle);
					dialog.setContentView(dialogView, new LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					Window window = dialog.getWindow();
					window.setWindowAnimations(R.style.main_menu_animstyle);
					WindowManager.LayoutParams wl = window.getAttributes();
					wl.x = 0;
					// Setting y to the full screen height pushes the dialog to the bottom edge,
					// where it acts as a bottom sheet.
					wl.y = getWindowManager().getDefaultDisplay().getHeight();
					wl.width = LayoutParams.MATCH_PARENT;
					wl.height = LayoutParams.WRAP_CONTENT;
					dialog.onWindowAttributesChanged(wl);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					Button mAlbum = (Button) dialogView
							.findViewById(R.id.album);
					mAlbum.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Sets PublicWay.num to 5 before opening AlbumActivity; five is also
							// the cap that GridAdapter and onActivityResult use.
							PublicWay.num = 5;
							Intent intent = new Intent(
									TZ_Sale_ChuShou_Publish.this,
									AlbumActivity.class);
							intent.putExtra("FromClass",
									TZ_Sale_ChuShou_Publish.this.getClass());
							startActivity(intent);
							overridePendingTransition(
									R.anim.activity_translate_in,
									R.anim.activity_translate_out);
							dialog.dismiss();
						}
					});
					Button mPhoto = (Button) dialogView
							.findViewById(R.id.photo);
					mPhoto.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// photo() launches the camera; the captured image is added in
							// onActivityResult.
							photo();
							dialog.dismiss();
						}
					});
					Button mCancel = (Button) dialogView
							.findViewById(R.id.cancel);
					mCancel.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				} else {
					System.out.println("arg2 = [" + arg2 + "], Bimp.tempSelectBitmap.size() = [" + Bimp.tempSelectBitmap.size() + "]");
				}
			}
		});

	}

	/**
	 * Grid adapter over the shared Bimp.tempSelectBitmap list, with one extra add tile after the
	 * photos while fewer than five are present.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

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
			// Fewer than five photos gives size plus one cells, the last being the add tile;
			// exactly five gives five cells and no add tile. For example, 3 photos give 4 cells
			// and 5 photos give 5 cells.
			return (Bimp.tempSelectBitmap.size() != 5) ? Bimp.tempSelectBitmap
					.size() + 1 : 5;
		}

		/**
		 * Both item and id are simply the position; callers work with Bimp.tempSelectBitmap
		 * directly.
		 */
		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida,
						parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The cell whose index equals the photo count is the add tile and shows the
			// add-picture icon instead of a photo.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 5) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
						.getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}

		/**
		 * Refreshes the activity's static grid adapter on the UI thread when message 1 arrives
		 * from loading.
		 */
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					adapter.notifyDataSetChanged();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Background thread that raises Bimp.max one step at a time toward the size of
		 * tempSelectBitmap. It posts a refresh message for every step and one more when the two
		 * values are equal, then stops.
		 */
		public void loading() {
			new Thread(new Runnable() {
				public void run() {
					while (true) {
						if (Bimp.max == Bimp.tempSelectBitmap.size()) {
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
							break;
						} else {
							Bimp.max += 1;
							Message message = new Message();
							message.what = 1;
							handler.sendMessage(message);
						}
					}
				}
			}).start();
		}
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

	/**
	 * Returning from AlbumActivity or another screen, the shared photo list may have changed, so
	 * the grid is redrawn.
	 */
	protected void onRestart() {
		adapter.notifyDataSetChanged();
		super.onRestart();
	}

	/**
	 * Only when external storage is mounted: it inserts an empty MediaStore image row to get a
	 * content Uri, asks the camera to write the full-size picture there, and waits for
	 * TAKE_PICTURE in onActivityResult.
	 */
	public void photo() {
		// 如果有sd卡
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ContentValues values = new ContentValues();
			photoUri = this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			System.out.println("-------------------------"
					+ photoUri.toString());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, TAKE_PICTURE);
		} else {
			Toast.makeText(this, "没有内存卡不能拍照", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Keeps the camera target row across recreation; it is read back in onCreate.
		outState.putParcelable("photoUri", photoUri);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("resultCode=" + resultCode);
		// A result code of 0 (RESULT_CANCELED) means no picture was taken, so the empty MediaStore
		// row inserted by photo() is deleted.
		if (resultCode == 0) {
			getContentResolver().delete(photoUri, null, null);
		} else {
			switch (requestCode) {
			case TAKE_PICTURE:
				Bitmap bm = null;
				ContentResolver cr = this.getContentResolver();
				// Looks up the file path of the row the camera wrote through its DATA column, then
				// loads a compressed bitmap from that path.
				Cursor cursor = cr.query(photoUri, null, null, null, null);
				if(cursor != null && cursor.moveToNext()){
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					bm = ImageCompress.getimage(path);
				}
				if(cursor != null){
					cursor.close();
				}
				// A photo is added only if it decoded, fewer than five are held and the camera
				// returned -1 (RESULT_OK). For example, with 4 photos held a fifth is accepted,
				// and with 5 held the capture is dropped.
				if (bm != null && (Bimp.tempSelectBitmap.size() < 5) && resultCode == -1) {
					String fileName = String.valueOf(System.currentTimeMillis());
					FileUtils.saveBitmap(bm, fileName);
					// The item's path is built as external storage plus /ZHSCPhoto/ plus the
					// timestamp name and .JPEG; sure_click later reloads each photo from this
					// path.
					String SDPATH = Environment.getExternalStorageDirectory()
							+ "/ZHSCPhoto/";
					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bm);
					takePhoto.setImagePath(SDPATH + fileName + ".JPEG");
					takePhoto.setImageName(fileName + ".JPEG");
					Bimp.tempSelectBitmap.add(takePhoto);
					adapter.notifyDataSetChanged();
					System.out.println("里面有多少张图片"+Bimp.tempSelectBitmap.size());
				}
				break;
			}
		}
	}

	/**
	 * 点击发布确定
	 * 
	 * @param view
	 */
	public void sure_click(View view) {
		// Checks the required fields in a fixed order and reports only the first empty one. The
		// year is optional but must pass StringUtil.validateYear when it is filled in. After that
		// a non-cancelable progress dialog is shown and the upload runs on a new thread.
		if(TextUtils.isEmpty(mxiaoqu.getText().toString())){
			Toast.makeText(this, "小区为必填", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(mquyu.getText().toString())){
			Toast.makeText(this, "区域为必填", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(mshangquan.getText().toString())){
			Toast.makeText(this, "商圈为必填", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(mzongjia.getText().toString())){
			Toast.makeText(this, "总价为必填！", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(mmianji.getText().toString())){
			Toast.makeText(this, "面积为必填！", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(mhuxing.getText().toString())){
			Toast.makeText(this, "户型为必填！", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(mtitle.getText().toString())){
			Toast.makeText(this, "标题为必填！", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(mintroduce.getText().toString())){
			Toast.makeText(this, "描述说明为必填！", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(mname.getText().toString())){
			Toast.makeText(this, "联系人为必填！", Toast.LENGTH_SHORT).show();
		}else if(TextUtils.isEmpty(mphone.getText().toString())){
			Toast.makeText(this, "联系电话为必填！", Toast.LENGTH_SHORT).show();
		}else{
			String year = mniandai.getText().toString();
			if(!year.isEmpty()){
				if(!StringUtil.validateYear(year)){
					String prompt = promptYear.getText().toString();
					Toast.makeText(TZ_Sale_ChuShou_Publish.this, prompt+"格式有误！", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			showNotCancelDialog("发布中，请稍后...");
			new Thread(){
				public void run() {
					try {
		                // userId and token come from shared preferences and default to empty
		                // strings; sendPsw is sent only when the trimmed password is not empty,
		                // and type is always 1.
		                Map<String, Object> params = new HashMap<String, Object>();
						params.put("userId", sp.getString("memberID", ""));
						params.put("token", sp.getString("token", ""));
						if(!TextUtils.isEmpty(mpublish_password.getText().toString().trim())){
							params.put("sendPsw", mpublish_password.getText().toString().trim());
						}
						params.put("type", "1");
		                params.put("title", mtitle.getText().toString());
		                params.put("price", mzongjia.getText().toString());
					   
						if(!TextUtils.isEmpty(mniandai.getText().toString()))params.put("era", mniandai.getText().toString());
						// Area and circle ids are always sent, looked up by the stored indices in
						// TZPublishFilter's static lists; the remaining ids are sent only when
						// their index is not -1.
						params.put("areaId", TZPublishFilter.quyuData.get(quyuPosition).getClassId());
						params.put("circleId", TZPublishFilter.shangquanData.get(quyuIndex).get(shangquanPosition).getClassId());
						if(huxingPosition != -1)params.put("houseTypeId", TZPublishFilter.huxingData.get(huxingPosition).getClassId());
						if(leixingPosition != -1)params.put("residenceTypeId", TZPublishFilter.leixingData.get(leixingPosition).getClassId());
						if(qingkuangPosition != -1)params.put("interiorFinishId", TZPublishFilter.qingkuangData.get(qingkuangPosition).getClassId());
						if(chaoxiangPosition != -1)params.put("orientationId", TZPublishFilter.chaoxiangData.get(chaoxiangPosition).getClassId());
						if(!TextUtils.isEmpty(mloucheng.getText().toString()))params.put("floor", mloucheng.getText().toString());
						if(!TextUtils.isEmpty(mlougao.getText().toString()))params.put("floorHeight", mlougao.getText().toString());
						if(!TextUtils.isEmpty(mmianji.getText().toString()))params.put("acreage", mmianji.getText().toString());
					   
						params.put("communityName", mxiaoqu.getText().toString());
						params.put("contacts", mname.getText().toString());
						params.put("phone", mphone.getText().toString());
						params.put("introduce", mintroduce.getText().toString());
						List<File> files=new ArrayList<File>();
						// Each photo is reloaded from its stored path, recompressed and saved
						// under a name like timestamp_0, timestamp_1. An IOException hides the
						// dialog and is rethrown to the outer catch.
						for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
							String fileName = String.valueOf(System.currentTimeMillis()) + "_" + i;
							Bitmap bitmap;
							try {
								bitmap = ImageCompress.getimage(Bimp.tempSelectBitmap.get(i).getImagePath());
								File file = ImageCompress.saveBitmap(bitmap, fileName);
								files.add(file);
							} catch (IOException e) {
								hideProgressDialog();
								e.printStackTrace();
								throw e;
							}
						}
						// Blocks this worker thread until the server answers; the result string
						// goes to the UI thread through handler.
						String result = UploadUtil.postFile(UploadUrl,params,files);
						Log.v("", "result = ["+result+"]");
						System.out.println("发布房屋出售result="+result);
		                Message message = Message.obtain();
		                message.obj = result;
			            handler.sendMessage(message);
					} catch (Exception e) {
						hideProgressDialog();
						e.printStackTrace();
						// An empty message leaves obj null, which handleMessage treats as a failed
						// publish.
						handler.sendMessage(Message.obtain());
					}
				};
			}.start();
		}
	}

	/**
	 * Runs on the main thread. A null or empty result gives a failure toast. Otherwise the JSON
	 * must have a header whose code is 1, or the publish fails. An empty body toasts the header
	 * message. If body.sucess is 1, the body message is shown, the screen closes and the shared
	 * photos are cleared; if not, the header message is shown unless it is blank, in which case
	 * the body message is used. Any parse error also ends in the failure toast.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			try {
			   hideProgressDialog();
			   String result = (String) msg.obj;
			   if(TextUtils.isEmpty(result)){
				   hideProgressDialog();
				   Toast.makeText(TZ_Sale_ChuShou_Publish.this, "发布失败", Toast.LENGTH_SHORT).show();
			   }else{
				   Test.toast(TZ_Sale_ChuShou_Publish.this, result);
				   JSONObject obj = new JSONObject(result).getJSONObject("header");
				   if("1".equals(obj.getString("code"))){
				      JSONObject obj2 = new JSONObject(result).getJSONObject("body");
				      if(obj2.length() == 0){
				    	  Toast.makeText(TZ_Sale_ChuShou_Publish.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
				      }else{
				    	  if("1".equals(obj2.getString("sucess"))){
				    		  Toast.makeText(TZ_Sale_ChuShou_Publish.this, obj2.getString("message"), Toast.LENGTH_SHORT).show();
				    		  finish();
				    		  Bimp.tempSelectBitmap.clear();
				    	  }else{
				    		  if(obj.getString("message").trim().isEmpty()){
				    			  Toast.makeText(TZ_Sale_ChuShou_Publish.this, obj2.getString("message"), Toast.LENGTH_SHORT).show();
				    		  }else{
				    			  Toast.makeText(TZ_Sale_ChuShou_Publish.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
				    		  }
				    	  }
				      }
				   }else{
				      hideProgressDialog();
				      Toast.makeText(TZ_Sale_ChuShou_Publish.this, "发布失败", Toast.LENGTH_SHORT).show();
				   }
			   }
			} catch (Exception e) {
				hideProgressDialog();
				e.printStackTrace();
				Toast.makeText(TZ_Sale_ChuShou_Publish.this, "发布失败", Toast.LENGTH_SHORT).show();
			}
		};
	};

	/**
	 * The back key clears the static photo list, as back_click does, before the default handling
	 * finishes the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Bimp.tempSelectBitmap.clear();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 跳转的静态函数
	 * @param context
	 */
	public static void actionStart(Context context,CommonEntity obj,String from){
		// init prefills only when from equals TiaozaoDetailActivity's class name, and obj must
		// then be a Sale_home.
		Intent intent = new Intent(context, TZ_Sale_ChuShou_Publish.class);
		intent.putExtra("obj", obj);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}

	/**
	 * Type codes, judged by the list each case reads: 1 is area, 2 is circles, 3 is house type, 4
	 * is residence type, 5 is interior finish and 6 is orientation. Each case creates its adapter
	 * if needed and takes the first entry whose name equals the field's current text, recording
	 * its index. This restores the indices for a prefilled form; with no match, the index keeps
	 * its previous value.
	 */
	@Override
	public void onLoad(int type) {
		switch (type) {
			case 1:
				if(qu_yuAdapter == null){
					qu_yuAdapter = new TZPublishFilterListAdapter(this,
							TZPublishFilter.quyuData);
				}
				int lent = TZPublishFilter.quyuData.size();
				for (int i = 0; i < lent; i++) {
					if (TZPublishFilter.quyuData.get(i).getClassName()
							.equals(mquyu.getText().toString())) {
						quyuPosition = i;
						qu_yuAdapter.setSelectedPosition(i);
						quyuIndex = i;
						break;
					}
				}
				break;
			case 2:
				Log.v("", "onLoad(int)::case 2");
				// Case 2 counts callbacks and matches the circle only once the count equals the
				// number of areas and an area is already known. For example, with 8 areas the
				// eighth case-2 callback does the matching.
				shangquanLoaded++;
				if (shangquanLoaded == TZPublishFilter.quyuData.size() && quyuIndex != -1) {
					if (shang_quanAdapter == null) {
						shang_quanAdapter = new TZPublishFilterListAdapter(
								this,
								TZPublishFilter.shangquanData.get(quyuIndex));
					}
					lent = TZPublishFilter.shangquanData.get(quyuIndex).size();
					for (int i = 0; i < lent; i++) {
						if (TZPublishFilter.shangquanData.get(quyuIndex).get(i).getClassName()
								.equals(mshangquan.getText().toString())) {
							shangquanPosition = i;
							shang_quanAdapter.setSelectedPosition(i);
							break;
						}
					}
				}
				break;
			case 3:
				Log.v("", "onLoad(int)::case 3");
				if(hu_xingAdapter == null){
					hu_xingAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.huxingData);
				}
				lent = TZPublishFilter.huxingData.size();
				for (int i = 0; i < lent; i++) {
					if (TZPublishFilter.huxingData.get(i).getClassName()
							.equals(mhuxing.getText().toString())) {
						huxingPosition = i;
						hu_xingAdapter.setSelectedPosition(i);
						break;
					}
				}
				break;
			case 4:
				Log.v("", "onLoad(int)::case 4");
				if(zhu_zhai_lei_xingAdapter == null){
					zhu_zhai_lei_xingAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.leixingData);
				}
				lent = TZPublishFilter.leixingData.size();
				for (int i = 0; i < lent; i++) {
					if (TZPublishFilter.leixingData.get(i).getClassName()
							.equals(mleixing.getText().toString())) {
						leixingPosition = i;
						zhu_zhai_lei_xingAdapter.setSelectedPosition(i);
						break;
					}
				}
				break;
			case 5:
				Log.v("", "onLoad(int)::case 5");
				if(zhuang_xiu_qing_kuangAdapter == null){
					zhuang_xiu_qing_kuangAdapter = new TZPublishFilterListAdapter(
							this,
							TZPublishFilter.qingkuangData);
				}
				lent = TZPublishFilter.qingkuangData.size();
				for (int i = 0; i < lent; i++) {
					if (TZPublishFilter.qingkuangData.get(i).getClassName()
							.equals(mqingkuang.getText()
									.toString())) {
						qingkuangPosition = i;
						zhuang_xiu_qing_kuangAdapter.setSelectedPosition(i);
						break;
					}
				}
				break;
			case 6:
				Log.v("", "onLoad(int)::case 6");
				if(chao_xiangAdapter == null){
					chao_xiangAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.chaoxiangData);
				}
				lent = TZPublishFilter.chaoxiangData.size();
				for (int i = 0; i < lent; i++) {
					if (TZPublishFilter.chaoxiangData.get(i)
							.getClassName()
							.equals(mchaoxiang.getText().toString())) {
						chaoxiangPosition = i;
						chao_xiangAdapter.setSelectedPosition(i);
						break;
					}
				}
				break;
		}
	}
	
	/**
	 * Number of case-2 callbacks received so far; it is compared with the number of areas and is
	 * never reset.
	 */
	private int shangquanLoaded = 0;
	
	@Override
	public void onDestroy() {
		// Dismisses any progress dialog left over from sure_click before the activity is
		// destroyed.
		hideProgressDialog();
		super.onDestroy();
	}
}
