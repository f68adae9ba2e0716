/*
 * Shows comments as rows of user name and content. Recycled row views are reused through a
 * PLMealShowViewHolder kept in each view's tag. getView inflates and tags a view only when none is
 * passed in, then fills both text views for the given position.
 */
package com.pelraro.zhsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.entity.MealShowPL;

import java.util.List;

/***
 * 评论 ListAdapter
 * 
 * @ClassName PLMealShowListAdapter
 */
public class PLMealShowListAdapter extends BaseAdapter {

	private Context context;
	private List<MealShowPL> listData;
	private LayoutInflater mInflater;

	public PLMealShowListAdapter(Context context, List<MealShowPL> listData) {
		this.context = context;
		this.listData = listData;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list is held by reference, so it must be non-null, and changes to it show after the
		// list view is notified.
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
		final PLMealShowViewHolder holder;
		if (convertView == null) {
			holder = new PLMealShowViewHolder();
			convertView = mInflater.inflate(R.layout.mealshow_listview_item_layout2, null);
			holder.musername = (TextView) convertView.findViewById(R.id.username);
			holder.mcontent = (TextView) convertView.findViewById(R.id.content);
			convertView.setTag(holder);
		} else {
			// A recycled view already carries its holder, so no lookups are repeated.
			holder = (PLMealShowViewHolder) convertView.getTag();
		}
		
		// A colon is appended so the name reads as a label before the content: for example "abc"
		// shows as "abc:", and a null name shows as "null:".
		holder.musername.setText(listData.get(position).getUsername()+":");
		holder.mcontent.setText(listData.get(position).getContent());
		return convertView;
	}

}
