/*
 * Shows the comments on one news item and lets the user like it, write a comment and page through
 * earlier comments. The item arrives as a News extra under KEY_NEWS_OBJ, and its id goes into
 * every request URL. Each network call runs through AsyncHttpGetHelper with an AsyncHttpAssistant
 * whose assist callback parses the JSON reply and updates the views. Comment pages come from
 * loadData, which builds the URL and advances the page counter i, then getpinglun, which fills the
 * shared list, then setData, which binds it to the XListView. A layout listener swaps the like and
 * comment buttons for the send button while the soft keyboard is open.
 */
package com.pelraro.zhsc.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelraro.lib.view.XImgButton;
import com.pelraro.lib.view.XListView;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.adapter.PingLunListAdapter;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.entity.GetNewsPingLun;
import com.pelraro.zhsc.entity.News;
import com.pelraro.zhsc.util.AsyncHttpAssistant;
import com.pelraro.zhsc.util.AsyncHttpGetHelper;
import com.pelraro.zhsc.util.PromptUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewsPingLun extends BaseActivity implements View.OnClickListener,
		XListView.IXListViewListener {

	public static final String KEY_NEWS_OBJ = "KEY_NEWS_OBJ";

	private News news = null;
	private PingLunListAdapter mAdapter;
	/**
	 * Backing list for the adapter; a full reload replaces the object, and a load-more appends to
	 * it.
	 */
	private List<GetNewsPingLun> getNewsPingLun = new ArrayList<GetNewsPingLun>();

	private XListView mListView;
	private XImgButton commonBtn;
	private XImgButton praiseBtn;
	private XImgButton sendBtn;
	private ImageView backBtn;
	private EditText commonInput;
	private InputMethodManager mInputMethodManager;
	private String dianzanURL;
	private String pinglunURL;
	private String getpinglunURL;
	/**
	 * Page index of the last comment page asked for; it starts at 1 and is moved by loadData,
	 * onRefresh and the failure paths of getpinglun.
	 */
	private int i = 1;
	private ProgressBar pb;

	private RelativeLayout container;

	/**
	 * Pixels by which the root view may exceed the container before the keyboard counts as open.
	 */
	private static final int KEYBOARD_OFFSET = 200;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_pinglun);

		container = (RelativeLayout) findViewById(R.id.container);
		// The container must be found before this call, because the listener reads its height on
		// every layout pass.
		setKeyboardShowListener();

		Intent intent = getIntent();
		// Requires the starting Intent to carry extras holding a News under KEY_NEWS_OBJ, as
		// actionStart does; the rest of onCreate reads this object.
		news = (News) intent.getExtras().get(KEY_NEWS_OBJ);
		dianzanURL = "http://portal.example/interface/json_mess_praise.aspx?newsId=" + news.getNewsId();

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

		mListView = (XListView) findViewById(R.id.listview);
		mListView.setXListViewListener(this);
		mListView.setOnItemClickListener(ListItemClickListener);
		mListView.setPullLoadEnable(true);
		pb = (ProgressBar) findViewById(R.id.web_client_progress);
		// The first request always asks for page 1 and replaces the list.
		loadData(false);

		commonInput = (EditText) findViewById(R.id.input_common);
	}

	/**
	 * Sends the like request; when header.code and body.sucess are both "1", it shows the stored
	 * praise count plus one with the selected icon, and when sucess is "2" it toasts the server's
	 * message.
	 */
	private void dianzan() {

		showProgressDialog("请稍后...");
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void cancel() {

			}

			@Override
			public void assist(String result) {

				hideProgressDialog ();
				try {
					JSONObject json = new JSONObject(result);
					JSONObject json2 = json.getJSONObject("header");
					if ("1".equals(json2.getString("code"))) {
						JSONObject json3 = new JSONObject(result)
								.getJSONObject("body");
						if ("1".equals(json3.getString("sucess"))) {

							System.out.println("点赞成功！");

							XImgButton ximg = (XImgButton) NewsPingLun.this
									.findViewById(R.id.btn_dianzhan);
							// For example, a stored count of "12" displays "13"; a count that is
							// not a number throws, which the catch below turns into the failure
							// toast.
							ximg.setText((Integer.parseInt(news
									.getPraisegrossCount()) + 1) + "");
							ximg.setImageResource(R.drawable.ic_dianzan_sel);

						} else if ("2".equals(json3.getString("sucess"))) {
							Toast.makeText(NewsPingLun.this,
									json3.getString("message"),
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("点赞失败，请稍后重试");
				}
			}
		};

		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(dianzanURL);
	}

	/**
	 * Sends the comment in pinglunURL, which onClick must build first; on success it clears the
	 * input and moves focus to the list, and the comment list is not reloaded here.
	 */
	private void pinglun() {

		showProgressDialog("请稍后...");
		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void cancel() {

			}

			@Override
			public void assist(String result) {

				hideProgressDialog ();
				try {
					JSONObject json = new JSONObject(result);
					JSONObject json2 = json.getJSONObject("header");
					if ("1".equals(json2.getString("code"))) {
						JSONObject json3 = new JSONObject(result)
								.getJSONObject("body");
						if ("1".equals(json3.getString("sucess"))) {

							System.out.println("提交评论成功！");
							showToast(json3.getString("message"));
							commonInput.setText("");
							commonInput.clearFocus();
							mListView.requestFocus();

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					showToast("评论提交失败，请稍后重试");
				}
			}
		};

		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(pinglunURL);
	}

	/**
	 * Fetches the page named by getpinglunURL; a full load replaces the list and a load-more
	 * appends to it.
	 */
	private void getpinglun(final boolean isLoadMore) {

		AsyncHttpAssistant assistant = new AsyncHttpAssistant() {

			@Override
			public void cancel() {

			}

			@Override
			public void assist(String result) {

				// Runs for every reply, so the progress bar is hidden whether or not the request
				// worked.
				pb.setVisibility(View.GONE);
				System.out.println("getpinglunURL=" + getpinglunURL);
				System.out.println("result=" + result);
				try {

					JSONObject json = new JSONObject(result);
					JSONObject json2 = json.getJSONObject("header");
					if ("1".equals(json2.getString("code"))) {

						if (isLoadMore) {

							getNewsPingLun.addAll(new GetNewsPingLun()
									.jsonString2EntityArray(result));
						} else {

							// The cleared list is then swapped for a fresh one, which setData
							// wraps in a new adapter.
							getNewsPingLun.clear();
							getNewsPingLun = new GetNewsPingLun()
									.jsonString2EntityArray(result);
						}

						setData(isLoadMore);
					} else if (isLoadMore) {
						// Undoes the increment from loadData, so the next load-more asks for the
						// same page again.
						i--;
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (isLoadMore) {
						i--;
					}
				}
				// Stops both list indicators on every outcome, including errors.
				onLoad();
			}
		};

		AsyncHttpGetHelper taskHelper = new AsyncHttpGetHelper(assistant);
		taskHelper.execute(getpinglunURL);
	}

	public static void actionStart(Context context, News news) {

		Intent intent = new Intent(context, NewsPingLun.class);
		intent.putExtra(KEY_NEWS_OBJ, news);
		context.startActivity(intent);
	}

	/**
	 * A full load builds a new adapter over the current list object, which is needed because
	 * getpinglun replaced that object; a load-more only notifies the existing adapter.
	 */
	protected void setData(boolean isLoadMore) {
		if (!isLoadMore) {
			mAdapter = new PingLunListAdapter(this, getNewsPingLun);
			mListView.setAdapter(mAdapter);
		} else {
			// Reached only once mAdapter has been created: until then onLoadMore loads page 1.
			mAdapter.notifyDataSetChanged();
		}

		onLoad();
	}

	private AdapterView.OnItemClickListener ListItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
								long arg3) {

		}
	};

	private void loadData(boolean isLoadMore) {

		if (isLoadMore) {
			// For example, after page 1, a load-more sets i to 2 and asks for pageIndex=2 with
			// pageSize=8, which is comments 9 to 16.
			i++;
			getpinglunURL = "http://portal.example/interface/GetNewsCommentInfo.aspx?&newsId="
					+ news.getNewsId() + "&pageIndex=" + i + "&pageSize=8";
		} else {
			getpinglunURL = "http://portal.example/interface/GetNewsCommentInfo.aspx?newsId="
					+ news.getNewsId() + "&pageIndex=1&pageSize=8";
		}

		getpinglun(isLoadMore);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {

		// loadData(false) always asks for page 1, so resetting i afterwards still makes the next
		// load-more ask for page 2.
		loadData(false);
		i=1;
	}

	@Override
	public void onLoadMore() {

		// With no list shown yet (the first load failed), the first page is loaded.
		loadData(mAdapter != null);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.btn_pinglun:

				showKeyboard();
				break;
			case R.id.btn_dianzhan:

				dianzan();

				break;
			case R.id.btn_send:

				String content = commonInput.getText().toString();

				// Only when PromptUtil.pinglun accepts the text is the URL built and sent.
				if (PromptUtil.pinglun(NewsPingLun.this, content)) {
					pinglunURL = "http://portal.example/interface/NewsComment.aspx?content="
							+ encodeQueryValue(content)
							+ "&newsId="
							+ news.getNewsId();

					pinglun();
				}

				break;
			default:
				break;
		}
	}

	/**
	 * Encodes a value for a URL query, so "a b&c" becomes "a+b%26c"; every Java platform supports
	 * UTF-8, so the exception branch is not expected to run.
	 */
	private static String encodeQueryValue(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 显示键盘
	 */
	@Override
	public void showKeyboard() {
		// The manager is fetched on the first call and reused afterwards.
		if (mInputMethodManager == null) {
			mInputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}

		// The keyboard is shown for the comment input, which takes focus first.
		View view = commonInput;
		view.requestFocus();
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
						// For example, a root height of 1920 and a container height of 1200 differ
						// by 720, which is more than 200, so only the send button is shown.
						if (container.getRootView().getHeight()
								- container.getHeight() > KEYBOARD_OFFSET) {
							// keyboard is on

							commonBtn.setVisibility(View.GONE);
							praiseBtn.setVisibility(View.GONE);
							sendBtn.setVisibility(View.VISIBLE);

						} else {
							// keyboard is off

							commonBtn.setVisibility(View.VISIBLE);
							praiseBtn.setVisibility(View.VISIBLE);
							sendBtn.setVisibility(View.GONE);
						}
					}

				});
	}
}
