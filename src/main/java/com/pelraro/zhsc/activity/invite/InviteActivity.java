/*
 * Builds an invite screen whose list rows come from paired string and icon resource arrays.
 * Tapping row 0 sends a music link to the WeChat timeline through the IWXAPI created in onCreate.
 * Tapping row 1 opens ShowInviteZXingActivity, carrying ruleUrl under the INVITEURL extra. A
 * separate button handler alternates between rendering the EditText contents into the image view
 * and decoding the image view's drawing cache back to text, using qrCreateMode to remember which
 * step comes next. Other layout click handlers close the screen or open AvertActivity with ruleUrl
 * as its detailURL extra.
 */
package com.pelraro.zhsc.activity.invite;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.AvertActivity;
import com.pelraro.zhsc.adapter.InviteFirstStepAdapter;
import com.pelraro.zhsc.entity.InviteFirstStepEntity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXMusicObject;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class InviteActivity extends Activity {

	private ListView firstStepListView;
	private BaseAdapter firstStepListAdapter;
	private OnItemClickListenerImpl listener;
	private List<InviteFirstStepEntity> dataSource = new ArrayList<InviteFirstStepEntity>();
	/**
	 * Paired by index with firstStepInviteIcon. Positions 0 and 1 decide which branch onItemClick
	 * takes, so reordering either array changes what a tap does.
	 */
	private static final int firstStepInviteWayText[] = {
			R.string.invite_wechat, R.string.invite_face_to_face };
	private static final int firstStepInviteIcon[] = {
			R.drawable.wechat_128px, R.drawable.friend_128px };
	/**
	 * Extra key that ShowInviteZXingActivity reads back, so both activities use the same key
	 * string.
	 */
	public static final String INVITEURL = "INVITEURL";
	private static final String ruleUrl = "http://www.baidu.com/";
	/**
	 * True when the next createQRCode call encodes the typed text; false when it decodes the
	 * displayed image.
	 */
	private boolean qrCreateMode = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_invite);
		dataSource = initDataSource(dataSource, firstStepInviteWayText,
				firstStepInviteIcon);
		firstStepListView = (ListView) findViewById(R.id.first_step_listview);
		firstStepListAdapter = new InviteFirstStepAdapter(this, dataSource);
		firstStepListView.setAdapter(firstStepListAdapter);
		listener = new OnItemClickListenerImpl();
		firstStepListView.setOnItemClickListener(listener);

		imageView = (ImageView) findViewById(R.id.imageview);
		qr_text = (EditText) findViewById(R.id.qr_text);
		// The handle built here is the one both share methods send through, so list taps rely on
		// onCreate having run first.
		api = WXAPIFactory.createWXAPI(this, APP_ID);
	}

	/**
	 * Appends one entity per index, up to the shorter array's length, giving each an id that
	 * continues from the list's current size. An empty list and two-element arrays yield ids 0 and
	 * 1; a list already holding 2 entries would get ids 2 and 3. Extra items in the longer array
	 * are ignored, and the same list that was passed in is mutated and returned.
	 */
	private List<InviteFirstStepEntity> initDataSource(
			List<InviteFirstStepEntity> dataSource, int[] sArray, int[] iArray) {
		int addSize = sArray.length > iArray.length ? iArray.length : sArray.length;
		int originalSize = dataSource.size();
		for (int i = 0; i < addSize; i++, originalSize++) {
			InviteFirstStepEntity entity = new InviteFirstStepEntity();
			entity.setId(originalSize);
			entity.setInviteIcon(iArray[i]);
			entity.setInviteWay(sArray[i]);
			dataSource.add(entity);
		}
		return dataSource;
	}

	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	private IWXAPI api;

	private void share() {
		// share text
		String text = "Hello World!";
		if (text == null || text.length() == 0) {
			return;
		}

		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		msg.description = text;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		// 调用api接口发送数据到微信
		api.sendReq(req);
	}
	
	/**
	 * Wraps musicUrl in a WXMusicObject and sends it to the timeline scene. The description is
	 * fixed text, and the transaction id reuses the "text" prefix plus the current time.
	 */
	private void share(String musicUrl) {
		// share music
		String text = "Hello World!";
		if (text == null || text.length() == 0) {
			return;
		}

		// 初始化一个WXMusicObject对象
		WXMusicObject musicObj = new WXMusicObject();
		musicObj.musicUrl = musicUrl;

		// 用WXMusicObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = musicObj;
		msg.description = text;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		// 调用api接口发送数据到微信
		api.sendReq(req);
	}

	/**
	 * Appends the current millisecond time to type, so "text" at 1000 ms gives "text1000"; a null
	 * type yields just the number.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	private String shareUrl = "我是分享url^_^";
	private ImageView imageView;

	public void createQRCode(View v) {
		if (qrCreateMode) {
			ZXingUtil.createImage(qr_text.getText().toString(), imageView);
		} else {
			// The drawing cache has to be enabled before getDrawingCache returns the rendered
			// bitmap, and it is turned off again once the decode is done.
			imageView.setDrawingCacheEnabled(true);
			String out = ZXingUtil.decode(imageView.getDrawingCache());
			Log.v("", out == null ? "null" : out);
			imageView.setDrawingCacheEnabled(false);
		}
		// Flips the mode so successive presses alternate encode, decode, encode.
		qrCreateMode = !qrCreateMode ? true : false;
	}

	private EditText qr_text;

	public void back_click(View v) {
		finish();
	}
	
	public void view_rule(View v){
		startActivity(new Intent(this, AvertActivity.class).putExtra("detailURL", ruleUrl));
	}

	/**
	 * Dispatches by list position rather than by entity id; positions other than 0 and 1 do
	 * nothing.
	 */
	private class OnItemClickListenerImpl implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			switch (position) {
			case 0:
				InviteActivity.this.share("http://music.163.com/song/27804058/");
				break;
			case 1:
				startActivity(new Intent(InviteActivity.this,
						ShowInviteZXingActivity.class).putExtra(INVITEURL,
						ruleUrl));
				break;
			default:
				break;
			}
		}
	}
}
