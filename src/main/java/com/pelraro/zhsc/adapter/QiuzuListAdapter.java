/*
 * Binds Qiuzu items into the shared listing row: badges from the isTop and isRecommend flags,
 * title, rent, area and circle, and a short date. Unlike the other adapters on this layout, it
 * uses its own inner ViewHolder, hides textB2 when a row is inflated, and puts the date in textB4.
 * New rows are inflated and tagged with a holder, and recycled rows reuse the tagged holder.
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
import com.pelraro.zhsc.entity.Qiuzu;

import java.util.List;

/***
 * 求租 ListAdapter
 * 
 * @ClassName QiuzuListAdapter
 */
public class QiuzuListAdapter extends BaseAdapter {

	private Context context;
	private List<Qiuzu> listData;
	private LayoutInflater mInflater;

	public QiuzuListAdapter(Context context, List<Qiuzu> listData) {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.tiaozaorent_qiuzu_listitem, null);
			holder.imgTop = (ImageView) convertView.findViewById(R.id.imgTop);
			holder.imgRecommen = (ImageView) convertView.findViewById(R.id.imgRecommen);
			holder.title = (TextView) convertView.findViewById(R.id.listTitle);
			holder.textB1 = (TextView) convertView.findViewById(R.id.textB1);
			holder.textB2 = (TextView) convertView.findViewById(R.id.textB2);
			// Hidden once and never filled or shown again, so this slot stays empty on recycled
			// rows too.
			holder.textB2.setVisibility(View.GONE);
			holder.textB3 = (TextView) convertView.findViewById(R.id.textB3);
			holder.textB4 = (TextView) convertView.findViewById(R.id.textB4);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only "1" shows a badge, and null counts as anything else. Both branches must set
		// visibility because a reused row keeps the previous item's state.
		if("1".equals(listData.get(position).getIsTop())){
			holder.imgTop.setVisibility(View.VISIBLE);
		}else{
			holder.imgTop.setVisibility(View.GONE);
		}
		if("1".equals(listData.get(position).getIsRecommend())){
			holder.imgRecommen.setVisibility(View.VISIBLE);
		}else{
			holder.imgRecommen.setVisibility(View.GONE);
		}
		holder.title.setText(listData.get(position).getTitle());
		// Rent is shown exactly as returned, with no unit appended.
		holder.textB1.setText(listData.get(position).getRent());
		holder.textB3.setText(listData.get(position).getAreaName()+" - "+listData.get(position).getCircleName());
		// The date goes into textB4 here, taking characters 5 to 9 of the time string; a shorter
		// string throws StringIndexOutOfBoundsException.
		holder.textB4.setText(listData.get(position).getUpTime().substring(5,10));
		return convertView;
	}
	/***
	 * 内部类ViewHolder
	 * @ClassName ViewHolder
	 */
	class ViewHolder{
		public ImageView imgTop;
		public ImageView imgRecommen;
		public TextView title;
		public TextView textB1;
		public TextView textB2;
		public TextView textB3;
		public TextView textB4;
	}
}
