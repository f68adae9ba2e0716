/*
 * Shows a list of plain strings, one per popup_listview_item row, reading the caller's list on
 * each call rather than a copy.
 */
package com.pelraro.zhsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelraro.zhsc.R;

import java.util.List;

/***
 * 首页 ListAdapter：每行一个文字
 * 
 * @ClassName HomeListAdapter
 */
public class HomeListAdapter extends BaseAdapter {

	private Context context;
	private List<String> listData;
	private LayoutInflater mInflater;

	public HomeListAdapter(Context context, List<String> listData) {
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
		HomeListViewHolder holder = null;
		// A recycled row keeps its TextView in its tag; a new one is inflated only when none is
		// handed back.
		if (convertView == null) {
			holder = new HomeListViewHolder();
			convertView = mInflater.inflate(R.layout.popup_listview_item, null);
			holder.mtv = (TextView) convertView.findViewById(R.id.popup_listitem_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (HomeListViewHolder) convertView.getTag();
		}
		// Text is set on every call because a reused row still holds the string of the position it
		// showed before.
		holder.mtv.setText(listData.get(position));
		return convertView;
	}

}
