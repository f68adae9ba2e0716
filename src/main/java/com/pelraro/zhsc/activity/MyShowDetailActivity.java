/*
 * Shows one entry of MyShowActivity.listData in detail, chosen by the "frag" index from the
 * intent, with its photos in a grid, its comments, and buttons to praise it or add a comment.
 * onCreate reads the extras, wires the buttons, and closes at once if the index lies past the end
 * of the shared list. It then calls init to fill the header and photo grid, and getPL to fetch the
 * first page of comments. The comment and praise buttons and the send button swap visibility with
 * the input's focus, so only one set shows at a time. Praise and comment-add go out as GET URLs
 * whose values are escaped by encodeParam, and the server's header message is shown in a toast.
 */
package com.pelraro.zhsc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.lib.view.XImgButton;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.MealShowPLListAdapter;
import com.pelraro.zhsc.album.AlbumShowActivity;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.entity.MealShowPL;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.PromptUtil;
import com.pelraro.zhsc.util.SharedPreferencesUtil;
import com.pelraro.zhsc.view.CircleImageView;
import com.pelraro.zhsc.view.GridViewInScroll;
import com.pelraro.zhsc.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MyShowDetailActivity extends BaseActivity implements View.OnClickListener{

	private XImgButton commonBtn;//评论按钮
	private XImgButton praiseBtn;//点赞按钮
	private XImgButton sendBtn;//发送按钮
	private EditText commonInput;//评论输入框，失去焦点后发送按钮变回评论按钮
	private List<MealShowPL> listData = new ArrayList<MealShowPL>();
    private ImageLoader imageLoader=ImageLoader.getInstance();
    private DisplayImageOptions options;
    private ProgressBar pb;
    /**
     * uuid is the entry id used by the comment list, praise and comment-add requests; praise is
     * the count text received from the list screen.
     */
    private String TYPE,uuid,praise;
    /**
     * Index into MyShowActivity.listData; init, the grid adapter and the click handlers all read
     * the entry through it, never through a copy.
     */
    private int frag;
    private MyListView mListView;
    private MealShowPLListAdapter mAdapter;
    private String MealShowPLURL;
    private SharedPreferencesUtil sp;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mealshow_detail);	
		sp = new SharedPreferencesUtil(this);
		Intent intent = getIntent();
		TYPE = (String) intent.getExtras().get("TYPE");
		uuid = intent.getExtras().getString("uuid");
		String comment = intent.getExtras().getString("comment");
		praise = intent.getExtras().getString("praise");
		frag = intent.getExtras().getInt("frag");
		commonBtn = (XImgButton)findViewById(R.id.btn_pinglun);
        praiseBtn = (XImgButton)findViewById(R.id.btn_dianzhan);
        sendBtn = (XImgButton)findViewById(R.id.btn_send);
        commonBtn.setText(comment);
        praiseBtn.setText(praise);
        commonBtn.setOnClickListener(this);
        praiseBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        sendBtn.setVisibility(View.GONE);
        commonInput = (EditText)findViewById(R.id.input_common);
        
        // Focusing the input hides the comment and praise buttons and shows send; losing focus
        // reverses it, which is how toSend brings them back after posting.
        commonInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					commonBtn.setVisibility(View.GONE);
		            praiseBtn.setVisibility(View.GONE);
		            sendBtn.setVisibility(View.VISIBLE);
				}else{
					commonBtn.setVisibility(View.VISIBLE);
		            praiseBtn.setVisibility(View.VISIBLE);
		            sendBtn.setVisibility(View.GONE);
				}
			}
		});
        
        mListView=(MyListView)findViewById(R.id.listview);
        pb=(ProgressBar)findViewById(R.id.progress);
        // The shared list may have been reloaded or shortened since the list screen was left, so
        // an index past its end closes this screen before init can read the entry.
        if(frag>=MyShowActivity.listData.size()){
        	finish();
        	return;
        }
        
   	 	init();//初始化
   	 	MealShowPLURL="http://203.0.113.10:60003/zhsc/interface/comment/list?type="+TYPE+"&uuid="+uuid+"&pageindex=1";
        getPL(MealShowPLURL);//获取评论列表
	}
	
	/**
	 * 方法说明：页面初始化
	 */
	private void init(){
		
		// 在使用ImageLoader 之前调用，初始化
		imageLoader.init(ImageLoaderConfiguration.createDefault(MyShowDetailActivity.this));
		
		//图片选项
		options=new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.pic_loading)//在ImageView加载过程中显示图片
		.showImageForEmptyUri( R.drawable.pic_loading)//image连接地址为空时
		.showImageOnFail(R.drawable.pic_loading)//image加载失败
		.cacheInMemory() //加载图片时会在内存中加载缓存
		.cacheOnDisc() //加载图片时会在磁盘中加载缓存
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片以如何的编码方式显示
		.bitmapConfig(Bitmap.Config.RGB_565)//设置图片的解码类型
		.displayer(new FadeInBitmapDisplayer(100))//图片加载好后渐入的动画时间
		.build();
		
		CircleImageView portraiturl = (CircleImageView)findViewById(R.id.portraiturl);
		TextView username = (TextView)findViewById(R.id.username);
		TextView content = (TextView)findViewById(R.id.content);
		TextView updatetime = (TextView)findViewById(R.id.updatetime);
		TextView comment = (TextView)findViewById(R.id.comment);
		TextView praise = (TextView)findViewById(R.id.praise);
		TextView PicNum = (TextView)findViewById(R.id.picnum);
		
		username.setText(MyShowActivity.listData.get(frag).getUsername());
		content.setText(MyShowActivity.listData.get(frag).getContent());
		updatetime.setText(MyShowActivity.listData.get(frag).getUpdatetime());
		comment.setText(MyShowActivity.listData.get(frag).getComment());
		praise.setText(MyShowActivity.listData.get(frag).getPraise());
		// An entry with 3 photos shows "3张图".
		PicNum.setText(MyShowActivity.listData.get(frag).getPhotos().size()+"张图");
		
		imageLoader.displayImage(MyShowActivity.listData.get(frag).getPortraiturl(), portraiturl, options);//加载图片
		
		GridViewInScroll gridView = (GridViewInScroll)findViewById(R.id.gridView);
		// The grid gets an adapter only when there are photos; with none it is hidden.
		if(MyShowActivity.listData.get(frag).getPhotos().size()>0){
			GridViewAdapter mAdapter = new GridViewAdapter(this,frag);
			gridView.setAdapter(mAdapter);
		}else{
			gridView.setVisibility(View.GONE);
		}
		
		//照片点击事件
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,  
					long id) { 
				// Collects every photo URL into an array so the album screen can page through all
				// of them, starting at the tapped position.
				if(MyShowActivity.listData.get(frag).getPhotos().size()>0){
					String[] image = new String[MyShowActivity.listData.get(frag).getPhotos().size()];
					for(int i=0;i<MyShowActivity.listData.get(frag).getPhotos().size();i++){
						image[i]= MyShowActivity.listData.get(frag).getPhotos().get(i).getUrl();
					}
					Intent intent = new Intent(MyShowDetailActivity.this, AlbumShowActivity.class);
					intent.putExtra("image", image);
					intent.putExtra("currentPosition", position);
					startActivity(intent);
				} 
			}
		});
		
	    TextView more = (TextView)findViewById(R.id.more_pinglun);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the full comment screen with the same id and counts taken from the shared
				// entry.
				Intent intent = new Intent(MyShowDetailActivity.this,MealShowPLActivity.class);
				intent.putExtra("TYPE", TYPE);
				intent.putExtra("uuid", MyShowActivity.listData.get(frag).getId());
				intent.putExtra("comment", MyShowActivity.listData.get(frag).getComment());
				intent.putExtra("praise", MyShowActivity.listData.get(frag).getPraise());
				startActivity(intent);
			}
		});
	}
	
	public void back_click(View v){
		this.finish();
	}
	
	/**
	 * 方法说明：获取评论信息
	 */
	private void getPL(String MealShowPLURL){
		// The list is emptied before the request; the reply then replaces it with a new list. The
		// adapter and the comment section are shown only when at least one comment comes back, and
		// every outcome, including a parse error, hides the progress bar.
		listData.clear();
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				try{
					JSONObject obj = new JSONObject(result).getJSONObject("header");
					if("1".equals(obj.getString("code"))){
						listData = new MealShowPL().jsonString2EntityArray(result);
						if(listData.size()>0){
							mAdapter = new MealShowPLListAdapter(MyShowDetailActivity.this,listData);
							mListView.setAdapter(mAdapter);
							((LinearLayout)findViewById(R.id.pinglun_list)).setVisibility(View.VISIBLE);
							pb.setVisibility(View.GONE);
						}else{
							pb.setVisibility(View.GONE);
						}
						
					}else{
						pb.setVisibility(View.GONE);
						Toast.makeText(MyShowDetailActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					e.printStackTrace();
					pb.setVisibility(View.GONE);
					Toast.makeText(MyShowDetailActivity.this, "获取评论失败", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void cancel() {	
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(MealShowPLURL);
	}
	
	/**
	 * 方法说明：点赞
	 */
	private void dianzan(String url){
		// The dialog blocks further taps until the reply arrives and is hidden first thing in
		// assist.
		showProgressDialog("请稍后...");
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try{
					JSONObject obj = new JSONObject(result).getJSONObject("header");
					if("1".equals(obj.getString("code"))){
						XImgButton ximg=(XImgButton)findViewById(R.id.btn_dianzhan);
						// Shows the count received from the list screen plus one, so "5" becomes
						// "6"; a count text that is not a number throws here, the catch below
						// swallows it, and the button keeps its old text and icon.
						ximg.setText((Integer.parseInt(praise)+1)+"");
						ximg.setImageResource(R.drawable.ic_dianzan_sel);
					}else{
						Toast.makeText(MyShowDetailActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			@Override
			public void cancel() {	
			}		
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);
	}
	
	/**
	 * Reads the photos from the shared list on every call, so it always reflects that list's
	 * current contents for the entry at frag.
	 */
	class GridViewAdapter extends BaseAdapter{  
		Context context;
		int frag;
		public GridViewAdapter(Context context,int frag){
			this.context=context;
			this.frag=frag;
		}
		
		@Override  
		public int getCount() {  
			return MyShowActivity.listData.get(frag).getPhotos().size();
		}  
		
		@Override  
		public Object getItem(int position) {  
			return MyShowActivity.listData.get(frag).getPhotos().get(position);  
		}  
		
		@Override  
	    public long getItemId(int position) {  
		     return position;  
		   }
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled cells are reused; a cell is inflated only when none is given.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item_layout,null);
			}
			ImageView imageview = (ImageView)convertView.findViewById(R.id.imageview);
			// The image loader fetches and caches each photo with the options built in init,
			// showing the loading image until it arrives or if it fails.
			imageLoader.displayImage(MyShowActivity.listData.get(frag).getPhotos().get(position).getUrl(), imageview, options);
			return convertView;
		}
	}
	
	@Override
	public void onClick(View v) {
		String url;
		switch (v.getId()) {
		case R.id.btn_pinglun://评论按钮
			commonBtn.setVisibility(View.GONE);
			praiseBtn.setVisibility(View.GONE);
			sendBtn.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_dianzhan://点赞按钮
			// Falls back to "UNKNOWN DEVICE" when no device id has been stored.
			String deviceId=sp.getString("deviceId", "UNKNOWN DEVICE");
			url="http://203.0.113.10:60003/zhsc/interface/pub/praise?id="+uuid+"&deviceId="+encodeParam(deviceId);
			dianzan(url);
			break;
		case R.id.btn_send://发送按钮
			toPingLun();
			break;
		default:
			break;
		} 
	}
	
	public  void toPingLun(){
		String content=commonInput.getText().toString();
		// The URL is built only when PromptUtil.pinglun accepts the content.
		if(PromptUtil.pinglun(this, content)){
			// User details come from stored preferences with defaults, and each value is
			// URL-encoded so it cannot break the query.
			String url="http://203.0.113.10:60003/zhsc/interface/comment/add?type="+TYPE+"&uuid="+uuid
					+"&content="+encodeParam(content)+"&username="+encodeParam(sp.getString("name", "匿名评论"))+"&userid="+encodeParam(sp.getString("userId", ""))
					+"&portraiturl="+encodeParam(sp.getString("userPhoto", ""))+"&account="+encodeParam(sp.getString("account", ""));
			toSend(url);
		}
	}
	
	/**
	 * Returns "" for null and otherwise UTF-8 URL-encodes the value, so a space becomes "+" and
	 * "&" becomes "%26"; if the encoding is not supported, the raw value is returned.
	 */
	private static String encodeParam(String value){
		if(value == null){
			return "";
		}
		try{
			return URLEncoder.encode(value, "UTF-8");
		}catch(UnsupportedEncodingException e){
			return value;
		}
	}
	
	private void toSend(String url){
		System.out.println("url="+url);
		showProgressDialog("请稍后...");
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try{
					JSONObject obj = new JSONObject(result).getJSONObject("header");
					// On success the input is emptied and focus moves to the title bar, so the
					// input no longer holds the focus; the comment and praise buttons are also
					// shown again directly.
					if("1".equals(obj.getString("code"))){
						Toast.makeText(MyShowDetailActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
						commonInput.setText("");
						commonInput.clearFocus();
						RelativeLayout mll=(RelativeLayout)findViewById(R.id.pinglun_title);
						mll.requestFocus();
						commonBtn.setVisibility(View.VISIBLE);
			            praiseBtn.setVisibility(View.VISIBLE);
						sendBtn.setVisibility(View.GONE);
					}else{
						Toast.makeText(MyShowDetailActivity.this, obj.getString("message"), Toast.LENGTH_SHORT).show();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			@Override
			public void cancel() {	
			}		
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);
	}
	
}
