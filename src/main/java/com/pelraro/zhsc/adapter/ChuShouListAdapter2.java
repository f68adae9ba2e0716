/*
 * Binds a list of Sale records to tiaozaorent_chuzu_listitem rows, with the same flow as the
 * Sale_home adapter. getView inflates a row only when no recycled one is offered, and stores the
 * row's views in a ChouShouList2ViewHolder set as its tag. Each call then refills every field from
 * the element at that position. The time label is substring(5, 10) of getUpTime, so that text must
 * be non-null with at least 10 characters.
 */
package com.pelraro.zhsc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.entity.Sale;
import com.pelraro.zhsc.util.ImageLoadHelper2;

import java.util.List;

/**
 * Lists Sale items, one tiaozaorent_chuzu_listitem row per element.
 */
public class ChuShouListAdapter2 extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Assigned by reference, not copied, so the caller's later edits appear after the adapter is
	 * notified of the change.
	 */
	private List<Sale> listData;

	private ImageLoadHelper2 imageloadhelper;

	public ChuShouListAdapter2(Context context, List<Sale> listData) {
		this.context = context;
		this.listData = listData;
		mInflater = LayoutInflater.from(context);

		imageloadhelper = new ImageLoadHelper2(context);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the position as the id, so an element's id changes if items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChouShouList2ViewHolder holder = null;
		// Inflation and the findViewById lookups run only for a new row. A reused row gets back
		// the holder that setTag attached below.
		if (convertView == null) {
			holder = new ChouShouList2ViewHolder();
			convertView = mInflater.inflate(R.layout.tiaozaorent_chuzu_listitem, null);

			holder.img = (ImageView) convertView.findViewById(R.id.listImg);
			holder.imgTop = (ImageView) convertView.findViewById(R.id.imgTop);
			holder.imgRecommen = (ImageView) convertView.findViewById(R.id.imgRecommen);
			holder.title = (TextView) convertView.findViewById(R.id.listTitle);
			holder.textML = (TextView) convertView.findViewById(R.id.textML);
			holder.textBL = (TextView) convertView.findViewById(R.id.textBL);
			holder.textBR = (TextView) convertView.findViewById(R.id.textBR);
			holder.upTime = (TextView) convertView.findViewById(R.id.upTime);
			convertView.setTag(holder);
		} else {
			holder = (ChouShouList2ViewHolder) convertView.getTag();
		}
		// Each badge is set on every call: VISIBLE only for "1", GONE for any other value or null,
		// so a reused row never keeps a stale badge.
		if ("1".equals(listData.get(position).getIsTop())) {
			holder.imgTop.setVisibility(View.VISIBLE);
		} else {
			holder.imgTop.setVisibility(View.GONE);
		}

		if ("1".equals(listData.get(position).getIsRecommend())) {
			holder.imgRecommen.setVisibility(View.VISIBLE);
		} else {
			holder.imgRecommen.setVisibility(View.GONE);
		}

		holder.title.setText(listData.get(position).getTitle());

		// 售价
		if (!TextUtils.isEmpty(listData.get(position).getPrice())) {
			// For example, price 85 and unit price 9000 give 85万(9000元/㎡).
			holder.textML.setText(listData.get(position).getPrice() + "万" + "(" + listData.get(position).getUnitPrice() + "元/㎡)");
		} else {
			// An empty or null price blanks the label, so text from the row's earlier record does
			// not remain.
			holder.textML.setText("");
		}
		// 地址
		holder.textBL.setText(listData.get(position).getAreaName() + " - " + listData.get(position).getCircleName());
		// 楼型
		holder.textBR.setText(listData.get(position).getHouseType());
		// 上传时间
		holder.upTime.setText(listData.get(position).getUpTime().substring(5, 10));

		/* 显示图片 */
		holder.img.setTag(listData.get(position).getTitlePhoto());
		// The photo URL becomes the image view's own tag, distinct from the row tag carrying the
		// holder, and ImageLoadHelper2 then loads that URL into it.
		imageloadhelper.displayImage2(listData.get(position).getTitlePhoto(), holder.img);

		return convertView;
	}

}
