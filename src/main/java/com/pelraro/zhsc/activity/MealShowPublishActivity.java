/*
 * Builds a post of text plus up to 5 images and uploads it. The selected images live in the static
 * Bimp.tempSelectBitmap list: the grid adapter draws it, the camera result adds to it, onRestart
 * redraws it after the album screen, and back or a successful post clears it. Publishing
 * compresses the images and runs the multipart upload on a background thread, then passes the
 * response string to the handler, which parses the JSON header on the main thread. photoUri is
 * saved and restored so a camera result can still be read if the activity is recreated.
 */
package com.pelraro.zhsc.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.selectphoto.AlbumActivity;
import com.pelraro.zhsc.selectphoto.Bimp;
import com.pelraro.zhsc.selectphoto.FileUtils;
import com.pelraro.zhsc.selectphoto.ImageItem;
import com.pelraro.zhsc.selectphoto.PublicWay;
import com.pelraro.zhsc.selectphoto.Res;
import com.pelraro.zhsc.util.ImageCompress;
import com.pelraro.zhsc.util.SharedPreferencesUtil;
import com.pelraro.zhsc.util.UploadUtil;
import com.pelraro.zhsc.util.UrlConstants;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布美食秀/随拍（TYPE "1" 美食，"2" 旅游）：文字加最多5张图片（相册或拍照），
 * 图片与发布界面一样放在Bimp.tempSelectBitmap中，返回和发布成功时清空。发布成功返回RESULT_OK。
 */
public class MealShowPublishActivity extends BaseActivity {
	private GridView noScrollgridview;
	private GridAdapter adapter;
	/**
	 * Request code that onActivityResult checks for camera results.
	 */
	private static final int TAKE_PICTURE = 1;
	private EditText mcontent;
	/**
	 * Media store entry created in photo() for the camera to write into, and read back in
	 * onActivityResult.
	 */
	private Uri photoUri;
	/**
	 * Read through intent.getExtras(), so starting this screen without extras throws
	 * NullPointerException.
	 */
	private String TYPE, TITLE;
	private SharedPreferencesUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null) {
			// Restored before anything else, so a camera result that arrives after recreation
			// still finds its URI.
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		setContentView(R.layout.mealshow_publish);
		Intent intent = getIntent();
		TYPE = (String) intent.getExtras().get("TYPE");
		TITLE = (String) intent.getExtras().get("TITLE");
		((TextView) findViewById(R.id.title)).setText(TITLE);
		mcontent = (EditText) findViewById(R.id.content);
		sp = new SharedPreferencesUtil(this);
		Res.init(this);
		Init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("photoUri", photoUri);
	}

	public void back_click(View view) {
		// The list is static, so clearing it keeps these images out of the next publish screen.
		Bimp.tempSelectBitmap.clear();
		finish();
	}

	public void Init() {
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {
			// The add cell's position equals the image count. With 5 images there is no add cell
			// and no position matches, so the dialog cannot open.
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// 只有最后的添加格子打开选图对话框
				if (arg2 == Bimp.tempSelectBitmap.size()) {
					View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
					final Dialog dialog = new Dialog(MealShowPublishActivity.this,
							R.style.transparentFrameWindowStyle);
					dialog.setContentView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					Window window = dialog.getWindow();
					window.setWindowAnimations(R.style.main_menu_animstyle);

					WindowManager.LayoutParams wl = window.getAttributes();
					wl.x = 0;
					// 对话框贴在屏幕底部
					wl.y = getWindowManager().getDefaultDisplay().getHeight();
					wl.width = LayoutParams.MATCH_PARENT;
					wl.height = LayoutParams.WRAP_CONTENT;
					// Applies the edited position and size to the dialog window before it is
					// shown.
					dialog.onWindowAttributesChanged(wl);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();

					Button mAlbum = (Button) view.findViewById(R.id.album);
					mAlbum.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							PublicWay.num = 5;
							Intent intent = new Intent(MealShowPublishActivity.this, AlbumActivity.class);
							intent.putExtra("FromClass", MealShowPublishActivity.this.getClass());
							startActivity(intent);
							overridePendingTransition(R.anim.activity_translate_in,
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
				}
			}
		});
	}

	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		/**
		 * 图片未满5张时多一个添加格子
		 */
		public int getCount() {
			// Example: 3 images give 4 cells, the last being the add cell; 5 images give exactly 5
			// cells and no add cell.
			return (Bimp.tempSelectBitmap.size() == 5) ? 5 : Bimp.tempSelectBitmap.size() + 1;
		}

		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Only the cell at position equal to the list size is the add cell; every lower
			// position is an image.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(),
						R.drawable.icon_addpic_unfocused));
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}

			return convertView;
		}

		public class ViewHolder {
			public ImageView image;
		}
	}

	/**
	 * 相册界面改了已选图片，回来时刷新
	 */
	protected void onRestart() {
		adapter.notifyDataSetChanged();
		super.onRestart();
	}

	/**
	 * 先在媒体库中插入一条空记录，相机把照片写到这个地址
	 */
	public void photo() {
		// The camera opens only when external storage is mounted; otherwise a toast is shown.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			ContentValues values = new ContentValues();
			// Empty ContentValues creates a blank media row, and its URI goes to the camera as
			// EXTRA_OUTPUT, so the full-size photo is written there.
			photoUri = this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, TAKE_PICTURE);
		} else {
			Toast.makeText(this, "没有内存卡不能拍照", Toast.LENGTH_LONG).show();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
			// Looks up the file path (the DATA column) for the URI and compresses it with
			// ImageCompress.getimage. A null cursor or an empty result leaves bm null, and nothing
			// is added.
			Cursor cursor = getContentResolver().query(photoUri,
					new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			Bitmap bm = null;
			if (cursor != null) {
				if (cursor.moveToNext()) {
					bm = ImageCompress.getimage(cursor.getString(0));
				}
				cursor.close();
			}
			// 照片另存一份，发布时从这个路径读取
			if (bm != null && Bimp.tempSelectBitmap.size() < 5) {
				// The item's path and name are built from the same time-based name that is given
				// to saveBitmap.
				String fileName = String.valueOf(System.currentTimeMillis());
				FileUtils.saveBitmap(bm, fileName);
				ImageItem takePhoto = new ImageItem();
				takePhoto.setBitmap(bm);
				takePhoto.setImagePath(FileUtils.SDPATH + fileName + ".JPEG");
				takePhoto.setImageName(fileName + ".JPEG");
				Bimp.tempSelectBitmap.add(takePhoto);
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * 发布：内容必填，图片压缩后与会员信息一起上传
	 */
	public void sure_click(View view) {
		final String content = mcontent.getText().toString();
		// Content is required after trimming, but the text sent keeps its original spaces.
		if (TextUtils.isEmpty(content.trim())) {
			Toast.makeText(this, "内容不能为空！", Toast.LENGTH_SHORT).show();
			return;
		}
		showNotCancelDialog("发布中，请稍后...");
		// Everything below runs off the main thread; results return to the UI only through
		// handler.
		new Thread() {
			public void run() {
				String result = null;
				try {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("type", TYPE);
					params.put("content", content);
					// These member values come from those stored at login; a missing key is sent
					// as an empty string.
					params.put("userid", sp.getString("userId", ""));
					params.put("username", sp.getString("name", ""));
					params.put("portraiturl", sp.getString("userPhoto", ""));
					params.put("account", sp.getString("account", ""));
					List<File> files = new ArrayList<File>();
					// Each image is read again from its stored path, compressed and saved as
					// time_index, so names differ even within one millisecond.
					for (int i = 0; i < Bimp.tempSelectBitmap.size(); i++) {
						String fileName = String.valueOf(System.currentTimeMillis()) + "_" + i;
						try {
							files.add(ImageCompress.saveBitmap(ImageCompress.getimage(Bimp.tempSelectBitmap
									.get(i).getImagePath()), fileName));
						} catch (IOException e) {
							e.printStackTrace();
							// Rethrowing abandons the whole upload if any one image fails, which
							// leaves result null and leads to the failure toast.
							throw e;
						}
					}
					result = UploadUtil.postFile(UrlConstants.C_PUB, params, files);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 结果交给主线程处理，为空即发布失败
				Message message = Message.obtain();
				message.obj = result;
				handler.sendMessage(message);
			}
		}.start();
	}

	/**
	 * Built with the no-argument Handler constructor in a field initializer on the main thread, so
	 * handleMessage runs on the main thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			hideProgressDialog();
			String message = (String) msg.obj;
			// Success needs header.code to be "1". Any other code shows the server's message, and
			// an empty or unparsable response shows the failure toast.
			try {
				if (TextUtils.isEmpty(message)) {
					Toast.makeText(MealShowPublishActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
				} else {
					JSONObject header = new JSONObject(message).getJSONObject("header");
					if ("1".equals(header.getString("code"))) {
						Toast.makeText(MealShowPublishActivity.this, "发布成功！", Toast.LENGTH_SHORT).show();
						// The shared list is cleared and RESULT_OK is set before finish, so the
						// caller receives the result.
						Bimp.tempSelectBitmap.clear();
						setResult(RESULT_OK);
						finish();
					} else {
						Toast.makeText(MealShowPublishActivity.this, header.getString("message"),
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(MealShowPublishActivity.this, "发布失败", Toast.LENGTH_SHORT).show();
			}
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键与back_click一样清空已选图片
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Bimp.tempSelectBitmap.clear();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		// Dismisses the progress dialog in case the activity is destroyed while an upload is still
		// running.
		hideProgressDialog();
		super.onDestroy();
	}
}
