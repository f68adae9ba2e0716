/*
 * Runs a publish form: the user fills text fields, picks a quyu, a shangquan within that quyu and
 * a service type from popup lists, attaches up to five photos, and posts everything as a multipart
 * upload. onCreate binds the views, builds the photo grid and starts TZPublishFilter loads, whose
 * results come back through onLoad to turn prefilled names into list positions. The popup handlers
 * and onLoad share the position fields and frag, which sure_click later uses to look up ids.
 * Photos live in the static Bimp.tempSelectBitmap list, which is cleared on back, on the back key
 * and after a successful publish.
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
import com.pelraro.zhsc.entity.CommonEntity;
import com.pelraro.zhsc.entity.Local;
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

/**
 * Implements TZPublishFilter.OnLoad so the filter loads started in onCreate can report back by
 * type code to onLoad.
 */
public class TZ_Local_ChuShou_Publish extends BaseActivity implements
		TZPublishFilter.OnLoad {
	private GridView noScrollgridview;
	private GridAdapter adapter;
	private LinearLayout ll_popup;
	/**
	 * Request code passed to startActivityForResult in photo() and matched again in
	 * onActivityResult.
	 */
	private static final int TAKE_PICTURE = 1;
	public static Bitmap bimap;
	private RelativeLayout mll;
	private EditText mquyu, mshangquan, mserviceType, mpublish_password, mname,
			mphone, mtitle, mintroduce;
	/**
	 * MediaStore row the camera writes into; it is saved in onSaveInstanceState and restored in
	 * onCreate so it survives the activity being recreated while the camera app is in front.
	 */
	private Uri photoUri;
	/**
	 * Index of the chosen quyu, used as the outer index into TZPublishFilter.shangquanData; -1
	 * means none is chosen yet, and shangquan_click refuses to open while it is -1.
	 */
	private int frag = -1;
	/**
	 * Positions in the three filter lists; -1 means not chosen, and a -1 service type makes
	 * sure_click leave serviceTypeId out of the request.
	 */
	private int selectedQuYuPosition = -1, selectedShangQuanPosition = -1,
			selectedServiceTypePosition = -1;
	private PopupWindow pop = null;
	private CommonEntity obj;
	private String UploadUrl = "https://api.example/interface/releaseTzInfo.aspx";
	private SharedPreferencesUtil sp;
	private TZPublishFilterListAdapter qu_yuAdapter = null,
			shang_quanAdapter = null, fu_wu_lei_xingAdapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera target before any result can arrive, since onActivityResult reads
		// photoUri.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		setContentView(R.layout.tz_local_chushou_publish);
		mll = (RelativeLayout) findViewById(R.id.layout);
		mquyu = (EditText) findViewById(R.id.quyu);
		mshangquan = (EditText) findViewById(R.id.shangquan);
		mserviceType = (EditText) findViewById(R.id.serviceType);
		mpublish_password = (EditText) findViewById(R.id.publish_password);
		mname = (EditText) findViewById(R.id.name);
		mphone = (EditText) findViewById(R.id.phone);
		mtitle = (EditText) findViewById(R.id.title);
		mintroduce = (EditText) findViewById(R.id.introduce);
		sp = new SharedPreferencesUtil(this);
		Res.init(this);
		bimap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_addpic_unfocused);
		// Init must run before init, because init hands the grid adapter created in Init to each
		// DownloadPhotos task.
		Init();
		init();

		// These loads finish later; the prefilled names set in init are matched to list positions
		// in onLoad.
		TZPublishFilter.getQuYu(this);
		TZPublishFilter.getServiceType(this);

	}

	/**
	 * Counts type 2 callbacks in onLoad; shangquan positions are resolved only once it equals the
	 * number of quyu entries.
	 */
	private int shang_quanLoaded = 0;

	/**
	 * Prefills the form only when the "from" extra equals TiaozaoDetailActivity's class name, and
	 * then casts the "obj" extra to Local, so that caller must pass a Local. Only texts are set
	 * here; the matching list positions are found by name in onLoad, and one DownloadPhotos task
	 * is started per photo item.
	 */
	private void init() {
		String from = getIntent().getStringExtra("from");
		if (from != null && from.equals(TiaozaoDetailActivity.class.getName())) {
			obj = (CommonEntity) getIntent().getExtras().get("obj");
			Local entity = (Local) obj;
			mquyu.setText(entity.getAreaName());
			mshangquan.setText(entity.getCircleName());
			mserviceType.setText(entity.getServiceTypeName());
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
	 * Clears the shared photo list so the next opening of a publish screen starts with no photos.
	 */
	public void back_click(View view) {
		Bimp.tempSelectBitmap.clear();
		finish();
	}

	public void know_click(View view) {
		Intent intent = new Intent(this, TZ_PublishKnow.class);
		startActivity(intent);
	}

	/**
	 * The list adapter is created once and reused. The popup is sized from the root layout, e.g. a
	 * 1080 by 1920 layout gives 1080*2/3 = 720 by 1920/2 = 960.
	 */
	public void quyu_click(View view) {
		if (qu_yuAdapter == null)
			qu_yuAdapter = new TZPublishFilterListAdapter(this,
					TZPublishFilter.quyuData);

		final LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this, layout,
				R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
				mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();

		((TextView) layout.findViewById(R.id.title)).setText("选择区域");
		ImageView mClose = (ImageView) layout.findViewById(R.id.close);
		mClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		ListView lv1 = (ListView) layout.findViewById(R.id.listview);
		lv1.setAdapter(qu_yuAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Picking a quyu sets both its position and frag, and empties the shangquan text
				// because that choice belonged to the previous quyu.
				mPop.dismiss();
				mquyu.setText(TZPublishFilter.quyuData.get(position)
						.getClassName());
				selectedQuYuPosition = position;
				frag = position;
				mshangquan.setText("");
			}
		});
	}

	/**
	 * Two guards run in order: no quyu chosen yet, then shangquan data not yet loaded. Otherwise
	 * the existing adapter is switched to the rows for frag via setListData rather than rebuilt.
	 */
	public void shangquan_click(View view) {
		if (frag == -1) {
			Toast.makeText(this, "请先选择区域！", Toast.LENGTH_SHORT).show();
		} else if (TZPublishFilter.shangquanData == null) {
			Toast.makeText(this, "商圈数据未加载，请稍候！", Toast.LENGTH_SHORT).show();
		} else {
			if (shang_quanAdapter == null)
				shang_quanAdapter = new TZPublishFilterListAdapter(this,
						TZPublishFilter.shangquanData.get(frag));
			else
				shang_quanAdapter
						.setListData(TZPublishFilter.shangquanData.get(frag));

			final LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
					.inflate(R.layout.popup_layout_item3, null);
			final Popup2 mPop = new Popup2(this, layout,
					R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
					mll.getHeight() / 2);
			mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
			mPop.update();

			((TextView) layout.findViewById(R.id.title)).setText("选择商圈");
			ImageView mClose = (ImageView) layout.findViewById(R.id.close);
			mClose.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mPop.dismiss();
				}
			});
			ListView lv1 = (ListView) layout.findViewById(R.id.listview);
			lv1.setAdapter(shang_quanAdapter);
			lv1.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mPop.dismiss();
					selectedShangQuanPosition = position;
					// The name is read from the sublist of the current frag, the same list the
					// adapter shows.
					mshangquan.setText(TZPublishFilter.shangquanData.get(frag)
							.get(position).getClassName());
				}
			});
		}
	}

	/**
	 * Same popup pattern as quyu_click, over serviceTypeData; the adapter is built once and
	 * reused.
	 */
	public void serviceType_click(View view) {
		if (fu_wu_lei_xingAdapter == null)
			fu_wu_lei_xingAdapter = new TZPublishFilterListAdapter(this,
					TZPublishFilter.serviceTypeData);

		final LinearLayout layout = (LinearLayout) LayoutInflater.from(this)
				.inflate(R.layout.popup_layout_item3, null);
		final Popup2 mPop = new Popup2(this, layout,
				R.id.popup_layout_item3, mll.getWidth() * 2 / 3,
				mll.getHeight() / 2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();

		((TextView) layout.findViewById(R.id.title)).setText("选择服务类型");
		ImageView mClose = (ImageView) layout.findViewById(R.id.close);
		mClose.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPop.dismiss();
			}
		});
		ListView lv1 = (ListView) layout.findViewById(R.id.listview);
		lv1.setAdapter(fu_wu_lei_xingAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mPop.dismiss();
				mserviceType.setText(TZPublishFilter.serviceTypeData
						.get(position).getClassName());
				selectedServiceTypePosition = position;
			}
		});
	}

	/**
	 * Wires the photo grid. A tap on the cell whose position equals the number of selected photos
	 * is the add cell and opens a bottom dialog offering album, camera or cancel; taps on photo
	 * cells only log.
	 */
	public void Init() {

		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				System.out.println("...........................");
				if (arg2 == Bimp.tempSelectBitmap.size()) {
					View view = getLayoutInflater().inflate(
							R.layout.photo_choose_dialog, null);
					final Dialog dialog = new Dialog(
							TZ_Local_ChuShou_Publish.this,
							R.style.transparentFrameWindowStyle);
					dialog.setContentView(view, new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					Window window = dialog.getWindow();
					window.setWindowAnimations(R.style.main_menu_animstyle);

					WindowManager.LayoutParams wl = window.getAttributes();
					wl.x = 0;
					// Setting y to the screen height pushes the dialog to the bottom edge of the
					// screen.
					wl.y = getWindowManager().getDefaultDisplay().getHeight();
					wl.width = LayoutParams.MATCH_PARENT;
					wl.height = LayoutParams.WRAP_CONTENT;
					dialog.onWindowAttributesChanged(wl);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();

					Button mAlbum = (Button) view.findViewById(R.id.album);
					mAlbum.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tells the album screen the selection limit, matching the five-photo
							// cap of the grid and of onActivityResult.
							PublicWay.num = 5;
							Intent intent = new Intent(
									TZ_Local_ChuShou_Publish.this,
									AlbumActivity.class);
							intent.putExtra("FromClass",
									TZ_Local_ChuShou_Publish.this.getClass());
							startActivity(intent);
							overridePendingTransition(
									R.anim.activity_translate_in,
									R.anim.activity_translate_out);
							dialog.dismiss();
						}
					});

					Button mPhoto = (Button) view.findViewById(R.id.photo);
					mPhoto.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							photo();
							dialog.dismiss();
						}
					});

					Button mCancel = (Button) view.findViewById(R.id.cancel);
					mCancel.setOnClickListener(new OnClickListener() {
						@Override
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

	/**
	 * Grid adapter over Bimp.tempSelectBitmap: one cell per photo plus a trailing add cell, capped
	 * at five. For example 3 photos give 4 cells, positions 0 to 2 show photos and 3 is the add
	 * cell; 5 photos give 5 cells and no add cell.
	 */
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
			return (Bimp.tempSelectBitmap.size() == 5) ? 5
					: Bimp.tempSelectBitmap.size() + 1;
		}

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

		/**
		 * Uses the ViewHolder tag so a recycled cell skips findViewById; the position decides
		 * between the add icon and a stored bitmap.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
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
	 * Refreshes the grid so it reflects the shared photo list after returning from another
	 * activity.
	 */
	protected void onRestart() {
		adapter.notifyDataSetChanged();
		super.onRestart();
	}

	/**
	 * Inserts an empty MediaStore image row and asks the camera to write into it, keeping its uri
	 * in photoUri for onActivityResult. Without mounted external storage it only shows a toast.
	 */
	public void photo() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			ContentValues values = new ContentValues();
			photoUri = this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			System.out
					.println("-------------------------" + photoUri.toString());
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
		outState.putParcelable("photoUri", photoUri);
	}

	/**
	 * resultCode 0 is RESULT_CANCELED, so the empty row created in photo() is deleted. Otherwise
	 * the file path is read from the row's DATA column, compressed by ImageCompress.getimage,
	 * saved under a timestamp name, and added as an ImageItem only if a bitmap came back, fewer
	 * than five photos are held and the result is RESULT_OK.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("resultCode=" + resultCode);
		if (resultCode == 0) {
			getContentResolver().delete(photoUri, null, null);
		} else
			switch (requestCode) {
			case TAKE_PICTURE:
				ContentResolver cr = getContentResolver();
				Cursor cursor = cr.query(photoUri, null, null, null, null);
				Bitmap bm = null;
				if (cursor != null && cursor.moveToNext()) {
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					bm = ImageCompress.getimage(path);
				}
				cursor.close();
				if (bm != null && Bimp.tempSelectBitmap.size() < 5 && resultCode == RESULT_OK) {
					String fileName = String.valueOf(System.currentTimeMillis());
					FileUtils.saveBitmap(bm, fileName);
					String SDPATH = Environment.getExternalStorageDirectory()
							+ "/ZHSCPhoto/";
					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bm);
					// The recorded path is external storage plus "/ZHSCPhoto/" plus the name plus
					// ".JPEG"; sure_click reads photos back from this path.
					takePhoto.setImagePath(SDPATH + fileName + ".JPEG");
					takePhoto.setImageName(fileName + ".JPEG");
					Bimp.tempSelectBitmap.add(takePhoto);
					adapter.notifyDataSetChanged();
					System.out.println("里面有多少张图片"
							+ Bimp.tempSelectBitmap.size());
				}
				break;
			}
	}

	/**
	 * Validates fields in a fixed order and toasts only the first empty one; the publish password
	 * is optional. On success it shows a non-cancelable dialog and builds the request on a
	 * background thread, with "type" always "9".
	 */
	public void sure_click(View view) {
		if (TextUtils.isEmpty(mquyu.getText().toString()))
			Toast.makeText(this, "区域为必填", Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(mshangquan.getText().toString()))
			Toast.makeText(this, "商圈为必填", Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(mserviceType.getText().toString()))
			Toast.makeText(this, "服务类型为必填", Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(mtitle.getText().toString()))
			Toast.makeText(this, "标题为必填！", Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(mintroduce.getText().toString()))
			Toast.makeText(this, "描述说明为必填！", Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(mname.getText().toString()))
			Toast.makeText(this, "联系人为必填！", Toast.LENGTH_SHORT).show();
		else if (TextUtils.isEmpty(mphone.getText().toString()))
			Toast.makeText(this, "联系电话为必填！", Toast.LENGTH_SHORT).show();
		else {
			showNotCancelDialog("发布中，请稍后...");
			new Thread() {
				public void run() {
					try {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("userId", sp.getString("memberID", ""));
						params.put("token", sp.getString("token", ""));
						if (!TextUtils
								.isEmpty(mpublish_password.getText().toString()
										.trim()))
							params.put("sendPsw", mpublish_password.getText()
									.toString().trim());
						params.put("type", "9");
						params.put("title", mtitle.getText().toString());
						if (selectedServiceTypePosition != -1)
							params.put("serviceTypeId",
									TZPublishFilter.serviceTypeData
											.get(selectedServiceTypePosition)
											.getClassId());
						// areaId and circleId are looked up by the stored positions, so these
						// lists must still be loaded and a shangquan picked for the current frag.
						params.put("areaId", TZPublishFilter.quyuData.get(
								selectedQuYuPosition).getClassId());
						params.put("circleId", TZPublishFilter.shangquanData
								.get(frag).get(selectedShangQuanPosition)
								.getClassId());
						params.put("contacts", mname.getText().toString());
						params.put("phone", mphone.getText().toString());
						params.put("introduce", mintroduce.getText().toString());
						List<File> files = new ArrayList<File>();
						// Each photo is recompressed from its stored path. An IOException fails
						// the publish.
						for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
							// The index suffix keeps names distinct when several photos are saved
							// in the same millisecond, e.g. T_0, T_1 for timestamp T.
							String fileName = String.valueOf(System
									.currentTimeMillis()) + "_" + i;
							try {
								File file = ImageCompress.saveBitmap(
										ImageCompress.getimage(Bimp.tempSelectBitmap
												.get(i).getImagePath()),
										fileName);
								files.add(file);
							} catch (IOException e) {
								e.printStackTrace();
								throw e;
							}
						}
						// The raw response goes to the handler as msg.obj; any exception instead
						// sends an empty message, whose null obj the handler treats as failure.
						String result = UploadUtil.postFile(UploadUrl, params,
								files);
						System.out.println("发布本地服务出售result=" + result);
						Message message = Message.obtain();
						message.obj = result;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						handler.sendEmptyMessage(0);
					}
				}
			}.start();
		}
	}

	/**
	 * Built as a field during construction on the main thread, so handleMessage runs there and may
	 * touch views. It hides the progress dialog first, then reads the response JSON.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				hideProgressDialog();
				String message = (String) msg.obj;
				if (TextUtils.isEmpty(message))
					Toast.makeText(TZ_Local_ChuShou_Publish.this, "发布失败", Toast.LENGTH_SHORT).show();
				else {
					Test.toast(TZ_Local_ChuShou_Publish.this, message);
					JSONObject obj = new JSONObject(message)
							.getJSONObject("header");
					// Only header code "1" counts as accepted. An empty body shows the header
					// message; body "sucess" equal to "1" shows the body message, closes the
					// screen and clears the photos; otherwise the header message is shown unless
					// blank, in which case the body message is.
					if ("1".equals(obj.getString("code"))) {
						JSONObject obj2 = new JSONObject(message)
								.getJSONObject("body");
						if (obj2.length() == 0)
							Toast.makeText(TZ_Local_ChuShou_Publish.this,
									obj.getString("message"), Toast.LENGTH_SHORT).show();
						else if ("1".equals(obj2.getString("sucess"))) {
							Toast.makeText(TZ_Local_ChuShou_Publish.this,
									obj2.getString("message"), Toast.LENGTH_SHORT).show();
							finish();
							Bimp.tempSelectBitmap.clear();
						} else if (obj.getString("message").trim().isEmpty())
							Toast.makeText(TZ_Local_ChuShou_Publish.this,
									obj2.getString("message"), Toast.LENGTH_SHORT).show();
						else
							Toast.makeText(TZ_Local_ChuShou_Publish.this,
									obj.getString("message"), Toast.LENGTH_SHORT).show();
					} else
						Toast.makeText(TZ_Local_ChuShou_Publish.this, "发布失败", Toast.LENGTH_SHORT)
								.show();
				}
			} catch (Exception e) {
				// Any JSON parse or missing-key error lands here and shows the generic failure
				// toast.
				e.printStackTrace();
				Toast.makeText(TZ_Local_ChuShou_Publish.this, "发布失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	/**
	 * Clears the shared photo list on the back key, then lets the default handling close the
	 * activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Bimp.tempSelectBitmap.clear();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Maps current field texts back to list positions by exact name match once data arrives, so a
	 * prefilled form can be submitted without reopening the popups. An unmatched text leaves the
	 * position unchanged. lent is declared in case 1 and reassigned in the later cases because all
	 * cases share one switch scope.
	 */
	@Override
	public void onLoad(int type) {
		switch (type) {
		case 1:
			if (qu_yuAdapter == null) {
				qu_yuAdapter = new TZPublishFilterListAdapter(this,
						TZPublishFilter.quyuData);
			}

			int lent = TZPublishFilter.quyuData.size();
			for (int i = 0; i < lent; i++) {
				if (TZPublishFilter.quyuData.get(i).getClassName()
						.equals(mquyu.getText().toString())) {
					selectedQuYuPosition = i;
					qu_yuAdapter.setSelectedPosition(i);
					frag = i;
					break;
				}
			}
			break;
		case 2:
			// Shangquan matching waits until one callback per quyu entry has arrived and a quyu is
			// chosen, since it indexes the sublist of frag.
			shang_quanLoaded++;
			if (shang_quanLoaded == TZPublishFilter.quyuData.size()
					&& frag != -1) {
				if (shang_quanAdapter == null) {
					shang_quanAdapter = new TZPublishFilterListAdapter(this,
							TZPublishFilter.shangquanData.get(frag));
				}

				lent = TZPublishFilter.shangquanData.get(frag).size();
				for (int i = 0; i < lent; i++) {
					if (TZPublishFilter.shangquanData.get(frag).get(i)
							.getClassName()
							.equals(mshangquan.getText().toString())) {
						selectedShangQuanPosition = i;
						shang_quanAdapter.setSelectedPosition(i);
						break;
					}
				}
			}

			break;
		case 13:
			if (fu_wu_lei_xingAdapter == null) {
				fu_wu_lei_xingAdapter = new TZPublishFilterListAdapter(this,
						TZPublishFilter.serviceTypeData);
			}

			lent = TZPublishFilter.serviceTypeData.size();
			for (int i = 0; i < lent; i++) {
				if (TZPublishFilter.serviceTypeData.get(i).getClassName()
						.equals(mserviceType.getText().toString())) {
					selectedServiceTypePosition = i;
					fu_wu_lei_xingAdapter.setSelectedPosition(i);
					break;
				}
			}
			break;

		}
	}

	/**
	 * Launches this screen; init prefills only when "from" is TiaozaoDetailActivity's class name
	 * and obj is a Local.
	 */
	public static void actionStart(Context context, CommonEntity obj,
			String from) {
		Intent intent = new Intent(context, TZ_Local_ChuShou_Publish.class);
		intent.putExtra("obj", obj);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}

	/**
	 * Hides the progress dialog before teardown so it is not left attached to a finished activity.
	 */
	@Override
	public void onDestroy() {
		hideProgressDialog();
		super.onDestroy();
	}
}
