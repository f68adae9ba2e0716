/*
 * Collects a listing through a form and posts it, together with up to five photos, as one
 * multipart request. Each selector field is filled from a centred popup list backed by static
 * lists in TZPublishFilter. The chosen positions are kept in p1..p5, frag and frag2, and
 * sure_click later turns them back into ids. When the form is opened with an existing entry, init
 * copies its text into the fields. onLoad then re-finds the matching positions as each list
 * arrives. Photos live in the shared Bimp.tempSelectBitmap list, which the album screen, the
 * camera result, the grid adapter and the upload thread all read or change. The upload reply comes
 * back to the main thread through handler.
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
import com.pelraro.zhsc.entity.ErShou_CS;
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
 * Implements TZPublishFilter.OnLoad, so the getQuYu, getBigClass and getCondition calls started in
 * onCreate report back through onLoad with a numeric type code.
 */
public class TZ_ErShou_ChuShou_Publish extends BaseActivity implements TZPublishFilter.OnLoad{
	
	private RelativeLayout mll ;
	private EditText mquyu ;
	private EditText mshangquan ;
	private EditText mbigClass ;
	private EditText msmallClass ;
	private EditText mcondition ;
	private EditText mprice ;
	private EditText mpublish_password ;
	private EditText mname ;
	private EditText mphone ;
	private EditText mtitle ;
	private EditText mintroduce ;
	private CommonEntity obj ;
	/**
	 * Position of the chosen entry in quyuData, or -1 if none is chosen yet. shangquanData holds
	 * one inner list per quyuData entry, and frag selects which inner list the shangquan popup,
	 * onLoad and sure_click use.
	 */
	private int frag = -1 ;
	/**
	 * Position in bigClassData, or -1. It picks the inner list of smallClassData in the same way
	 * that frag picks the inner list of shangquanData.
	 */
	private int frag2 = -1 ;
	/**
	 * Chosen positions in the quyu, shangquan, bigClass, smallClass and condition lists, with -1
	 * for none. p2 indexes shangquanData.get(frag) and p4 indexes smallClassData.get(frag2), so
	 * they are only meaningful together with the current frag or frag2.
	 */
	private int p1 = -1 , p2 = -1 , p3 = -1 , p4 = -1 , p5 = -1 ; 
	private LinearLayout ll_popup ;
	private PopupWindow pop = null ;
	/**
	 * Endpoint that sure_click posts the form fields and compressed photo files to through
	 * UploadUtil.postFile.
	 */
	private String UploadUrl = "http://api.example/interface/releaseTzInfo.aspx" ;
	private SharedPreferencesUtil sp ;
	
	/**
	 * The five popup adapters are built lazily, either on the first popup click or in onLoad, and
	 * then reused, so a selection marked by onLoad carries over into the later popup.
	 */
	private TZPublishFilterListAdapter qu_yuAdapter = null ;
	private TZPublishFilterListAdapter shang_quanAdapter = null ;
	private TZPublishFilterListAdapter da_leiAdapter = null ;
	private TZPublishFilterListAdapter xiao_leiAdapter = null ;
	private TZPublishFilterListAdapter er_shou_wu_pin_zhuang_kuangAdapter = null ;
	/**
	 * Counts type-2 callbacks. onLoad treats the shangquan data as complete only once this count
	 * equals quyuData.size().
	 */
	private int shang_quanLoaded = 0 ;
	
	//添加图片
	private GridView noScrollgridview;
	/**
	 * Grid adapter over Bimp.tempSelectBitmap. Init creates it, and init, onRestart and
	 * onActivityResult rely on it.
	 */
	private GridAdapter adapter;
	public static Bitmap bimap ;
	/**
	 * Request code for the camera intent, matched by case 1 in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 1;
	/**
	 * MediaStore row created before the camera starts, so the camera writes the full image there.
	 * It is kept across recreation so the result can still be found.
	 */
	private Uri photoUri;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera uri if the activity was recreated while the camera app was
		// in front.
		if (savedInstanceState != null) {
			photoUri = savedInstanceState.getParcelable("photoUri");
		}
		setContentView(R.layout.tz_ershou_chushou_publish) ;
		mll = (RelativeLayout) findViewById(R.id.layout) ;
		mquyu = (EditText) findViewById(R.id.quyu) ;
		mshangquan = (EditText) findViewById(R.id.shangquan) ;
		mbigClass = (EditText) findViewById(R.id.bigClass) ;
		msmallClass = (EditText) findViewById(R.id.smallClass) ;
		mcondition = (EditText) findViewById(R.id.condition) ;
		mprice = (EditText) findViewById(R.id.price) ;
		mpublish_password = (EditText)findViewById(R.id.publish_password);
		mname = (EditText) findViewById(R.id.name) ;
		mphone = (EditText) findViewById(R.id.phone) ;
		mtitle = (EditText) findViewById(R.id.title) ;
		mintroduce = (EditText) findViewById(R.id.introduce) ;
		sp = new SharedPreferencesUtil(this);
		
		//添加图片
		Res.init(this);
		TZ_ErShou_ChuShou_Publish.bimap = BitmapFactory.decodeResource(
				getResources(), 
				R.drawable.icon_addpic_unfocused);
		// Init must run before init, because init hands the grid adapter to each DownloadPhotos
		// task. Reversing the order would pass a null adapter.
		Init();
		init() ;
		
		//加载数据 
		TZPublishFilter.getQuYu(this);
		// These three loads finish asynchronously through onLoad. By that time init has already
		// put any prefilled names into the fields, so onLoad can match against them.
		TZPublishFilter.getBigClass(this);
		TZPublishFilter.getCondition(this);
	}
	
	/**
	 * Prefills the form only when the "from" extra equals TiaozaoDetailActivity's class name. It
	 * casts the "obj" extra to ErShou_CS and copies its texts, leaving the position fields at -1;
	 * onLoad later recovers them by name.
	 */
	private void init()
	{
		String from = getIntent().getStringExtra("from") ;
		if(from != null && from.equals(TiaozaoDetailActivity.class.getName()))
		{
			obj = (CommonEntity) this.getIntent().getExtras().get("obj") ;
			ErShou_CS entity = (ErShou_CS) obj ;
			this.mquyu.setText(entity.getAreaName());
			this.mshangquan.setText(entity.getCircleName());
			this.mprice.setText(entity.getPriceInfo());
			this.mbigClass.setText(entity.getClassName()) ;
			this.msmallClass.setText(entity.getSubClassName()) ;
			this.mcondition.setText(entity.getCondition()) ;
			this.mname.setText(entity.getContacts());
			this.mphone.setText(entity.getPhone()) ;
			this.mtitle.setText(entity.getTitle());
			this.mintroduce.setText(entity.getExplain()) ;
			// One download task is started per photo item of the entry, each given the grid
			// adapter.
			for(int i =0 ; i < entity.getPhotoItems().length ; i++)
			{
				DownloadPhotos dPhotos = new DownloadPhotos(adapter,entity.getPhotoItems()[i]) ;
				dPhotos.execute();
			}
		}
	}
	
	/**
	 * Clears the shared photo list before finishing, so the next publish screen does not start
	 * with these images.
	 */
	public void back_click(View v)
	{
		Bimp.tempSelectBitmap.clear();
		this.finish();
	}
	
	public void know_click(View v)
	{
		Intent intent = new Intent(this,TZ_PublishKnow.class);
		this.startActivity(intent);
	} 
	
	/**
	 * 选择区域
	 * @param v
	 */
	public void quyu_click(View v)//选择区域
	{
		// Built over the static quyuData list itself, so it shows whatever that list holds when
		// the popup opens.
		if(qu_yuAdapter == null)
		{
			qu_yuAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.quyuData) ;
		}
			final View view = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.popup_layout_item3, null) ;
			// The popup is centred on the root layout at two thirds of its width and half of its
			// height. For example, a 1080 by 1920 layout gives a 720 by 960 popup.
			final Popup2 mPop = new Popup2(this, view, R.id.popup_layout_item3 ,(mll.getWidth()*2)/3,mll.getHeight()/2) ;					
			mPop.showAtLocation(mll, Gravity.CENTER, 0, 0) ;
			mPop.update() ;
			TextView title = (TextView) view.findViewById(R.id.title) ;
			title.setText("选择区域") ;
			ImageView mClose = (ImageView) view.findViewById(R.id.close) ;
			mClose.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					mPop.dismiss() ;
				}
			}) ;
			final ListView lv1 = (ListView) view.findViewById(R.id.listview) ;
			lv1.setAdapter(qu_yuAdapter) ;
			lv1.setOnItemClickListener(new OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mPop.dismiss() ;
					// Records the position in both p1 and frag, then empties mshangquan, since the
					// old shangquan name belongs to the previous frag's inner list.
					mquyu.setText(TZPublishFilter.quyuData.get(position).getClassName()) ;
					p1 = position ;
					//点击了第几个
					frag = position;
					//清空剩下的
					
					mshangquan.setText("");
				}
			}) ;
	}
	
	/**
	 * 选择商圈
	 * @param v
	 */
	public void shangquan_click(View v)
	{
		// Both guards must pass before shangquanData.get(frag) can be indexed: an area chosen, and
		// the shangquan data loaded.
		if(frag == -1)
		{
			Toast.makeText(this, "请先选择区域！", Toast.LENGTH_SHORT).show();
			return ;
		}
		else if(TZPublishFilter.shangquanData==null){
			Toast.makeText(this, "商圈数据未加载，请稍候！", Toast.LENGTH_SHORT).show();
			return ;
		}
		if(shang_quanAdapter == null)
		{
			// After the first call, only the list is swapped, because frag may have changed since
			// the adapter was built.
			shang_quanAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.shangquanData.get(frag)) ;
		}else{
			shang_quanAdapter.setListData(TZPublishFilter.shangquanData.get(frag)) ;
		}
			final View view = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.popup_layout_item3, null) ;
			final Popup2 mPop = new Popup2(this, view, R.id.popup_layout_item3 ,(mll.getWidth()*2)/3,mll.getHeight()/2) ;					
			mPop.showAtLocation(mll, Gravity.CENTER, 0, 0) ;
			mPop.update() ;
			TextView title = (TextView) view.findViewById(R.id.title) ;
			title.setText("选择商圈") ;
			ImageView mClose = (ImageView) view.findViewById(R.id.close) ;
			mClose.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					mPop.dismiss() ;
				}
			}) ;
			final ListView lv1 = (ListView) view.findViewById(R.id.listview) ;
			lv1.setAdapter(shang_quanAdapter) ;
			lv1.setOnItemClickListener(new OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mPop.dismiss() ;
					p2 = position ;
					// Reads the name from the inner list of the current frag, the same list the
					// adapter shows.
					mshangquan.setText(TZPublishFilter.shangquanData.get(frag).get(position).getClassName()) ;
				}
			}) ;
	}
	
	/**
	 * 选择大类
	 * @param v
	 */
	public void bigClass_click(View v)
	{
		// Lazily wraps bigClassData, as quyu_click does for quyuData.
		if(da_leiAdapter == null)
		{
			da_leiAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.bigClassData) ;
		}
			final View view = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.popup_layout_item3, null) ;
			final Popup2 mPop = new Popup2(this, view, R.id.popup_layout_item3 ,(mll.getWidth()*2)/3,mll.getHeight()/2) ;					
			mPop.showAtLocation(mll, Gravity.CENTER, 0, 0) ;
			mPop.update() ;
			TextView title = (TextView) view.findViewById(R.id.title) ;
			title.setText("选择大类") ;
			ImageView mClose = (ImageView) view.findViewById(R.id.close) ;
			mClose.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					mPop.dismiss() ;
				}
			}) ;
			final ListView lv1 = (ListView) view.findViewById(R.id.listview) ;
			lv1.setAdapter(da_leiAdapter) ;
			lv1.setOnItemClickListener(new OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mPop.dismiss() ;
					// As in quyu_click, the position goes into both p3 and frag2, and the
					// dependent smallClass field is cleared.
					mbigClass.setText(TZPublishFilter.bigClassData.get(position).getClassName()) ;
					p3 = position ;
					frag2=position;
					msmallClass.setText("");
				}
			}) ;
	}
	
	/**
	 * 选择小类
	 * @param v
	 */
	public void smallClass_click(View v)
	{
		// Needs a chosen bigClass and loaded smallClassData before smallClassData.get(frag2) is
		// used.
		if(frag2==-1){
			Toast.makeText(this, "请先选择大类！", Toast.LENGTH_SHORT).show();
			return ;
		}
		else if(TZPublishFilter.smallClassData==null){
			Toast.makeText(this, "小类数据未加载，请稍候！", Toast.LENGTH_SHORT).show();
			return ;
		}
			if(xiao_leiAdapter == null)
			{
				// On later calls the list is replaced, because frag2 may now point to a different
				// inner list.
				xiao_leiAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.smallClassData.get(frag2)) ;
			}
			else
			{
				xiao_leiAdapter.setListData(TZPublishFilter.smallClassData.get(frag2)) ;
			}
			final View view = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.popup_layout_item3, null) ;
			final Popup2 mPop = new Popup2(this, view, R.id.popup_layout_item3 ,(mll.getWidth()*2)/3,mll.getHeight()/2) ;					
			mPop.showAtLocation(mll, Gravity.CENTER, 0, 0) ;
			mPop.update() ;
			TextView title = (TextView) view.findViewById(R.id.title) ;
			title.setText("选择小类") ;
			ImageView mClose = (ImageView) view.findViewById(R.id.close) ;
			mClose.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					mPop.dismiss() ;
				}
			}) ;
			final ListView lv1 = (ListView) view.findViewById(R.id.listview) ;
			lv1.setAdapter(xiao_leiAdapter) ;
			lv1.setOnItemClickListener(new OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mPop.dismiss() ;
					p4 = position ;
					// p4 is only valid together with the frag2 in force at this moment, and
					// sure_click indexes with both.
					msmallClass.setText(TZPublishFilter.smallClassData.get(frag2).get(position).getClassName()) ; 
				}
			}) ;
	}
	
	/**
	 * 选择二手物品状况
	 * @param v
	 */
	public void condition_click(View v)
	{
		// Lazily wraps conditionData. Unlike the two dependent pickers, this one has no guard and
		// no reset.
		if(er_shou_wu_pin_zhuang_kuangAdapter == null)
		{
			er_shou_wu_pin_zhuang_kuangAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.conditionData) ;
		}
			final View view = (LinearLayout)LayoutInflater.from(this).inflate(R.layout.popup_layout_item3, null) ;
			final Popup2 mPop = new Popup2(this, view, R.id.popup_layout_item3 ,(mll.getWidth()*2)/3,mll.getHeight()/2) ;					
			mPop.showAtLocation(mll, Gravity.CENTER, 0, 0) ;
			mPop.update() ;
			TextView title = (TextView) view.findViewById(R.id.title) ;
			title.setText("选择二手物品状况") ;
			ImageView mClose = (ImageView) view.findViewById(R.id.close) ;
			mClose.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v) {
					mPop.dismiss() ;
				}
			}) ;
			final ListView lv1 = (ListView) view.findViewById(R.id.listview) ;
			lv1.setAdapter(er_shou_wu_pin_zhuang_kuangAdapter) ;
			lv1.setOnItemClickListener(new OnItemClickListener()
			{

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					mPop.dismiss() ;
					// p5 stays -1 until a condition is chosen here or matched in onLoad. In that
					// case sure_click sends no conditionId.
					p5 = position ;
					mcondition.setText(TZPublishFilter.conditionData.get(position).getClassName()) ;
				}
			}) ;
	}
	
	/**
	 * 添加图片
	 */
	public void Init() {

		// Fills the photo grid and wires its taps. The grid always shows the current contents of
		// Bimp.tempSelectBitmap.
		noScrollgridview = (GridView) findViewById(R.id.noScrollgridview);
		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(this);
		noScrollgridview.setAdapter(adapter);
		noScrollgridview
				.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent,
							final View itemView , int position,
							long id) {
						System.out.println("...........................");
						// Only the trailing cell, whose index equals the list size, opens the
						// album, camera and cancel dialog. Taps on existing photos only print
						// their position.
						if (position == Bimp.tempSelectBitmap.size()) {
							View view = getLayoutInflater().inflate(R.layout.photo_choose_dialog,null);
							final Dialog dialog=new Dialog(TZ_ErShou_ChuShou_Publish.this, R.style.transparentFrameWindowStyle);
							dialog.setContentView(view,new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
							Window window=dialog.getWindow();
							window.setWindowAnimations(R.style.main_menu_animstyle);
							WindowManager.LayoutParams wl=window.getAttributes();
							wl.x=0;
							// Setting y to the display height places the dialog at the bottom of
							// the screen, with full width.
							wl.y=getWindowManager().getDefaultDisplay().getHeight();
							wl.width=LayoutParams.MATCH_PARENT;
							wl.height=LayoutParams.WRAP_CONTENT;
							dialog.onWindowAttributesChanged(wl);
							dialog.setCanceledOnTouchOutside(true);
							dialog.show();
							Button mAlbum = (Button) view.findViewById(R.id.album);
							mAlbum.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									// Sets PublicWay.num to 5, the same count the grid adapter and
									// onActivityResult use as the photo cap, before AlbumActivity
									// opens.
									PublicWay.num = 5;
									Intent intent = new Intent(TZ_ErShou_ChuShou_Publish.this,AlbumActivity.class);
									intent.putExtra("FromClass", TZ_ErShou_ChuShou_Publish.this.getClass());
									startActivity(intent);
									overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
									dialog.dismiss();
									
								}
								
							});
							
							Button mPhoto = (Button) view.findViewById(R.id.photo);
							mPhoto.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									// photo() starts the camera. The result arrives in
									// onActivityResult with request code TAKE_PICTURE.
									photo();
									dialog.dismiss();
								}
								
							});
							Button mCancel = (Button) view.findViewById(R.id.cancel);
							mCancel.setOnClickListener(new OnClickListener(){

								@Override
								public void onClick(View v) {
									dialog.dismiss();
								}
								
							});

						} else {
							System.out.println("arg2=" + position);
						}
					}
				});

	}
	
	/**
	 * Shows one cell per selected image plus a trailing add cell. Its data is the shared
	 * Bimp.tempSelectBitmap, not an own list.
	 */
	@SuppressLint("HandlerLeak")
	public class GridAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private int selectedPosition = -1;
		private boolean shape;

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public boolean isShape() {
			return shape;
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		/**
		 * With 3 images the count is 4, and index 3 is the add cell. With 5 images the count stays
		 * 5, so no add cell is shown.
		 */
		public int getCount() {
			return (Bimp.tempSelectBitmap.size() == 5) ? 5
					: (Bimp.tempSelectBitmap.size() + 1);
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

		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			// Reuses recycled cells through the ViewHolder tag, so findViewById runs only when a
			// cell is first inflated.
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
			
			// The index equal to the list size is the add cell. Every lower index shows that
			// item's stored bitmap.
			if (position == Bimp.tempSelectBitmap.size()) {
				holder.image.setImageBitmap(BitmapFactory.decodeResource(
						getResources(), R.drawable.icon_addpic_unfocused));
				if (position == 5) {
					holder.image.setVisibility(View.GONE);
				}
			} else {
				holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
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
	
	@Override
	protected void onRestart() {
		// Refreshes the grid when returning from another screen, such as AlbumActivity, so images
		// added to the shared list meanwhile appear.
		adapter.notifyDataSetChanged();
		super.onRestart();
	}
	
	/**
	 * Inserts an empty MediaStore image row to obtain photoUri, then asks the camera to write
	 * there. It needs mounted external storage; otherwise a toast is shown and nothing starts.
	 */
	public void photo() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			ContentValues values = new ContentValues();
			photoUri = this.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			System.out.println("-------------------------"
					+ photoUri.toString());
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, TAKE_PICTURE);
		} else {
			Toast.makeText(this, "没有内存卡不能拍照", Toast.LENGTH_LONG)
					.show();
		}

	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with the restore at the start of onCreate.
		outState.putParcelable("photoUri", photoUri);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("resultCode="+resultCode);
		  
		// A cancelled capture deletes the placeholder row made in photo(), so no empty image entry
		// is left behind.
		if (resultCode == RESULT_CANCELED) {
			getContentResolver().delete(photoUri, null, null);
			
		} else {
			switch (requestCode) {
			case 1:
				ContentResolver cr = this.getContentResolver();  
				// Looks up the file path of the captured image from the DATA column of its
				// MediaStore row, then loads a compressed bitmap from that path.
				Cursor c=cr.query(photoUri, null, null,null, null);
				Bitmap bm = null;
				if(null!=c&&c.moveToNext()){
					String path=c.getString(c.getColumnIndex(MediaStore.Images.Media.DATA));
	                bm=ImageCompress.getimage(path);                	                
				}
				// Closed whether or not a row was found.
				if(null!=c){
					c.close();
				}
				// Adds the photo only if it loaded, fewer than five are held and the result is
				// RESULT_OK. A sixth capture is dropped without notice.
				if (bm != null && Bimp.tempSelectBitmap.size() < 5 && resultCode == RESULT_OK) {

					// The item records <timestamp>.JPEG under ZHSCPhoto on external storage as its
					// path, and sure_click later re-reads each image from that recorded path.
					String fileName = String.valueOf(System.currentTimeMillis());
					FileUtils.saveBitmap(bm, fileName);
					String SDPATH = Environment.getExternalStorageDirectory()+ "/ZHSCPhoto/";	
					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bm);
					takePhoto.setImagePath(SDPATH + fileName + ".JPEG");
					takePhoto.setImageName(fileName + ".JPEG");
					Bimp.tempSelectBitmap.add(takePhoto);
					System.out.println("里面有多少张图片"+Bimp.tempSelectBitmap.size());
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Checks the required fields in a fixed order and reports only the first empty one. The
	 * condition and publish password fields are not required here.
	 */
	public void sure_click(View v)//提交信息
	{
		if(TextUtils.isEmpty(mquyu.getText().toString())){
			Toast.makeText(this, "区域为必填", Toast.LENGTH_SHORT).show() ;
		}else if(TextUtils.isEmpty(mshangquan.getText().toString())){
			Toast.makeText(this, "商圈为必填", Toast.LENGTH_SHORT).show() ;
		}else if(TextUtils.isEmpty(mprice.getText().toString())){
			Toast.makeText(this, "价格为必填", Toast.LENGTH_SHORT).show() ;
		}else if(TextUtils.isEmpty(mbigClass.getText().toString())) {	
			Toast.makeText(this, "大类为必填！", Toast.LENGTH_SHORT).show() ;			
		}else if(TextUtils.isEmpty(msmallClass.getText().toString())) {	
			Toast.makeText(this, "小类为必填！", Toast.LENGTH_SHORT).show() ;			
		}else if(TextUtils.isEmpty(mtitle.getText().toString())) {	
			Toast.makeText(this, "标题为必填！", Toast.LENGTH_SHORT).show() ;			
		}else if(TextUtils.isEmpty(mintroduce.getText().toString())) {	
			Toast.makeText(this, "描述说明为必填！", Toast.LENGTH_SHORT).show() ;			
		}else if(TextUtils.isEmpty(mname.getText().toString())) {	
			Toast.makeText(this, "联系人为必填！", Toast.LENGTH_SHORT).show() ;			
		}else if(TextUtils.isEmpty(mphone.getText().toString())) {	
			Toast.makeText(this, "联系电话为必填！", Toast.LENGTH_SHORT).show() ;			
		}else{
			// This dialog cannot be cancelled by the user. handler hides it when the upload thread
			// reports back, and onDestroy hides it too.
			this.showNotCancelDialog("发布中，请稍后...") ;
			// The request runs off the main thread. Every path of run, success or exception, ends
			// by sending one message to handler.
			new Thread(){
				public void run(){
					try {
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("userId" , sp.getString("memberID", "")) ;
						params.put("token" , sp.getString("token", "")) ;
						//设置发布密码
						if(!TextUtils.isEmpty(mpublish_password.getText().toString().trim()))
						{
							// sendPsw is only sent when the trimmed password is non-empty.
							params.put("sendPsw", mpublish_password.getText().toString().trim());
						}
						
						// Every request from this screen carries type "6".
						params.put("type" , "6") ;
						params.put("title" , mtitle.getText().toString()) ;
						if(!TextUtils.isEmpty(mprice.getText().toString())){
							params.put("price" , mprice.getText().toString()) ;
						}
						// Names are turned back into ids by indexing the same static lists the
						// popups showed, using the stored positions. Those lists must be unchanged
						// since selection.
						params.put("areaId" , TZPublishFilter.quyuData.get(p1).getClassId()) ;
						params.put("circleId" , TZPublishFilter.shangquanData.get(frag).get(p2).getClassId()) ;
						// The bigClass, smallClass and condition ids are only added when a
						// position is known. A -1 position leaves the key out.
						if(p3 != -1){
							params.put("classId" , TZPublishFilter.bigClassData.get(p3).getClassId()) ;
						}
						if(p4 != -1){
							params.put("subClassId" , TZPublishFilter.smallClassData.get(frag2).get(p4).getClassId()) ;
						}
						if(p5 != -1){
							params.put("conditionId" , TZPublishFilter.conditionData.get(p5).getClassId()) ;
						}
						params.put("contacts" , mname.getText().toString()) ;
						params.put("phone" , mphone.getText().toString()) ;
						params.put("explain" , mintroduce.getText().toString()) ;
						//添加图片
						List<File> files = new ArrayList<File>();
						// Each selected image is reloaded from its recorded path, compressed and
						// written to a new file named <timestamp>_<i>. For example, two images
						// give <timestamp>_0 and <timestamp>_1.
						for(int i = 0 ; i < Bimp.tempSelectBitmap.size() ; i++)
						{	
							String fileName = String.valueOf(System.currentTimeMillis()) + "_" + i;
							try {
								File file = ImageCompress.saveBitmap(ImageCompress.getimage(Bimp.tempSelectBitmap.get(i).getImagePath()), fileName);
								files.add(file) ;
							} catch (IOException e) {
								e.printStackTrace();
								// Rethrowing lets the outer catch send an empty message, so one
								// failed image stops the whole upload.
								throw e;
							}
						}
						// The raw reply string becomes msg.obj and is parsed on the main thread by
						// handler.
						String result = UploadUtil.postFile(UploadUrl, params, files);
						System.out.println("发布二手出售result="+result);
						Message msg = Message.obtain();
						msg.obj = result ;
						handler.sendMessage(msg) ;
					} catch (Exception e) {
						e.printStackTrace();
						// An empty message carries a null obj, which handler reports as a failure.
						handler.sendMessage(Message.obtain()) ;
					}
				}
			}.start();
		}
	}
	
	
	/**
	 * Created on the main thread, so handleMessage runs there. It expects JSON with a "header"
	 * object, and a "body" object when header.code is "1".
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			try {			
				// Hidden first, so the progress dialog is closed whatever the reply holds.
				TZ_ErShou_ChuShou_Publish.this.hideProgressDialog();
				String message = (String) msg.obj;
				if(TextUtils.isEmpty(message)){
					Toast.makeText(TZ_ErShou_ChuShou_Publish.this, "发布失败", Toast.LENGTH_SHORT).show();
				}else{
					Test.toast(TZ_ErShou_ChuShou_Publish.this, message);
					JSONObject headerObj = new JSONObject(message).getJSONObject("header");
					// A header code other than "1" is a failure. A body without keys falls back to
					// the header message.
					if ("1".equals(headerObj.getString("code"))) {
						JSONObject body = new JSONObject(message).getJSONObject("body");
						String headermessage = headerObj.getString("message");
						if (body.length() == 0) {
							Toast.makeText(TZ_ErShou_ChuShou_Publish.this, headermessage, Toast.LENGTH_SHORT).show();
						} else {							
							String sucess = body.getString("sucess");
							
							// On body.sucess "1", it shows body.message, finishes and clears the
							// shared photo list. Otherwise it shows the header message if that is
							// not blank, and else the body message.
							if ("1".equals(sucess)) {
								Toast.makeText(TZ_ErShou_ChuShou_Publish.this, body.getString("message"), Toast.LENGTH_SHORT).show();
								TZ_ErShou_ChuShou_Publish.this.finish();
								Bimp.tempSelectBitmap.clear();
							} else if (headermessage.trim().isEmpty()) {
								String b_message = body.getString("message");
								Toast.makeText(TZ_ErShou_ChuShou_Publish.this, b_message, Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(TZ_ErShou_ChuShou_Publish.this, headermessage, Toast.LENGTH_SHORT).show();
							}
						}
					}else{
						Toast.makeText(TZ_ErShou_ChuShou_Publish.this, "发布失败", Toast.LENGTH_SHORT).show();
					}
				}	
				
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(TZ_ErShou_ChuShou_Publish.this, "发布失败", Toast.LENGTH_SHORT).show();
			}
		}
	} ;
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Clears the shared photo list on the back key, matching back_click.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			Bimp.tempSelectBitmap.clear();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * For each loaded list it ensures the adapter exists, then finds the first entry whose class
	 * name equals the current field text. It stores that index and marks it selected in the
	 * adapter. Codes 1, 2, 10, 11 and 12 cover quyu, shangquan, bigClass, smallClass and
	 * condition.
	 */
	@Override
	public void onLoad(int loadType) {
		switch(loadType)
		{
		case 1:
			if(qu_yuAdapter == null)
			{
				qu_yuAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.quyuData) ;
			}
			int lent = TZPublishFilter.quyuData.size() ;
			for(int i = 0 ; i < lent ; i++)
			{
				if(TZPublishFilter.quyuData.get(i).getClassName().equals(mquyu.getText().toString()))
				{
					p1 = i ;
					qu_yuAdapter.setSelectedPosition(i);
					// Setting frag here lets a prefilled form open the shangquan popup without
					// choosing an area again.
					frag=i;
					break ;
				}
			}
			break ;
		case 2://商圈
			shang_quanLoaded++;
			// Matching waits until the count of type-2 callbacks equals the size of quyuData and
			// frag is known. For example, with 4 quyu entries only the fourth callback does the
			// lookup, and only if case 1 already found a match.
			if(shang_quanLoaded==TZPublishFilter.quyuData.size() && frag!=-1){//商圈需要后于区域加载
				if(shang_quanAdapter == null)
				{
					shang_quanAdapter = new TZPublishFilterListAdapter(this,TZPublishFilter.shangquanData.get(frag)) ;
				}
				lent = TZPublishFilter.shangquanData.get(frag).size() ;
				for(int i = 0 ; i < lent ; i++)
				{
					if(TZPublishFilter.shangquanData.get(frag).get(i).getClassName().equals(mshangquan.getText().toString()))
					{
						p2 = i ;
						shang_quanAdapter.setSelectedPosition(i);
						break ;
					}
				}
			}
			break;
		case 10:
			if(da_leiAdapter == null)
			{
				da_leiAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.bigClassData) ;
			}

			lent = TZPublishFilter.bigClassData.size() ;
			for(int i = 0 ; i < lent ; i++)
			{
				if(TZPublishFilter.bigClassData.get(i).getClassName().equals(mbigClass.getText().toString()))
				{
					p3 = i ;
					da_leiAdapter.setSelectedPosition(i);
					// frag2 enables case 11 and the smallClass popup for a prefilled form.
					frag2=i;
					break ;
				}
			}
			break ;
		case 11:
			// Unlike case 2 there is no counter. A type-11 callback that arrives before frag2 is
			// set does nothing.
			if(frag2!=-1){//小类需要后于大类加载
				if(xiao_leiAdapter == null)
				{
					xiao_leiAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.smallClassData.get(frag2)) ;
				}
				lent = TZPublishFilter.smallClassData.get(frag2).size() ;
				for(int i = 0 ; i < lent ; i++)
				{
					if(TZPublishFilter.smallClassData.get(frag2).get(i).getClassName().equals(msmallClass.getText().toString()))
					{
						p4 = i ;
						xiao_leiAdapter.setSelectedPosition(i);
						break ;
					}
				}
			}
			break ;
		case 12:
			if(er_shou_wu_pin_zhuang_kuangAdapter == null)
			{
				er_shou_wu_pin_zhuang_kuangAdapter = new TZPublishFilterListAdapter(this, TZPublishFilter.conditionData) ;
			}
			lent = TZPublishFilter.conditionData.size() ;
			for(int i = 0 ; i < lent ; i++)
			{
				if(TZPublishFilter.conditionData.get(i).getClassName().equals(mcondition.getText().toString()))
				{
					p5 = i ;
					er_shou_wu_pin_zhuang_kuangAdapter.setSelectedPosition(i);
					break ;
				}
			}
			break ;
		default:
			break ;
		}
	}

	/**
	 * Starts this screen with an entry and a "from" marker. Only TiaozaoDetailActivity's class
	 * name as marker makes init prefill from obj.
	 */
	public static void actionStart(Context context , CommonEntity obj , String from)
	{
		Intent intent = new Intent(context , TZ_ErShou_ChuShou_Publish.class);
		intent.putExtra("obj", obj) ;
		intent.putExtra("from", from) ;
		context.startActivity(intent);
	}
	
	@Override
	public void onDestroy() {
		// Closes the upload progress dialog if the activity is destroyed before handler runs.
		this.hideProgressDialog();
		super.onDestroy();
	}
}
