/*
 * Adapts a list of Share options to a grid or list view, with one bare ImageView per entry that
 * shows the entry's image resource; getObject is a typed form of getItem.
 */
package com.pelraro.zhsc.util;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

/**
 * 分享弹框中的分享方式，每项显示其图标
 */
class BaseAdapterImpl extends BaseAdapter {

	private Context context;
	private List<Share> list;

	public BaseAdapterImpl(Context context, List<Share> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	public Share getObject(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled views are cast back to ImageView, which holds because getView is the only
		// source of views for this adapter.
		ImageView imageView = convertView == null ? new ImageView(context) : (ImageView) convertView;
		imageView.setImageResource(list.get(position).getImageResource());
		return imageView;
	}
}
