/*
 * Shows one news item passed in the launching intent: its title, time, author and source fill the
 * header, its detail page loads in a WebView, and the first four comments show in a list below.
 * Praising, posting a comment and fetching comments each run an AsyncHttpGetHelper task whose
 * AsyncHttpAssistant callback gets the response text, expects JSON with a header code of "1" and
 * then reads the body. A layout listener guesses keyboard visibility and swaps the bottom buttons.
 * Sharing hands the Tencent and Weibo instances to ShowSharePopup, and their results return
 * through onActivityResult and onNewIntent.
 */
package com.pelraro.zhsc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.lib.view.XImgButton;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.PingLunListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.entity.GetNewsPingLun;
import com.pelraro.zhsc.entity.News;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.FileHelper;
import com.pelraro.zhsc.util.PromptUtil;
import com.pelraro.zhsc.util.ShowSharePopup;
import com.pelraro.zhsc.view.MyListView;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsDetailActivity extends BaseActivity implements
		View.OnClickListener, IWeiboHandler.Response  {
	/**
	 * Extra key under which actionStart stores the News; onCreate reads the same key back.
	 */
	public static final String KEY_NEWS_OBJ = "KEY_NEWS_OBJ";
	/**
	 * Pixel gap between the root view height and the container height above which the soft
	 * keyboard is taken as shown.
	 */
	private static final int KEYBOARD_OFFSET = 200;

	private RelativeLayout container;
	private ImageButton favourite, share;
	private EditText commonInput;
	private XImgButton commonBtn, praiseBtn, sendBtn;
	private WebView webView;
	private ImageView backBtn;
	/**
	 * pinglunURL is rebuilt on each send because it embeds the typed text; the other two depend
	 * only on the news id and are set once in onCreate.
	 */
	private String pinglunURL, dianzanURL, getpinglunURL;
	private News news = null;
	private TextView morePingLun;
	private MyListView mListView;
	private PingLunListAdapter mAdapter;
	/**
	 * Replaced, not refilled, when the comment list arrives, so the adapter holds whichever list
	 * the last response produced.
	 */
	private List<GetNewsPingLun> getNewsPingLun = new ArrayList<GetNewsPingLun>();
	private LinearLayout pinglunLayout;
	private ScrollView scrollview;
	private Tencent mTencent;
	private IWeiboShareAPI mWeiboShareAPI;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail);
		String ta = NewsDetailActivity
				.getManifestApplicationPropertyValue(this, "TA_APPKEY");
		// Drops the first three characters of the TA_APPKEY meta-data and uses the rest as the
		// Tencent app id.
		String appid = ta.substring(3, ta.length());
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		mWeiboShareAPI.registerApp();
		if (mTencent == null) {
			mTencent = Tencent.createInstance(appid, this);
		}
		// ADJUST_RESIZE makes the container shrink when the keyboard opens, which is the height
		// change setKeyboardShowListener measures.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
						| WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);// 避免键盘挡住输入框

		container = (RelativeLayout) findViewById(R.id.container);
		favourite = (ImageButton) findViewById(R.id.favourite);
		share = (ImageButton) findViewById(R.id.share);
		favourite.setOnClickListener(this);
		share.setOnClickListener(this);
		// Needs container, so it comes after the findViewById above; the listener reads the three
		// buttons only when a layout pass runs, by which time they are assigned below.
		setKeyboardShowListener();

		Intent intent = getIntent();
		// Requires the intent to carry a News under KEY_NEWS_OBJ, as actionStart provides; the
		// comment-list URL built next asks for page 1 of size 4, only a preview, and the full list
		// is opened through NewsPingLun.
		news = (News) intent.getExtras().get(KEY_NEWS_OBJ);
		// 点赞连接
		dianzanURL = "http://portal.example/interface/json_mess_praise.aspx?"
				+ "newsId=" + news.getNewsId();
		// 获取评论列表
		getpinglunURL = "http://portal.example/interface/"
				+ "GetNewsCommentInfo.aspx?newsId=" + news.getNewsId()
				+ "&pageIndex=1&pageSize=4";
		setTitleArea();

		RelativeLayout actionBar = (RelativeLayout) findViewById(R.id.action_bar);
		// A non-empty update time hides the bottom action bar, so praise and comment are offered
		// only for items without one.
		if (!TextUtils.isEmpty(news.getUpdateTime())) {
			actionBar.setVisibility(View.GONE);
		} else {
			actionBar.setVisibility(View.VISIBLE);
		}
		commonBtn = (XImgButton) findViewById(R.id.btn_pinglun);
		praiseBtn = (XImgButton) findViewById(R.id.btn_dianzhan);
		sendBtn = (XImgButton) findViewById(R.id.btn_send);
		backBtn = (ImageView) findViewById(R.id.back_btn);
		commonBtn.setText(news.getCommentCount());
		praiseBtn.setText(news.getPraisegrossCount());
		backBtn.setOnClickListener(this);
		commonBtn.setOnClickListener(this);
		praiseBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);

		morePingLun = (TextView) findViewById(R.id.more_pinglun);
		morePingLun.setOnClickListener(this);
		mListView = (MyListView) findViewById(R.id.news_detail_pinglun);
		getpinglun();

		scrollview = (ScrollView) findViewById(R.id.scrollView1);
		commonInput = (EditText) findViewById(R.id.input_common);
		webView = (WebView) findViewById(R.id.webContent);
		// Runs before loadUrl so JavaScript is on and the page clients are attached for the first
		// load.
		setWebView();
		webView.loadUrl(news.getDetailUrl());
	}

	// 读取 AndroidManifest 中 application 的 meta-data 值
	private static String getManifestApplicationPropertyValue(Activity cx,
			String key) {
		ApplicationInfo ai = null;
		try {
			ai = cx.getPackageManager().getApplicationInfo(cx.getPackageName(),
					PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reads the key from the application's meta-data bundle, fetched with GET_META_DATA.
		String msg = ai.metaData.getString(key);
		return msg;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// 接收微博客户端分享后返回的数据
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	/**
	 * set title area with news content
	 */
	private void setTitleArea() {
		TextView textTitle = (TextView) findViewById(R.id.web_client_text_title);
		textTitle.setText(news.getTitle());

		TextView textTime = (TextView) findViewById(R.id.web_client_text_time);
		// Prefers the update time and falls back to the upload time when it is null or empty.
		if (!TextUtils.isEmpty(news.getUpdateTime())) {
			textTime.setText(news.getUpdateTime());
		} else {
			textTime.setText(news.getUpTime());
		}

		TextView textAuthor = (TextView) findViewById(R.id.web_client_text_author);
		if (!TextUtils.isEmpty(news.getAuthor())) {
			findViewById(R.id.web_client_label_author).setVisibility(View.GONE);
		} else {
			textAuthor.setText(news.getWriter());
		}

		TextView textSource = (TextView) findViewById(R.id.web_client_text_resource);
		textSource.setText(news.getSource());
	}

	private void setWebView() {
		webView.setWebChromeClient(new WebChromeClient());
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageStarted(WebView view, String str, Bitmap bmp) {
				super.onPageStarted(view, str, bmp);
				try {
					String jsStrs = FileHelper.readFileToString(getAssets()
							.open("js/page_on_load.js"));
					// Injects the asset script as a javascript: URL each time a page starts
					// loading; a read failure is logged and the page still loads.
					webView.loadUrl("javascript:" + jsStrs);
				} catch (IOException e) {
					e(e.getMessage());
					e.printStackTrace();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The progress indicator stays visible until the first page finishes.
				findViewById(R.id.web_client_progress)
						.setVisibility(View.GONE);
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);

	}

	public static void actionStart(Context context, News news) {
		Intent intent = new Intent(context, NewsDetailActivity.class);
		// putExtra with a News compiles only because News is Serializable or Parcelable.
		intent.putExtra(KEY_NEWS_OBJ, news);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.more_pinglun:// 查看更多评论
			NewsPingLun.actionStart(NewsDetailActivity.this, news);
			break;
		case R.id.btn_pinglun:// 点评论
			NewsPingLun.actionStart(NewsDetailActivity.this, news);
			break;
		case R.id.btn_dianzhan:// 点赞
			dianzan();
			break;
		case R.id.btn_send:// 提交评论
		{
			String pinglunCONTENT = commonInput.getText().toString();
			if (PromptUtil.pinglun(NewsDetailActivity.this, pinglunCONTENT)) {
				// Uri.encode escapes the text so spaces or ampersands cannot break the query; for
				// example "a b&c" becomes "a%20b%26c".
				pinglunURL = "http://portal.example/interface/NewsComment.aspx?content="
						+ Uri.encode(pinglunCONTENT) + "&newsId=" + news.getNewsId();
				pinglun();
			}
		}
			break;
		case R.id.share:
			// The popup receives both share instances before it is shown, so it can call either
			// service.
			ShowSharePopup.setmTencent(mTencent);
			ShowSharePopup.setmWeiboShareAPI(mWeiboShareAPI);
			ShowSharePopup.show(container,this);
			break;
		default:
			break;
		}

	}

	// 点赞方法
	private void dianzan() {
		// The dialog shown here is hidden in assist once the response arrives.
		showProgressDialog("请稍后...");
		AsyncHttpAssistant mAssist = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				// Hides the dialog before parsing, so it closes even when the response is
				// malformed. Parse errors then end in the catch, which tells the user.
				hideProgressDialog();
				try {
					// A header code other than "1" ends silently; a body "sucess" of "1" updates
					// the button, "2" shows the server's message, and any other value does
					// nothing.
					if ("1".equals(new JSONObject(result)
							.getJSONObject("header").getString("code"))) {
						JSONObject body = new JSONObject(result)
								.getJSONObject("body");
						if ("1".equals(body.getString("sucess"))) {
							XImgButton praise = (XImgButton) findViewById(R.id.btn_dianzhan);
							// Counts from the stored news value, so a count of "5" shows "6"; a
							// non-numeric count throws and ends in the catch with the failure
							// toast.
							praise.setText(Integer.parseInt(news
									.getPraisegrossCount()) + 1 + "");
							praise.setImageResource(R.drawable.ic_dianzan_sel);
						} else if ("2".equals(body.getString("sucess"))) {
							Toast.makeText(NewsDetailActivity.this,
									body.getString("message"), Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("点赞失败，请稍后重试");
				}
			}

			@Override
			public void cancel() {

			}
		};
		AsyncHttpGetHelper task = new AsyncHttpGetHelper(mAssist);
		task.execute(dianzanURL);
	}

	// 评论方法
	private void pinglun() {
		showProgressDialog("请稍后...");
		AsyncHttpAssistant mAssist = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				// Hidden before parsing for the same reason as in dianzan, so a bad response still
				// closes the dialog.
				hideProgressDialog();
				try {
					if ("1".equals(new JSONObject(result)
							.getJSONObject("header").getString("code"))) {
						JSONObject body = new JSONObject(result)
								.getJSONObject("body");
						if ("1".equals(body.getString("sucess"))) {
							System.out.println("提交评论成功！");
							showToast(body.getString("message"));
							// After a successful post the input is emptied and focus moves to the
							// scroll view, which lets the keyboard close and the listener bring
							// back the comment and praise buttons.
							commonInput.setText("");
							commonInput.clearFocus();
							scrollview.requestFocus();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("评论提交失败，请稍后重试");
				}
			}

			@Override
			public void cancel() {

			}
		};
		AsyncHttpGetHelper task = new AsyncHttpGetHelper(mAssist);
		task.execute(pinglunURL);
	}

	// 获取评论列表
	private void getpinglun() {
		// Clears the current list before the request; the callback then assigns a new list rather
		// than adding to this one.
		getNewsPingLun.clear();
		AsyncHttpAssistant mAssist = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				System.out.println("result=" + result);
				hideProgressDialog();
				try {
					d(result);
					if ("1".equals(new JSONObject(result)
							.getJSONObject("header").getString("code"))) {
						getNewsPingLun = new GetNewsPingLun()
								.jsonString2EntityArray(result);
						// Shows the comment section only when at least one comment came back,
						// otherwise hides it.
						if (getNewsPingLun.size() > 0) {
							pinglunLayout = (LinearLayout) findViewById(R.id.pinglun_list);
							pinglunLayout.setVisibility(View.VISIBLE);
							mAdapter = new PingLunListAdapter(
									NewsDetailActivity.this, getNewsPingLun);
							mListView.setAdapter(mAdapter);
						} else {
							pinglunLayout = (LinearLayout) findViewById(R.id.pinglun_list);
							pinglunLayout.setVisibility(View.GONE);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void cancel() {

			}
		};
		AsyncHttpGetHelper task = new AsyncHttpGetHelper(mAssist);
		task.execute(getpinglunURL);
	}

	// 监听软键盘显示
	private void setKeyboardShowListener() {
		container.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// For example a root height of 1920 and a container of 1200 give 720,
						// above 200, so the keyboard counts as shown and only the send button
						// appears.
						if (container.getRootView().getHeight() - container.getHeight() > KEYBOARD_OFFSET) {
							// 显示软键盘
							commonBtn.setVisibility(View.GONE);
							praiseBtn.setVisibility(View.GONE);
							sendBtn.setVisibility(View.VISIBLE);
						} else {
							// 隐藏软键盘
							commonBtn.setVisibility(View.VISIBLE);
							praiseBtn.setVisibility(View.VISIBLE);
							sendBtn.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Static listener given to Tencent's result routing; all three callbacks are empty, so share
	 * outcomes are dropped.
	 */
	private static IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onError(UiError e) {
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Routes the result to the Tencent SDK first with the static listener, then to the
		// instance created in onCreate.
		Tencent.onActivityResultData(requestCode,resultCode,intent, qqShareListener);
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, intent);
		}
	}

	@Override
	public void onResponse(BaseResponse baseResp) {
		// Every error code reaches default, so Weibo share results change nothing on screen.
		switch (baseResp.errCode) {
		default:
			break;
		}
	}
}
