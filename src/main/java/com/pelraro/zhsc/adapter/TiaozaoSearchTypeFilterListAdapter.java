/*
 * Fills a list view from a fixed string array, one row per entry. Each row is inflated from a
 * popup item layout that holds a single text view. A recycled row reuses the holder stored in its
 * tag, so each row view looks up its text view just once.
 */
package com.pelraro.zhsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelraro.zhsc.R;

/***
 * 跳蚤搜索类别筛选 ListAdapter：每行一个类别名
 * 
 * @ClassName TiaozaoSearchTypeFilterListAdapter
 */
public class TiaozaoSearchTypeFilterListAdapter extends BaseAdapter {

	private Context context;
	private String[] listData;
	private LayoutInflater mInflater;

	public TiaozaoSearchTypeFilterListAdapter(Context context, String[] listData) {
		this.context = context;
		this.listData = listData;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listData.length;
	}

	@Override
	public Object getItem(int position) {
		return listData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterListViewHolder holder = null;
		// A new row is inflated and tagged with a holder only when no recycled view is passed in.
		// Otherwise the holder is read back from the tag, so the tag of any row this adapter
		// returns must hold a FilterListViewHolder.
		if (convertView == null) {
			holder = new FilterListViewHolder();
			convertView = mInflater.inflate(R.layout.popup_listview_item, null);
			holder.mtv = (TextView) convertView.findViewById(R.id.popup_listitem_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (FilterListViewHolder) convertView.getTag();
		}
		holder.mtv.setText(listData[position]);
		return convertView;
	}

}
