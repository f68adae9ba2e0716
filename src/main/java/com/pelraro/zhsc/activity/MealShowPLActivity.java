/*
 * Shows the comment list for one item and lets the user like it or post a new comment. The item
 * type and id arrive as intent extras and build every request URL. Each network call hands a
 * callback to AsyncHttpGetHelper, and the callback parses the reply and checks header.code for
 * "1". A layout listener on the root container swaps the comment and like buttons for the send
 * button while the soft keyboard takes up space.
 */
package com.pelraro.zhsc.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelraro.lib.view.XImgButton;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.MealShowPLListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.entity.MealShowPL;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.PromptUtil;
import com.pelraro.zhsc.util.SharedPreferencesUtil;
import com.pelraro.zhsc.view.MyListView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 评论点赞
 */
public class MealShowPLActivity extends BaseActivity implements
		View.OnClickListener {

	private MyListView mListView;
	private ProgressBar pb;// 进度条
	/**
	 * Comment list request URL, built once in onCreate from TYPE and uuid.
	 */
	private String MealShowPLURL;
	private List<MealShowPL> listData = new ArrayList<MealShowPL>();
	/**
	 * TYPE picks the backend category and the like endpoint, uuid is the item id, and praise is
	 * the like count passed in, never null after onCreate.
	 */
	private String TYPE, uuid, praise;
	private MealShowPLListAdapter mAdapter;
	/**
	 * Holds the stored user profile and deviceId read when building like and comment requests.
	 */
	private SharedPreferencesUtil sp;

	private XImgButton commonBtn;
	private XImgButton praiseBtn;
	private XImgButton sendBtn;
	private EditText commonInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.mealshow_pinglun);
		container = (RelativeLayout) findViewById(R.id.container);
		// The listener reads the three buttons, which are assigned further down this method;
		// layout callbacks only run after onCreate returns, so they are set by then.
		setKeyboardShowListener();

		sp = new SharedPreferencesUtil(this);
		Intent intent = getIntent();
		// Extras are read with getExtras() without a null check, so the starting intent must carry
		// them.
		TYPE = (String) intent.getExtras().get("TYPE");

		uuid = intent.getExtras().getString("uuid");
		String comment = intent.getExtras().getString("comment");
		praise = intent.getExtras().getString("praise");
		// A missing or empty count shows as "0"; for praise this also keeps the later
		// Integer.parseInt from failing on a null value.
		if (comment == null || TextUtils.isEmpty(comment)) {
			comment = "0";
		}
		if (praise == null || TextUtils.isEmpty(praise)) {
			praise = "0";
		}
		commonBtn = (XImgButton) findViewById(R.id.btn_pinglun);
		praiseBtn = (XImgButton) findViewById(R.id.btn_dianzhan);
		sendBtn = (XImgButton) findViewById(R.id.btn_send);
		commonBtn.setText(comment);
		praiseBtn.setText(praise);
		commonBtn.setOnClickListener(this);
		praiseBtn.setOnClickListener(this);
		sendBtn.setOnClickListener(this);

		commonInput = (EditText) findViewById(R.id.input_common);

		mListView = (MyListView) findViewById(R.id.listview);
		pb = (ProgressBar) findViewById(R.id.progress);
		MealShowPLURL = "http://203.0.113.10:60003/zhsc/interface/comment/list?type="
				+ TYPE + "&uuid=" + uuid;
		// The list request is sent once, when the screen is created.
		getPL(MealShowPLURL);

	}

	public void back(View view) {
		finish();
	}

	// 获取数据
	private void getPL(String url) {
		// The callback replaces listData with a new list, so this clear only empties the old one.
		listData.clear();
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				System.out.println("result=" + result);
				try {
					JSONObject json1 = new JSONObject(result);

					JSONObject jsonret = json1.getJSONObject("header");
					// A reply counts as successful only when header.code is the string "1"; the
					// full reply, not just the header, goes to the entity parser.
					if ("1".equals(jsonret.getString("code"))) {
						listData = new MealShowPL()
								.jsonString2EntityArray(result);
						// With zero entries no adapter is set, so the list stays empty, but the
						// progress bar is hidden on every path, errors included.
						if (listData.size() > 0) {// 数据条数大于0
							mAdapter = new MealShowPLListAdapter(
									MealShowPLActivity.this, listData);
							mListView.setAdapter(mAdapter);
							pb.setVisibility(View.GONE);
						} else {
							pb.setVisibility(View.GONE);
						}
					} else {
						pb.setVisibility(View.GONE);
						Toast.makeText(MealShowPLActivity.this, "评论加载失败",
								Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					pb.setVisibility(View.GONE);
					Toast.makeText(MealShowPLActivity.this, "评论加载失败",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void cancel() {
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);
	}

	private void dianzan(String url) {
		showProgressDialog("请稍后...");
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				// The dialog is closed before parsing, so it goes away even when parsing throws.
				hideProgressDialog();
				try {
					JSONObject json1 = new JSONObject(result);
					JSONObject jsonret = json1.getJSONObject("header");
					if ("1".equals(jsonret.getString("code"))) {
						XImgButton ximg = (XImgButton) findViewById(R.id.btn_dianzhan);
						// The new count is the count passed in plus one, for example praise "7"
						// shows "8". A value that is not a number throws NumberFormatException,
						// which the catch turns into the failure toast.
						ximg.setText((Integer.parseInt(praise) + 1) + "");
						ximg.setImageResource(R.drawable.ic_dianzan_sel);
					} else {
						Toast.makeText(MealShowPLActivity.this,
								jsonret.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MealShowPLActivity.this, "点赞失败",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void cancel() {
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_pinglun:
			showKeyboard();
			break;
		case R.id.btn_dianzhan:
			// TYPE chooses the like endpoint: "4" and "3" each have their own, and "1" and "2"
			// share one. Any other TYPE sends nothing. The deviceId is URL-encoded and falls back
			// to a fixed placeholder when none is stored.
			if ("4".equals(TYPE)) {// 游记
				String deviceId = Uri.encode(sp.getString("deviceId", "UNKNOWN DEVICE"));
				dianzan("http://203.0.113.10:60003/zhsc/interface/travel/praise?id="
						+ uuid + "&deviceId=" + deviceId);
			}
			if ("3".equals(TYPE)) {// 美食
				String deviceId = Uri.encode(sp.getString("deviceId", "UNKNOWN DEVICE"));
				dianzan("http://203.0.113.10:60003/zhsc/interface/delicacy/praise?id="
						+ uuid + "&deviceId=" + deviceId);
			}
			if ("1".equals(TYPE) || "2".equals(TYPE)) {
				String deviceId = Uri.encode(sp.getString("deviceId", "UNKNOWN DEVICE"));
				dianzan("http://203.0.113.10:60003/zhsc/interface/pub/praise?id=" + uuid
						+ "&deviceId=" + deviceId);
			}
			break;
		case R.id.btn_send:
			toPingLun();
			break;
		default:
			break;
		}
	}

	// 发表评论
	public void toPingLun() {
		String content = commonInput.getText().toString();
		// The comment is sent only when PromptUtil.pinglun returns true for this text.
		if (PromptUtil.pinglun(this, content)) {
			// 评论内容需编码后再拼入查询参数
			String encodedContent;
			try {
				encodedContent = URLEncoder.encode(content, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				// UTF-8 must be supported on every Java platform, so this fallback is not reached
				// in practice.
				encodedContent = content;
			}
			// The user name falls back to an anonymous label when none is stored, and the name and
			// photo URL go through Uri.encode before being added.
			toSend("http://203.0.113.10:60003/zhsc/interface/comment/add?type=" + TYPE
					+ "&uuid=" + uuid + "&content=" + encodedContent + "&username="
					+ Uri.encode(sp.getString("name", "匿名评论")) + "&userid="
					+ sp.getString("userId", "") + "&portraiturl="
					+ Uri.encode(sp.getString("userPhoto", "")) + "&account="
					+ sp.getString("account", ""));
		}
	}

	private void toSend(String url) {
		showProgressDialog("请稍后...");
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {
			@Override
			public void assist(String result) {
				hideProgressDialog();
				try {
					JSONObject json1 = new JSONObject(result);
					JSONObject jsonret = json1.getJSONObject("header");
					if ("1".equals(jsonret.getString("code"))) {
						Toast.makeText(MealShowPLActivity.this,
								jsonret.getString("message"), Toast.LENGTH_SHORT)
								.show();
						// On success the input is cleared and focus moves to the title layout, so
						// the input no longer holds focus.
						commonInput.setText("");
						commonInput.clearFocus();
						RelativeLayout mll = (RelativeLayout) findViewById(R.id.pinglun_title);
						mll.requestFocus();
					} else {
						Toast.makeText(MealShowPLActivity.this,
								jsonret.getString("message"), Toast.LENGTH_SHORT)
								.show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(MealShowPLActivity.this, "评论发表失败",
							Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void cancel() {
			}
		};
		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(url);
	}

	private RelativeLayout container;
	/**
	 * Pixel threshold: a root-to-container height gap above this is taken as the soft keyboard
	 * being shown.
	 */
	private static final int KEYBOARD_OFFSET = 200;

	private InputMethodManager mInputMethodManager;

	@Override
	public void showKeyboard() {
		// The input method service is fetched on first use and then reused.
		if (mInputMethodManager == null) {
			mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		commonInput.requestFocus();
		View view = commonInput;
		if (view != null) {
			mInputMethodManager.showSoftInput(view,
					InputMethodManager.SHOW_IMPLICIT);
		}
	}

	private void setKeyboardShowListener() {
		container.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Example: root 1920 px and container 1100 px give 820, which is above
						// 200, so only the send button shows. Equal heights give 0, which brings
						// back the comment and like buttons.
						int heightDiff = container.getRootView().getHeight()
								- container.getHeight();
						if (heightDiff > KEYBOARD_OFFSET) {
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
	}

}
