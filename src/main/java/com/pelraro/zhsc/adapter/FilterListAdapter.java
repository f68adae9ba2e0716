/*
 * Shows each Filter's class name as one popup_listview_item row, reading the list the caller
 * passed in on every call, so edits to that list appear once the ListView redraws.
 */
package com.pelraro.zhsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.entity.Filter;

import java.util.List;

/***
 * 筛选 ListAdapter：每行显示一个Filter的名称
 * 
 * @ClassName FilterListAdapter
 */
public class FilterListAdapter extends BaseAdapter {

	private Context context;
	private List<Filter> listData;
	private LayoutInflater mInflater;

	public FilterListAdapter(Context context, List<Filter> listData) {
		this.context = context;
		this.listData = listData;
		this.mInflater = LayoutInflater.from(context);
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
		FilterListViewHolder holder = null;
		// Inflates a row only when the ListView has none to recycle, caching its TextView in the
		// view's tag so reused rows skip findViewById.
		if (convertView == null) {
			holder = new FilterListViewHolder();
			convertView = mInflater.inflate(R.layout.popup_listview_item, null);
			holder.mtv = (TextView) convertView.findViewById(R.id.popup_listitem_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (FilterListViewHolder) convertView.getTag();
		}
		// Rows are filled on every call, since a recycled view still shows its previous item's
		// name.
		holder.mtv.setText(listData.get(position).getClassName());
		return convertView;
	}

}
