/*
 * Shows one meal-show post, chosen by the index frag into the static MealShowActivity.listData,
 * together with the first page of its comments, and lets the user praise the post or add a
 * comment. onCreate reads the extras, wires the buttons and closes the screen if frag is out of
 * range. Otherwise init fills the header views and photo grid, and getPL loads the comments. Every
 * request goes through AsyncHttpGetHelper with an AsyncHttpAssistant callback, and the callback
 * treats header code "1" as success. A layout listener on container swaps the comment and praise
 * buttons for the send button while the soft keyboard appears open.
 */
package com.pelraro.zhsc.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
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
import com.pelraro.zhsc.entity.MealShowList;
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

public class MealShowDetailActivity extends BaseActivity implements View.OnClickListener{
	private static final String TAG = MealShowDetailActivity.class.getSimpleName();
	private MyListView mListView;
	/**
	 * TYPE and uuid come from the extras and are sent with the comment-list, comment-add and
	 * praise requests. praise is the count text from the extras, parsed again when a praise
	 * succeeds.
	 */
	private String MealShowPLURL,TYPE,praise,uuid;
	/**
	 * The getPL callback replaces this list with a new parsed one rather than appending to it.
	 */
	private List<MealShowPL> listData = new ArrayList<MealShowPL>();
	private MealShowPLListAdapter mAdapter;
	private XImgButton commonBtn,praiseBtn,sendBtn;
	private EditText commonInput;
	private ProgressBar pb;
	private SharedPreferencesUtil sp;
	/**
	 * Index into MealShowActivity.listData. It is only checked against the upper bound in
	 * onCreate, before init first reads it.
	 */
	private int frag;
	
	//软键盘处理
	private RelativeLayout container;
	private InputMethodManager mInputMethodManager;
	/**
	 * Pixel threshold for the keyboard check. For example, a root height of 1920 and a container
	 * height of 1100 differ by 820, which is over 200, so the keyboard counts as open.
	 */
	private static final int KEYBOARD_OFFSET = 200;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mealshow_detail);
		container = (RelativeLayout) findViewById(R.id.container);
		// The listener uses commonBtn, praiseBtn and sendBtn, which are only assigned below, so it
		// must not run before they are set.
		setKeyboardShowListener();
        sp = new SharedPreferencesUtil(this);
        Intent intent = getIntent();
        // getExtras() is dereferenced without a null check. getInt returns 0 for frag when that
        // extra is absent.
        TYPE = (String) intent.getExtras().get("TYPE");
        uuid = intent.getExtras().getString("uuid");
        String comment = intent.getExtras().getString("comment");
        praise = intent.getExtras().getString("praise");
        frag = intent.getExtras().getInt("frag");
        commonBtn = (XImgButton) findViewById(R.id.btn_pinglun);
        praiseBtn = (XImgButton) findViewById(R.id.btn_dianzhan);
        sendBtn = (XImgButton) findViewById(R.id.btn_send);
        commonBtn.setText(comment);
        praiseBtn.setText(praise);
        commonBtn.setOnClickListener(this);
        praiseBtn.setOnClickListener(this);
        sendBtn.setOnClickListener(this);
        commonInput = (EditText) findViewById(R.id.input_common);
        mListView = (MyListView)findViewById(R.id.listview);
        pb = (ProgressBar) this.findViewById(R.id.progress);
        // If the static list is too short for this index, for example frag 3 with size 3, the
        // screen closes before init would index past the end.
        if (frag >= MealShowActivity.listData.size()) {
            finish();
            return;
        }
        init();
        // Only page 1 of the comments is requested. encodeParam escapes TYPE and uuid, so
        // characters such as & cannot split the query.
        MealShowPLURL = "http://203.0.113.10:60003/zhsc/interface/comment/list?type=" + encodeParam(TYPE) + "&uuid=" + encodeParam(uuid) + "&pageindex=1";
        getPL(MealShowPLURL);
    }
    
    /**
     * options is built in init and used both for the portrait and inside GridViewAdapter.getView,
     * so init must run before the grid draws.
     */
    private DisplayImageOptions options;
	private ImageLoader imageLoader = ImageLoader.getInstance();
    
    private void init(){
    	// Configures the shared ImageLoader singleton before the first displayImage call below.
    	imageLoader.init(ImageLoaderConfiguration.createDefault(this));	
    	// Uses the pic_loading drawable while loading, for empty URIs and on failure. Images are
    	// cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888,
    	// and images fade in over 100 ms.
    	options =
		        new DisplayImageOptions.Builder()
		                .showStubImage(R.drawable.pic_loading)
		                .showImageForEmptyUri(R.drawable.pic_loading)
		                .showImageOnFail(R.drawable.pic_loading)
		                .cacheInMemory()
		                .cacheOnDisc()
		                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		                .bitmapConfig(Bitmap.Config.RGB_565)
		                .displayer(new FadeInBitmapDisplayer(100))
		                .build();
		CircleImageView portraiturl = (CircleImageView)findViewById(R.id.portraiturl);
		TextView username = (TextView) findViewById(R.id.username);
		TextView content = (TextView) findViewById(R.id.content);
		TextView updatetime = (TextView) findViewById(R.id.updatetime);
		TextView comment = (TextView) findViewById(R.id.comment);
		TextView praise = (TextView) findViewById(R.id.praise);
		TextView PicNum = (TextView) findViewById(R.id.picnum);
		username.setText(MealShowActivity.listData.get(frag).getUsername());
		content.setText(MealShowActivity.listData.get(frag).getContent());
		updatetime.setText(MealShowActivity.listData.get(frag).getUpdatetime());
		comment.setText(MealShowActivity.listData.get(frag).getComment());
		praise.setText(MealShowActivity.listData.get(frag).getPraise());
		PicNum.setText(MealShowActivity.listData.get(frag).getPhotos().size() + "张图");
		imageLoader.displayImage(MealShowActivity.listData.get(frag).getPortraiturl(), portraiturl, options);
		GridViewInScroll gridView = (GridViewInScroll) findViewById(R.id.gridView);
		// With no photos the grid is hidden. The click listener below still checks the size again
		// before building anything.
		if(MealShowActivity.listData.get(frag).getPhotos().size()>0){
			GridViewAdapter mAdapter = new GridViewAdapter(this,frag);
			gridView.setAdapter(mAdapter);
		} else {
			gridView.setVisibility(View.GONE);
		}
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(MealShowActivity.listData.get(frag).getPhotos().size()>0){
					// URLs are copied in photo order, so the tapped grid position matches the
					// index in the album. For example, with 3 photos, tapping the second sends
					// currentPosition 1.
					String[] image = new String[MealShowActivity.listData.get(frag).getPhotos().size()];
					for(int i = 0;i<MealShowActivity.listData.get(frag).getPhotos().size();i++){
						image[i] = ((MealShowList.Photos) MealShowActivity.listData.get(frag).getPhotos().get(i)).getUrl();
					}
					Intent intent = new Intent(MealShowDetailActivity.this,AlbumShowActivity.class);
					intent.putExtra("image",image);
					intent.putExtra("currentPosition",position);
					startActivity(intent);
				}
			}
			
		});
		TextView more = (TextView) findViewById(R.id.more_pinglun);
		more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MealShowDetailActivity.this,MealShowPLActivity.class);
				intent.putExtra("TYPE", TYPE);	
				// The post's own getId() is sent as uuid here, not the uuid extra this screen
				// received.
				intent.putExtra("uuid", MealShowActivity.listData.get(frag).getId());
				intent.putExtra("comment", MealShowActivity.listData.get(frag).getComment());
				intent.putExtra("praise", MealShowActivity.listData.get(frag).getPraise());
				startActivity(intent);
			}
		});
    }
    
    public void back_click(View view) {
		finish();
	}
	
	/**
	 * Clears the old comments, then fetches asynchronously. On code "1", the list section becomes
	 * visible only when at least one comment parsed.
	 */
	private void getPL(String prourl) {
		listData.clear();
	    AsyncHttpAssistant assistant = new AsyncHttpAssistant(){
			@Override
			public void assist(String response) {
				try {
					// 创建一个JSONObject对象，将其转换为json对象
					JSONObject json = new JSONObject(response);
					JSONObject headerobject = json.getJSONObject("header");
					String code = headerobject.getString("code");
					if("1".equals(code)){
						MealShowPL mMealShowPL = new MealShowPL();
						// The parser receives the whole response text, not only the header object.
						listData = mMealShowPL.jsonString2EntityArray(response);
						if (listData.size() > 0){
							mAdapter = new MealShowPLListAdapter(MealShowDetailActivity.this,listData);
							mListView.setAdapter(mAdapter);
							LinearLayout mll = (LinearLayout) findViewById(R.id.pinglun_list);
							mll.setVisibility(View.VISIBLE);
							pb.setVisibility(View.GONE);
						} else{
							pb.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Runs after the try/catch, so the progress bar is hidden even for a non-"1" code
				// or a JSON error.
				pb.setVisibility(View.GONE);
			}

			@Override
			public void cancel() {
			}
	
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(prourl);
	}
	
	/**
	 * Sends a praise request, with the progress dialog shown until the response arrives.
	 */
	private void dianzan(String prourl){
		showProgressDialog("请稍后...");
	    AsyncHttpAssistant assistant = new AsyncHttpAssistant(){
			@Override
			public void assist(String response) {
				// The dialog is hidden before parsing, so a malformed response cannot leave it on
				// screen.
				hideProgressDialog();
				try {
					// 创建一个JSONObject对象，将其转换为json对象
					JSONObject json = new JSONObject(response);
					JSONObject headerobject = json.getJSONObject("header");
					String code = headerobject.getString("code");
					if("1".equals(code)){
						XImgButton ximg = (XImgButton) findViewById(R.id.btn_dianzhan);
						// The new count is the praise extra plus one, so "12" becomes "13".
						// Non-numeric text makes parseInt throw, which the catch below absorbs and
						// leaves the button unchanged.
						ximg.setText(Integer.parseInt(praise) + 1 + "");
						ximg.setImageResource(R.drawable.ic_dianzan_sel);
					}else{
						// On a failure code, the server's header message is shown to the user.
						Toast.makeText(MealShowDetailActivity.this, headerobject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {
			}
	
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(prourl);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.btn_pinglun:
				showKeyboard();
			break;
			case R.id.btn_dianzhan:
				// Uses the stored deviceId, falling back to "UNKNOWN DEVICE" when none is saved.
				String deviceId = sp.getString("deviceId", "UNKNOWN DEVICE");
				// The praise request identifies the post by the uuid extra.
				String DZURL = "http://203.0.113.10:60003/zhsc/interface/pub/praise?id=" + encodeParam(uuid) + "&deviceId=" + encodeParam(deviceId);
				dianzan(DZURL);
			break;
			case R.id.btn_send:
				toPingLun();
			break;
		}
	}
	
	/**
	 * Reads the photos live from the static list on each call rather than keeping a copy. It uses
	 * the outer activity's imageLoader and options.
	 */
	class GridViewAdapter extends BaseAdapter {
		Context context;
		int frag;

		public GridViewAdapter(Context context, int frag) {
			this.context = context;
			this.frag = frag;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			// Reuses the recycled view when one is given and only inflates a new item otherwise.
			if (v == null) {
				v = LayoutInflater.from(context).inflate(
						R.layout.gridview_item_layout, null);
			}
			ImageView imageview = (ImageView) v.findViewById(R.id.imageview);
			imageLoader.displayImage(((MealShowList.Photos) MealShowActivity.listData.get(frag).getPhotos().get(pos)).getUrl(), imageview, options);
			return v;
		}

		@Override
		public int getCount() {
			return MealShowActivity.listData.get(frag).getPhotos().size();
		}

		@Override
		public Object getItem(int pos) {
			return MealShowActivity.listData.get(frag).getPhotos().get(pos);
		}

		@Override
		public long getItemId(int pos) {
			// The position doubles as the item id.
			return pos;
		}

	}
	
	/**
	 * PromptUtil.pinglun decides whether the text may be sent. Only then is the URL built, with
	 * profile values from preferences and defaults such as "匿名评论" for the name and empty strings
	 * for the rest.
	 */
	public void toPingLun(){
		String content = commonInput.getText().toString();
		if(PromptUtil.pinglun(this,content)){
			String PLURL = "http://203.0.113.10:60003/zhsc/interface/comment/add?type=" + encodeParam(TYPE) + "&uuid=" + encodeParam(uuid) + "&content=" + encodeParam(content) + "&username=" + encodeParam(sp.getString("name", "匿名评论")) + "&userid=" + encodeParam(sp.getString("userId", "")) + "&portraiturl=" + encodeParam(sp.getString("userPhoto", "")) + "&account=" + encodeParam(sp.getString("account", ""));
			toSend(PLURL);
		}
	}
	
	/**
	 * Percent-encodes a query value as UTF-8, where a space becomes "+", so "a b&c" gives
	 * "a+b%26c". A null value returns null, which string concatenation writes into the URL as
	 * "null".
	 */
	private static String encodeParam(String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// If UTF-8 were unavailable, the raw value would be used unescaped.
			return value;
		}
	}
	
	
	/**
	 * Posts a comment. Both success and failure show the server message, but only success clears
	 * the input.
	 */
	private void toSend(String prourl) {
		System.out.println("url=" + prourl);
		showProgressDialog("请稍后...");
	    AsyncHttpAssistant assistant = new AsyncHttpAssistant(){
			@Override
			public void assist(String response) {
				hideProgressDialog();
				try {
					// 创建一个JSONObject对象，将其转换为json对象
					JSONObject json = new JSONObject(response);
					JSONObject headerobject = json.getJSONObject("header");
					String code = headerobject.getString("code");
					if("1".equals(code)){
						Toast.makeText(MealShowDetailActivity.this, headerobject.getString("message"), Toast.LENGTH_SHORT).show();
						commonInput.setText("");
						commonInput.clearFocus();
						// Moving focus to the title layout takes focus off the now-empty input.
						RelativeLayout mll = (RelativeLayout) findViewById(R.id.pinglun_title);
						mll.requestFocus();
					}else{
						Toast.makeText(MealShowDetailActivity.this, headerobject.getString("message"), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {
			}
	
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(prourl);
	}
    
    //软键盘的显示与隐藏处理
    
    @Override
	public void showKeyboard() {
        // The input manager is fetched lazily on first use. The input is focused before
        // showSoftInput so the keyboard opens for that field.
        if (mInputMethodManager == null) {
            mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        commonInput.requestFocus();
        View view = commonInput;
        if (view != null) {
            mInputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
    
    /**
     * Runs on every global layout pass of container and compares its height with the root view's
     * height to tell whether the keyboard is open.
     */
    private void setKeyboardShowListener() {
        container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (container.getRootView().getHeight() - container.getHeight() > KEYBOARD_OFFSET) {
                    // 根布局与容器的高度差超过阈值时，认为软键盘处于显示状态
                    Log.v(TAG, "键盘弹出");
                    // While the keyboard is open, only the send button is shown. The else branch
                    // restores the comment and praise buttons.
                    commonBtn.setVisibility(View.GONE);
                    praiseBtn.setVisibility(View.GONE);
                	sendBtn.setVisibility(View.VISIBLE);
                } else {
                    Log.v(TAG, "键盘收起");
                    commonBtn.setVisibility(View.VISIBLE);
                    praiseBtn.setVisibility(View.VISIBLE);
                	sendBtn.setVisibility(View.GONE);
                }
            }
        });
    }
}
