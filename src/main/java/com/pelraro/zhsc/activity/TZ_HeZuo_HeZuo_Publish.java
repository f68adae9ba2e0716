/*
 * Collects a cooperation listing (area, business circle, price, contact, title, description,
 * optional publish password) with up to five photos and posts it as a multipart upload. onCreate
 * binds the fields, builds the photo grid, prefills from a passed entity when opened from the
 * detail screen, and asks TZPublishFilter to load area data, which comes back through onLoad.
 * Picking an area sets frag and p1, which index the static area and circle lists; picking a circle
 * sets p2. Photos live in the static Bimp.tempSelectBitmap list shared with AlbumActivity, and
 * that list is cleared on back, on the back key and after a successful publish. sure_click
 * validates the form and uploads on a worker thread, and handler parses the JSON reply on the UI
 * thread.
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
import com.pelraro.zhsc.entity.HeZuo;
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
 * Implements TZPublishFilter.OnLoad so the filter loader can report when area and circle lists are
 * ready, letting a prefilled form recover its list indexes.
 */
public class TZ_HeZuo_HeZuo_Publish extends BaseActivity implements TZPublishFilter.OnLoad
{
	private RelativeLayout mll;
	private EditText mquyu;
	private EditText mshangquan;
	private EditText mprice;
	private EditText mpublish_password;
	private EditText mname;
	private EditText mphone;
	private EditText mtitle;
	private EditText mintroduce;
	private LinearLayout ll_popup;
	private GridView noScrollgridview;
	private GridAdapter adapter;
	public static Bitmap bimap;
	private SharedPreferencesUtil sp;
	private CommonEntity obj;
	private Uri photoUri;
	private static final int TAKE_PICTURE = 1;
	/**
	 * Index of the chosen area in TZPublishFilter.quyuData, -1 until picked or matched; it also
	 * selects which inner list of shangquanData holds the circles.
	 */
	private int frag=-1;
	/**
	 * p1 gives areaId and p2 gives circleId at upload time; both stay -1 until a pick or an onLoad
	 * match sets them, and p1 is always set together with frag.
	 */
	private int p1=-1,p2=-1;
	private PopupWindow pop = null;
	private String UploadUrl="http://upload.example/interface/releaseTzInfo.aspx";
	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The camera may run while this activity is recreated, so the target Uri is restored here
		// to let onActivityResult still find the captured image.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		setContentView(R.layout.tz_hezuo_hezuo_publish);

		mll = (RelativeLayout)findViewById(R.id.layout);
		mquyu = (EditText)findViewById(R.id.quyu);
		mshangquan = (EditText)findViewById(R.id.shangquan);
		mprice = (EditText)findViewById(R.id.price);
		mpublish_password = (EditText)findViewById(R.id.publish_password);
		mname = (EditText)findViewById(R.id.name);
		mphone = (EditText)findViewById(R.id.phone);
		mtitle = (EditText)findViewById(R.id.title);
		mintroduce = (EditText)findViewById(R.id.introduce);
		sp=new SharedPreferencesUtil(this);
		Res.init(this);
		bimap = BitmapFactory.decodeResource(
				getResources(),
				R.drawable.icon_addpic_unfocused);
		// Init must run before init, because init hands the grid adapter to each DownloadPhotos
		// task; reversing them would pass a null adapter.
		Init();
		init();
		// Starts the area load; the results arrive later through onLoad with index 1, and the
		// circle lists arrive with index 2.
		TZPublishFilter.getQuYu(this);
	}
	
	private TZPublishFilterListAdapter qu_yuAdapter=null;
	private TZPublishFilterListAdapter shang_quanAdapter=null;
	/**
	 * Counts index-2 callbacks; circle matching in onLoad waits until one has arrived for every
	 * area.
	 */
	private int shang_quanLoaded=0;
	/**
	 * Prefills only when the "from" extra equals TiaozaoDetailActivity's class name, and the "obj"
	 * extra must then be a HeZuo or the cast fails. A null or different "from" leaves the form
	 * empty.
	 */
	private void init()
	{
		String from=getIntent().getStringExtra("from");
		if(from!=null)
		if(from.equals(TiaozaoDetailActivity.class.getName()))
		{
			obj=(CommonEntity)this.getIntent().getExtras().get("obj");
			HeZuo entity=(HeZuo)obj;
			mquyu.setText(entity.getAreaName());
			mshangquan.setText(entity.getCircleName());
			mprice.setText(entity.getPriceInfo());
			mname.setText(entity.getContacts());
			mphone.setText(entity.getPhone());
			mtitle.setText(entity.getTitle());
			mintroduce.setText(entity.getExplain());
			// Each photo entry of the entity starts its own asynchronous download into the grid
			// adapter.
			for(int i=0;i<entity.getPhotoItems().length;i++)
			{
				DownloadPhotos dPhotos=new DownloadPhotos(adapter, entity.getPhotoItems()[i]);
				dPhotos.execute();
			}
			return;
		}
	}
	
	
	/**
	 * Clears the shared photo list before finishing, so the next publish screen does not start
	 * with these photos.
	 */
	public void back_click(View v)
	{
		Bimp.tempSelectBitmap.clear();
		finish();
	}
	
	public void know_click(View v)
	{
		Intent intent=new Intent(this,TZ_PublishKnow.class);
		startActivity(intent);
	}

	/**
	 * The popup is two thirds of the root layout's width and half its height, so a 1080x1920
	 * layout gives a 720x960 list centred on screen.
	 */
	public void quyu_click(View v)
	{
		if(qu_yuAdapter==null)
		{
			// Created once and bound to the static area list; later opens reuse it.
			qu_yuAdapter=new TZPublishFilterListAdapter(this,TZPublishFilter.quyuData);
		}
		
		final LinearLayout ly = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_layout_item3, null);
		
		Popup2 mPop=new Popup2(this, ly, R.id.popup_layout_item3, mll.getWidth()*2/3,mll.getHeight()/2);
		mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
		mPop.update();
		TextView title = (TextView) ly.findViewById(R.id.title);
		title.setText("选择区域");
		final Popup2 mPop2=mPop;
		ImageView mClose=(ImageView) ly.findViewById(R.id.close);
		mClose.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mPop2.dismiss();
			}
		});
		ListView lv1 = (ListView) ly.findViewById(R.id.listview);
		lv1.setAdapter(qu_yuAdapter);
		lv1.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3)
			{
				mPop2.dismiss();
				mquyu.setText(TZPublishFilter.quyuData.get(position).getClassName());
				p1=position;
				frag=position;
				// The circle text is cleared because circles belong to the previously chosen area.
				mshangquan.setText("");
			}
		});
	}
	
	/**
	 * Refuses to open until an area is chosen (frag is not -1) and circle data exists. It reuses
	 * one adapter and swaps in the chosen area's circle list with setListData.
	 */
	public void shangquan_click(View v)
	{
		if (frag == -1)
		{
			Toast.makeText(this, "请先选择区域！", Toast.LENGTH_SHORT).show();
		} else if (TZPublishFilter.shangquanData == null)
		{
			Toast.makeText(this, "商圈数据未加载，请稍候！", Toast.LENGTH_SHORT).show();
		} else
		{
			if (shang_quanAdapter == null)
			{
				shang_quanAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.shangquanData.get(frag));
			} else
			{
				shang_quanAdapter.setListData(TZPublishFilter.shangquanData.get(frag));
			}
			final LinearLayout ly = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popup_layout_item3, null);
			
			Popup2 mPop = new Popup2(this, ly, R.id.popup_layout_item3, mll.getWidth() * 2 / 3, mll.getHeight() / 2);
			mPop.showAtLocation(mll, Gravity.CENTER, 0, 0);
			mPop.update();
			TextView title = (TextView) ly.findViewById(R.id.title);
			title.setText("选择商圈");
			final Popup2 mPop2 = mPop;
			ImageView mClose = (ImageView) ly.findViewById(R.id.close);
			mClose.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mPop2.dismiss();
				}
			});
			ListView lv1 = (ListView) ly.findViewById(R.id.listview);
			lv1.setAdapter(shang_quanAdapter);
			lv1.setOnItemClickListener(new OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> adapterView, View view, int position, long arg3)
				{
					mPop2.dismiss();
					p2=position;
					// The name is read from the list of the current area frag at the picked
					// position, the same pair later used for circleId.
					mshangquan.setText(TZPublishFilter.shangquanData.get(frag).get(position).getClassName());
				}
			});
		}
	}

	/**
	 * Wires the photo grid: tapping the trailing add tile opens a bottom dialog offering album,
	 * camera or cancel, and taps on existing photos only log the position.
	 */
	public void Init()
	{
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				System.out.println("...........................");

				// The add tile sits at index size. With 2 photos the count is 3 and position 2
				// opens the dialog; with 5 photos the count is 5, so no position equals size and
				// nothing opens.
				if (position == Bimp.tempSelectBitmap.size())
				{
					View view2 = getLayoutInflater().inflate(R.layout.photo_choose_dialog, null);
					final Dialog dialog = new Dialog(TZ_HeZuo_HeZuo_Publish.this,R.style.transparentFrameWindowStyle);
					dialog.setContentView(view2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
					Window window = dialog.getWindow();
					// 设置显示动画
					window.setWindowAnimations(R.style.main_menu_animstyle);
					WindowManager.LayoutParams wl = window.getAttributes();
					wl.x = 0;
					// A y equal to the display height pushes the dialog to the bottom edge, where
					// the slide animation starts.
					wl.y = getWindowManager().getDefaultDisplay().getHeight();
					// 以下这两句是为了保证按钮可以水平满屏
					wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
					wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					// 设置显示位置
					dialog.onWindowAttributesChanged(wl);
					// 设置点击外围解散
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
					Button mAlbum=(Button) view2.findViewById(R.id.album);
					mAlbum.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// Sets PublicWay.num to 5, the same cap GridAdapter.getCount uses, and
							// passes this class as FromClass for the album screen.
							PublicWay.num = 5;
							Intent intent2 = new Intent(TZ_HeZuo_HeZuo_Publish.this,AlbumActivity.class);
							intent2.putExtra("FromClass", TZ_HeZuo_HeZuo_Publish.this.getClass());
							startActivity(intent2);
							overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
							dialog.dismiss();
						}
					});
					Button mPhoto=(Button) view2.findViewById(R.id.photo);
					mPhoto.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							photo();
							dialog.dismiss();
						}
					});
					Button mCancel=(Button) view2.findViewById(R.id.cancel);
					mCancel.setOnClickListener(new OnClickListener()
					{	
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}
					});
				} else
				{
					System.out.println("arg2="+position);
				}
			}
		});
	}

	/**
	 * Reads Bimp.tempSelectBitmap directly instead of holding its own copy, so changes made
	 * elsewhere show only after notifyDataSetChanged.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public boolean isShape()
		{
			return shape;
		}

		public void setShape(boolean shape)
		{
			this.shape = shape;
		}

		public GridAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		/**
		 * One cell per photo plus an add tile, capped at 5: 0 photos give 1, 4 give 5, and 5 give
		 * 5 with no add tile.
		 */
		public int getCount()
		{
			return (Bimp.tempSelectBitmap.size() == 5) ? 5
					: (Bimp.tempSelectBitmap.size() + 1);
		}

		public Object getItem(int arg0)
		{
			return arg0;
		}

		public long getItemId(int arg0)
		{
			return arg0;
		}

		public void setSelectedPosition(int position)
		{
			selectedPosition = position;
		}

		public int getSelectedPosition()
		{
			return selectedPosition;
		}


		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_published_grida,parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView
						.findViewById(R.id.item_grida_image);
				convertView.setTag(holder);
			} else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// The cell at index size is the add tile and shows the placeholder drawable; every
			// lower index shows the stored bitmap of that photo.
			if (position == Bimp.tempSelectBitmap.size())
			{
				holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 5)
				{
					holder.image.setVisibility(View.GONE);
				}
			} else
			{
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
			}
			return convertView;
		}

		public class ViewHolder
		{
			public ImageView image;
		}


	}

	public String getString(String s)
	{
		String path = null;
		if (s == null)
			return "";
		for (int i = s.length() - 1; i > 0; i--)
		{
			s.charAt(i);
		}
		return path;
	}


	/**
	 * AlbumActivity changes the shared photo list while this screen is stopped, so the grid is
	 * refreshed on return.
	 */
	@Override
	protected void onRestart()
	{
		adapter.notifyDataSetChanged();
		super.onRestart();
	}

	/**
	 * Camera capture needs mounted external storage. An empty MediaStore row is inserted to get a
	 * Uri, and the camera writes the photo there through EXTRA_OUTPUT.
	 */
	public void photo()
	{
		if(android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED))
		{
			ContentValues values = new ContentValues();
			photoUri = TZ_HeZuo_HeZuo_Publish.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			System.out.println("-------------------------"+photoUri.toString());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 将拍照结果保存至photoUri中
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, TAKE_PICTURE);
		}else
		{
			Toast.makeText(this, "没有内存卡不能拍照", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Stored so that onCreate can restore the Uri if the activity is rebuilt while the camera
		// is open.
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Bitmap bm=null;
		System.out.println("resultCode="+resultCode);
		// Result code 0 is RESULT_CANCELED. The empty MediaStore row inserted by photo() is
		// deleted so no blank image entry remains.
		if(resultCode==0)
		{
			getContentResolver().delete(photoUri, null, null);
		}
		else
		{
			switch (requestCode)
			{
			case TAKE_PICTURE:
				ContentResolver cr = this.getContentResolver();
				// Turns the Uri into a file path through the DATA column, then loads a compressed
				// bitmap from it; bm stays null if no row is found.
				Cursor cursor = cr.query(photoUri, null, null, null, null);
				if(cursor!=null && cursor.moveToNext())
				{
					String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
					bm = ImageCompress.getimage(path);
				}
				cursor.close();
				// A photo is added only with a bitmap, fewer than five photos and RESULT_OK, so
				// the grid never holds more than five.
				if (bm != null && Bimp.tempSelectBitmap.size() < 5&&resultCode==RESULT_OK)
				{
					String fileName = String.valueOf(System.currentTimeMillis());
					FileUtils.saveBitmap(bm,fileName);
					String SDPATH = Environment.getExternalStorageDirectory()+ "/ZHSCPhoto/";
					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bm);
					// The path is built here apart from FileUtils.saveBitmap, so both must agree
					// on the ZHSCPhoto folder and the ".JPEG" suffix for the upload to find the
					// file again.
					takePhoto.setImagePath(SDPATH+fileName+".JPEG");
					takePhoto.setImageName(fileName+".JPEG");
					Bimp.tempSelectBitmap.add(takePhoto);
					adapter.notifyDataSetChanged();
					System.out.println("里面有多少张图片"+Bimp.tempSelectBitmap.size());
				}
				break;
			}				
		}
	}
	
	
	/**
	 * Checks the required fields in order: area, circle, title, description, contact and phone.
	 * The first empty one shows a toast and stops. Price and password are optional and are sent
	 * only when non-empty.
	 */
	public void sure_click(View v)
	{
		if(TextUtils.isEmpty(mquyu.getText().toString()))
		{
			Toast.makeText(this, "区域为必填",Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(TextUtils.isEmpty(mshangquan.getText().toString()))
		{
			Toast.makeText(this, "商圈为必填",Toast.LENGTH_SHORT).show();
			return;
		}
		
		if (TextUtils.isEmpty(mtitle.getText().toString()))
		{
			Toast.makeText(this, "标题为必填！",Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(mintroduce.getText().toString()))
		{
			Toast.makeText(this, "描述说明为必填！",Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(mname.getText().toString()))
		{
			Toast.makeText(this, "联系人为必填！",Toast.LENGTH_SHORT).show();
			return;
		}
		if (TextUtils.isEmpty(mphone.getText().toString()))
		{
			Toast.makeText(this, "联系电话为必填！",Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The progress dialog cannot be cancelled; only handler or onDestroy hide it.
		showNotCancelDialog("发布中，请稍后...");
		
		new Thread(){
			public void run() {
				
				try
				{
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("userId",sp.getString("memberID", ""));
					params.put("token",sp.getString("token", ""));
					if(!TextUtils.isEmpty(mpublish_password.getText().toString().trim()))
						params.put("sendPsw", mpublish_password.getText().toString().trim());
					params.put("type","11");
					params.put("title",mtitle.getText().toString());
					if (!TextUtils.isEmpty(mprice.getText().toString()))
					{
						params.put("price", mprice.getText().toString());	
					}
					
					// p1, frag and p2 index the static filter lists. If any is still -1, get
					// throws, the catch below runs and the user sees the failure toast.
					params.put("areaId",TZPublishFilter.quyuData.get(p1).getClassId());
					params.put("circleId",TZPublishFilter.shangquanData.get(frag).get(p2).getClassId());
					params.put("contacts",mname.getText().toString());
					params.put("phone",mphone.getText().toString());
					
					params.put("explain",mintroduce.getText().toString());
					List<File>files=new ArrayList<File>();
					// Each photo is reloaded from its stored path, compressed and saved as
					// "<millis>_i", so photos saved in the same millisecond stay distinct. One
					// IOException aborts the whole upload.
					for(int i=0;i<Bimp.tempSelectBitmap.size();i++)
					{
						String fileName = String.valueOf(System.currentTimeMillis()) + "_" + i;
						try
						{
							File file = ImageCompress.saveBitmap(ImageCompress.getimage(Bimp.tempSelectBitmap.get(i).getImagePath()),fileName);
							files.add(file);
						} catch (IOException e)
						{
							e.printStackTrace();
							throw e;
						}
					}
					
					// postFile blocks this worker thread; its result string goes to handler, which
					// does all UI work on the main thread.
					String result = UploadUtil.postFile(UploadUrl,params,files);
					System.out.println("发布合作result="+result);
					Message msg = Message.obtain();
					msg.obj = result;
					handler.sendMessage(msg);
					
				}catch (Exception e)
				{
					e.printStackTrace();
					// A message with a null obj is treated by handler as a failed publish.
					handler.sendMessage(Message.obtain());
				}
			};
		}.start();
			
	
	}
	
	/**
	 * Created during field setup on the main thread, so handleMessage runs on the UI thread.
	 * Success requires header.code "1" and body.sucess "1"; it then finishes and clears the
	 * photos. An empty body shows the header message. Any other body shows the header message, or
	 * the body message when the header message is blank. Parse errors and other outcomes show the
	 * failure toast.
	 */
	Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			try
			{
				hideProgressDialog();
				String result = (String) msg.obj;
				if (TextUtils.isEmpty(result))
				{
					Toast.makeText(TZ_HeZuo_HeZuo_Publish.this, "发布失败",
							Toast.LENGTH_SHORT).show();
				} else
				{
					Test.toast(TZ_HeZuo_HeZuo_Publish.this, result);
					JSONObject obj = new JSONObject(result).getJSONObject("header");
					if ("1".equals(obj.getString("code")))
					{
						JSONObject obj2 = new JSONObject(result).getJSONObject(
								"body");
						if(obj2.length()==0)
						{
							Toast.makeText(TZ_HeZuo_HeZuo_Publish.this,
									obj.getString("message"), Toast.LENGTH_SHORT)
									.show();
						
						}else if ("1".equals(obj2.getString("sucess")))
						{
							Toast.makeText(TZ_HeZuo_HeZuo_Publish.this,
									obj2.getString("message"), Toast.LENGTH_SHORT)
									.show();
							finish();
							Bimp.tempSelectBitmap.clear();
						} else
						{
							if (obj.getString("message").trim()
									.isEmpty())
							{
								Toast.makeText(TZ_HeZuo_HeZuo_Publish.this,
										obj2.getString("message"),
										Toast.LENGTH_SHORT).show();
							} else
							{
								Toast.makeText(TZ_HeZuo_HeZuo_Publish.this,
										obj.getString("message"),
										Toast.LENGTH_SHORT).show();
							}
						}
					} else
					{
						Toast.makeText(TZ_HeZuo_HeZuo_Publish.this, "发布失败",
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e)
			{
				e.printStackTrace();
				Toast.makeText(TZ_HeZuo_HeZuo_Publish.this, "发布失败",
						Toast.LENGTH_SHORT).show();
			}
		};
	};
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK)
		{
			// Clears the shared photos on the back key, the same as back_click.
			Bimp.tempSelectBitmap.clear();
		}
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Index 1 means the areas are loaded: the prefilled area text is matched to set p1, frag and
	 * the highlighted row. Index 2 arrives once per area's circle list, so with 3 areas the third
	 * call matches the circle text inside frag's list to set p2, and this is skipped if no area
	 * matched.
	 */
	@Override
	public void onLoad(int index)
	{
		switch(index)
		{
			case 1:
				//区域数据加载
				if(qu_yuAdapter==null)
				{
					qu_yuAdapter=new TZPublishFilterListAdapter(TZ_HeZuo_HeZuo_Publish.this,TZPublishFilter.quyuData);
				}
				int lent=TZPublishFilter.quyuData.size();
				for(int i=0;i<lent;i++)
				{
					if(TZPublishFilter.quyuData.get(i).getClassName().equals(mquyu.getText().toString()))
					{
						p1=i;
						qu_yuAdapter.setSelectedPosition(i);
						frag=i;
						break;
					}
				}
				
				break;
			case 2:
				shang_quanLoaded++;
				if(shang_quanLoaded==TZPublishFilter.quyuData.size() )
				{
					if(frag!=-1)
					{
						//商圈数据加载
						if(shang_quanAdapter==null)
						{
							shang_quanAdapter=new TZPublishFilterListAdapter(TZ_HeZuo_HeZuo_Publish.this,TZPublishFilter.shangquanData.get(frag));
						}
						int lent2=TZPublishFilter.shangquanData.get(frag).size();
						for(int i=0;i<lent2;i++)
						{
							if(TZPublishFilter.shangquanData.get(frag).get(i).getClassName().equals( mshangquan.getText().toString()))
							{
								p2=i;
								shang_quanAdapter.setSelectedPosition(i);
								break;
							}
						}
					}
				}
				break;
		}
	}
	
	/**
	 * Packs the entity and source name read by init; prefilling happens only when "from" is
	 * TiaozaoDetailActivity's class name.
	 */
	public static void actionStart(Context context,CommonEntity obj,String from)
	{
		Intent intent=new Intent(context,TZ_HeZuo_HeZuo_Publish.class);
		intent.putExtra("obj", obj);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}
	
	@Override
	public void onDestroy()
	{
		// Dismisses a progress dialog that may still be showing if the activity closes mid-upload,
		// so it does not outlive the window.
		hideProgressDialog();
		super.onDestroy();
	}
}
