/*
 * Turns a list of ErShou_QG requests into tiaozaorent_qiuzu_listitem rows that have badges and
 * text but no photo, so no image loader is created. getView inflates only when no recycled row is
 * passed, and caches the seven views in an ErShouQiugouListViewHolder kept as the row's tag. It
 * then rebinds all fields from the record at that position.
 */
package com.pelraro.zhsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.entity.ErShou_QG;

import java.util.List;

public class ErShouQiugouListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Context context;
	/**
	 * Held by reference, so the adapter follows the caller's list once it is notified of changes.
	 */
	private List<ErShou_QG> listData;

	public ErShouQiugouListAdapter(Context context, List<ErShou_QG> listData) {
		this.context = context;
		this.listData = listData;
		mInflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ErShouQiugouListViewHolder holder = null;
		if (convertView == null) {
			holder = new ErShouQiugouListViewHolder();
			// This layout differs from the other list adapters' layout and has textB1 to textB4
			// instead of a photo.
			convertView = mInflater.inflate(R.layout.tiaozaorent_qiuzu_listitem, null);

			holder.imgTop = (ImageView) convertView.findViewById(R.id.imgTop);
			holder.imgRecommen = (ImageView) convertView.findViewById(R.id.imgRecommen);
			holder.title = (TextView) convertView.findViewById(R.id.listTitle);
			holder.textB1 = (TextView) convertView.findViewById(R.id.textB1);
			holder.textB2 = (TextView) convertView.findViewById(R.id.textB2);
			holder.textB3 = (TextView) convertView.findViewById(R.id.textB3);
			holder.textB4 = (TextView) convertView.findViewById(R.id.textB4);
			convertView.setTag(holder);
		} else {
			holder = (ErShouQiugouListViewHolder) convertView.getTag();
		}
		// Each badge is set on every call, shown only for "1", so recycled rows drop stale badges.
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

		// After the title come a price range, where min 100 and max 500 read 100 ~ 500元, then
		// characters 5 to 9 of the upload time, which needs at least 10 characters, then area -
		// circle, then the subclass name.
		holder.title.setText(listData.get(position).getTitle());

		// 价格区间
		holder.textB1.setText(listData.get(position).getPriceMin() + " ~ " + listData.get(position).getPriceMax() + "元");
		// 上传时间
		holder.textB2.setText(listData.get(position).getUpTime().substring(5, 10));
		// 地址
		holder.textB3.setText(listData.get(position).getAreaName() + " - " + listData.get(position).getCircleName());
		// 分类
		holder.textB4.setText(listData.get(position).getSubClassName());

		return convertView;
	}

}
