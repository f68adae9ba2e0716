/*
 * Shows one picture-gallery News item passed in through the intent: a swipeable ScrollImagePager
 * of its photos, its title and a per-page description, plus buttons to open comments, send a
 * comment and send a dianzan request. onCreate reads the News once, and every later handler works
 * from that shared field and the views it binds. While the comment input has focus, sendBtn
 * replaces commonBtn and praiseBtn. Network actions go through AsyncHttpGetHelper, whose
 * AsyncHttpAssistant callback parses a JSON reply with a header code and a body sucess flag before
 * it changes the UI.
 */
package com.pelraro.zhsc.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraro.lib.view.XImgButton;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.entity.ImageInfo;
import com.pelraro.zhsc.entity.News;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.PromptUtil;
import com.pelraro.zhsc.view.ScrollImagePager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 图集新闻详细页
 */
public class PicNewsDetailActivity extends BaseActivity implements
		View.OnClickListener, ScrollImagePager.OnPageChangeListenerInterface {
	/**
	 * Extra key under which actionStart stores the News object and onCreate reads it back.
	 */
	public static final String KEY_NEWS_OBJ = "KEY_NEWS_OBJ";
	private ScrollView scrollview;
	private ImageView backBtn;
	private TextView mNewsTitle;
	private TextView mPicContent;
	private FrameLayout container;
	private XImgButton commonBtn;
	private XImgButton praiseBtn;
	private XImgButton sendBtn;
	private News news = null;
	private EditText commonInput;
	private String dianzanURL;
	private String pinglunURL;

	/**
	 * Assumes the intent carries a News under KEY_NEWS_OBJ, because dianzanURL and setTextArea
	 * both use it before the buttons are bound.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pic_news_detail);
		Intent intent = getIntent();
		news = (News) intent.getExtras().get(KEY_NEWS_OBJ);
		scrollview = (ScrollView) findViewById(R.id.scrollView1);
		dianzanURL = "http://news-service.example/interface/json_mess_praise.aspx?newsId="
				+ news.getNewsId();

		// setTextArea looks up its own views, so it works here even though mNewsTitle and
		// mPicContent are assigned only afterwards.
		setTextArea();

		commonBtn = (XImgButton) findViewById(R.id.btn_pinglun);
		praiseBtn = (XImgButton) findViewById(R.id.btn_dianzhan);
		sendBtn = (XImgButton) findViewById(R.id.btn_send);
		backBtn = (ImageView) findViewById(R.id.back_btn);
		mNewsTitle = (TextView) findViewById(R.id.text_title);
		mPicContent = (TextView) findViewById(R.id.text_desc);
		commonBtn.setText(news.getCommentCount());
		praiseBtn.setText(news.getPraisegrossCount());
		backBtn.setOnClickListener(this);
		commonBtn.setOnClickListener(this);
		praiseBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);
		sendBtn.setVisibility(View.GONE);
		commonInput = (EditText) findViewById(R.id.input_common);
		commonInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					commonBtn.setVisibility(View.GONE);
					praiseBtn.setVisibility(View.GONE);
					sendBtn.setVisibility(View.VISIBLE);
				} else {
					commonBtn.setVisibility(View.VISIBLE);
					praiseBtn.setVisibility(View.VISIBLE);
					sendBtn.setVisibility(View.GONE);
				}
			}
		});

		String[] imgUrls = news.getPhotoItems();
		List<ImageInfo> images = new ArrayList<ImageInfo>();
		// Descriptions are 1-based page labels, e.g. three URLs give "1/3", "2/3" and "3/3".
		int i = 1;
		for (String url : imgUrls) {
			ImageInfo img = new ImageInfo();
			img.setUrl(url);
			img.setDesc(i++ + "/" + imgUrls.length);
			images.add(img);
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int mScreenWidth = dm.widthPixels;
		int mScreenHeight = dm.heightPixels;
		// The image area's height is set from screen width at a 4:3 ratio, e.g. a 1080-pixel-wide
		// display gives an 810-pixel-tall container.
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				android.view.WindowManager.LayoutParams.MATCH_PARENT,
				mScreenWidth * 3 / 4);
		container = (FrameLayout) findViewById(R.id.imgContainer);
		container.setLayoutParams(linearParams);
		ScrollImagePager imagePager = new ScrollImagePager(this,
				images);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		container.addView(imagePager, lp);
	}

	/**
	 * Fills the title and the description TextView, using the first entry of getInfoDescribe so
	 * the text matches the pager's first page before any page change arrives.
	 */
	private void setTextArea() {
		TextView textTitle = (TextView) findViewById(R.id.text_title);
		textTitle.setText(news.getTitle());

		TextView textTime = (TextView) findViewById(R.id.text_desc);
		textTime.setText(news.getInfoDescribe()[0]);
	}

	/**
	 * Entry point for other screens; the News must be storable as an intent extra for putExtra to
	 * accept it.
	 */
	public static void actionStart(Context context, News news) {
		Intent intent = new Intent(context, PicNewsDetailActivity.class);
		intent.putExtra(KEY_NEWS_OBJ, news);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.btn_pinglun:
			NewsPingLun.actionStart(this, news);
			break;
		case R.id.btn_dianzhan:
			dianzan();
			break;
		case R.id.btn_send:
			// The comment is sent only when PromptUtil.pinglun accepts the text; pinglunURL is
			// rebuilt on each send, with the text percent-encoded by Uri.encode.
			String content = commonInput.getText().toString();
			if (PromptUtil.pinglun(this, content)) {
				pinglunURL = "http://news-service.example/interface/NewsComment.aspx?content=" + Uri.encode(content)
						+ "&newsId=" + news.getNewsId();
				pinglun();
			}

			break;
		default:
			break;
		}

	}

	/**
	 * Sends the GET to dianzanURL behind a progress dialog; the callback hides the dialog first,
	 * so every outcome dismisses it, including a parse failure.
	 */
	private void dianzan() {
		showProgressDialog("请稍后...");
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					String code = new JSONObject(result).getJSONObject(
							"header").getString("code");
					// Only header code "1" with sucess "1" counts as success; sucess "2" shows the
					// server's message, and any other code or flag changes nothing.
					if ("1".equals(code)) {
						JSONObject body = new JSONObject(result)
								.getJSONObject("body");
						String sucess = body.getString("sucess");
						if ("1".equals(sucess)) {
							System.out.println("点赞成功！");
							//UI改变
							XImgButton ximg=(XImgButton)PicNewsDetailActivity.this.findViewById(R.id.btn_dianzhan);
							// The new count comes from the News value, not the button's current
							// text, e.g. a stored "12" shows "13"; a non-numeric count throws and
							// lands in the catch below with the failure toast.
							ximg.setText(Integer.parseInt(news.getPraisegrossCount())+1+"");
							ximg.setImageResource(R.drawable.ic_dianzan_sel);
						}else if("2".equals(sucess)){
							Toast.makeText(PicNewsDetailActivity.this, body.getString("message"), Toast.LENGTH_SHORT).show();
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
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(dianzanURL);

	}

	/**
	 * Submits the URL prepared in onClick, so pinglunURL must be set before this runs.
	 */
	private void pinglun() {
		showProgressDialog("请稍后...");
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					String code = new JSONObject(result).getJSONObject(
							"header").getString("code");
					if ("1".equals(code)) {
						JSONObject body = new JSONObject(result)
								.getJSONObject("body");
						String sucess = body.getString("sucess");
						if ("1".equals(sucess)) {
							System.out.println("提交评论成功！");
							showToast(body.getString("message"));
							//UI修改
							commonInput.setText("");
							commonInput.clearFocus();
							scrollview.requestFocus();
							
							commonBtn.setVisibility(View.VISIBLE);
							praiseBtn.setVisibility(View.VISIBLE);
							sendBtn.setVisibility(View.GONE);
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
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(pinglunURL);

	}

	/**
	 * Called on page change; infoDescribe must hold at least as many entries as there are photos,
	 * or the index throws.
	 */
	@Override
	public void onPageSelected(int position) {
		mPicContent.setText(news.getInfoDescribe()[position]);
	}
}
