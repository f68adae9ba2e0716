/*
 * Shows a share popup centered over a layout and passes the tapped platform to ShareUtil. The
 * popup holds a title, a close button and a grid of WeChat, QQ and Weibo entries backed by
 * BaseAdapterImpl. The Tencent and Weibo handles kept here are set through this class's setters.
 * On a QQ or Weibo tap they are copied into ShareUtil before the matching share method runs.
 */
package com.pelraro.zhsc.util;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.util.Share.ShareType;
import com.pelraro.zhsc.view.Popup;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

public class ShowSharePopup {

	public static Tencent getmTencent() {
		return mTencent;
	}

	public static synchronized void setmTencent(Tencent tencent) {
		ShowSharePopup.mTencent = tencent;
	}

	public static IWeiboShareAPI getmWeiboShareAPI() {
		return mWeiboShareAPI;
	}

	public static synchronized void setmWeiboShareAPI(IWeiboShareAPI weiboShareAPI) {
		ShowSharePopup.mWeiboShareAPI = weiboShareAPI;
	}

	private static Tencent mTencent;

	private static IWeiboShareAPI mWeiboShareAPI;

	public static void show(RelativeLayout layout_content, Context context) {

		// inflater
		View view = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.popup_layout_item_share, null);
		view.getLayoutParams();
		// The context is cast to Activity, so show needs an Activity. The popup is two thirds of
		// layout_content's width, so a 900-pixel layout gives 600; a layout that has not been laid
		// out yet reports width 0.
		final Popup mPop = new Popup((Activity) context, view,
				R.id.popup_layout_item_share, (layout_content.getWidth() * 2) / 3,
				LayoutParams.WRAP_CONTENT, 1f);
		mPop.showAtLocation(layout_content, Gravity.CENTER, 0, 0);
		mPop.update();

		// title
		TextView mTitle = (TextView) view.findViewById(R.id.title);
		mTitle.setText("分享");

		// cancel
		ImageView mClose = (ImageView) view.findViewById(R.id.close);
		mClose.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				mPop.dismiss();
			}
		});

		// The list order sets the grid order: position 0 is WeChat, 1 is QQ and 2 is Weibo.
		List<Share> iList = new ArrayList<Share>();
		iList.add(new Share(ShareType.WECHAT, R.drawable.wechat_128px));
		iList.add(new Share(ShareType.QQ, R.drawable.share_icon_qq));
		iList.add(new Share(ShareType.WEIBO, R.drawable.share_icon_weibo));

		BaseAdapter adapter = new BaseAdapterImpl(context, iList);

		// GridView
		final GridView gridview = (GridView) view.findViewById(R.id.gridview);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// The tapped entry is looked up in the adapter by position, and the parent's
				// context is cast to Activity for the QQ and Weibo calls.
				Share share = ((BaseAdapterImpl) parent.getAdapter()).getObject(position);

				ShareType shareType = share.getShareType();
				Activity app = (Activity) parent.getContext();
				switch (shareType) {
				case WECHAT:
					// WeChat receives the fixed string "Hello" as its music URL.
					ShareUtil.wechatShare(parent.getContext(), "Hello");
					break;
				case QQ:
					// The handle is copied on every tap, so ShareUtil uses whatever this class's
					// setter last stored; if that is null, qqShare creates its own instance.
					ShareUtil.setmTencent(ShowSharePopup.mTencent);
					ShareUtil.qqShare(app);
					break;
				case WEIBO:
					// weiboShare reads this handle from ShareUtil, so it has to be copied in
					// before that call.
					ShareUtil.setmWeiboShareAPI(ShowSharePopup.mWeiboShareAPI);
					ShareUtil.weiboShare(app);
					break;
				default:
					break;
				}
			}
		});
		gridview.setAdapter(adapter);
	}

}
