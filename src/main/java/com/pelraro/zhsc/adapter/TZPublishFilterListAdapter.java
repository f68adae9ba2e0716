/*
 * Lists filter entries by their class name and highlights one selected row. getView reuses
 * recycled rows through a TZPublishFilterViewHolder tag. It paints the row at selectedPosition
 * with the pressed colour and every other row transparent. setSelectedPosition only records the
 * index, while setListData swaps the list and notifies so the ListView redraws.
 */
package com.pelraro.zhsc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.entity.Filter;

import java.util.List;

public class TZPublishFilterListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<Filter> listData;
	
	/**
	 * Starts at 0, so the first row is highlighted until another position is set. A value outside
	 * 0 to getCount minus 1 highlights no row.
	 */
	private int selectedPosition;// 选中的位置
	
	public TZPublishFilterListAdapter(Context context, List<Filter> listData) {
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
		TZPublishFilterViewHolder holder = null;
		if (convertView == null) {
			holder = new TZPublishFilterViewHolder();
			convertView = mInflater.inflate(R.layout.popup_listview_item, null);
			holder.mtv = (TextView) convertView.findViewById(R.id.popup_listitem_item_tv);
			convertView.setTag(holder);
		} else {
			holder = (TZPublishFilterViewHolder) convertView.getTag();
		}
		
		// 对于不同选中状态的TextView设置不同的背景
		if(position == selectedPosition){
            convertView.setBackgroundColor(context.getResources().getColor(R.color.textview_pressed));
        } else {
        	convertView.setBackgroundColor(Color.TRANSPARENT);
        }
		
		holder.mtv.setText(listData.get(position).getClassName());
		
		return convertView;
	}
	
	/**
	 * Takes effect the next time rows are bound, for example after notifyDataSetChanged or
	 * setListData.
	 */
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}
	
	public void setListData(List<Filter> listData) {
		this.listData = listData;
		this.notifyDataSetChanged();
	}
		
}
