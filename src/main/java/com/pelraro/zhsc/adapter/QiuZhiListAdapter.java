/*
 * Binds QiuZhi items into the same row layout that the QiuGou and Qiuzu adapters inflate. Each row
 * shows the title, the tName value, a short date, area and circle, and job type. The two badges
 * are hidden once when a row is inflated and never touched afterwards. Recycled rows reuse the
 * QiuZhiListViewHolder found in their tag.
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
import com.pelraro.zhsc.entity.QiuZhi;

import java.util.List;

/***
 * 求职 ListAdapter
 * 
 * @ClassName QiuZhiListAdapter
 */
public class QiuZhiListAdapter extends BaseAdapter {

	private Context context;
	private List<QiuZhi> listData;
	private LayoutInflater mInflater;

	public QiuZhiListAdapter(Context context, List<QiuZhi> listData) {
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
		final QiuZhiListViewHolder holder;
		if (convertView == null) {
			holder = new QiuZhiListViewHolder();
			convertView = mInflater.inflate(R.layout.tiaozaorent_qiuzu_listitem, null);
			holder.imgTop = (ImageView) convertView.findViewById(R.id.imgTop);
			holder.imgRecommen = (ImageView) convertView.findViewById(R.id.imgRecommen);
			// Done only at inflation, and no later code shows these views, so every row, new or
			// reused, keeps both badges hidden.
			holder.imgTop.setVisibility(View.GONE);
			holder.imgRecommen.setVisibility(View.GONE);
			
			holder.title = (TextView) convertView.findViewById(R.id.listTitle);
			holder.textB1 = (TextView) convertView.findViewById(R.id.textB1);
			holder.textB2 = (TextView) convertView.findViewById(R.id.textB2);
			holder.textB3 = (TextView) convertView.findViewById(R.id.textB3);
			holder.textB4 = (TextView) convertView.findViewById(R.id.textB4);
			convertView.setTag(holder);
		} else {
			holder = (QiuZhiListViewHolder) convertView.getTag();
		}

		holder.title.setText(listData.get(position).getTitle());
		// textB1, which the QiuGou adapter uses for a price range, carries the tName value here.
		holder.textB1.setText(listData.get(position).gettName());
		// Characters 5 to 9 of the time string; a time shorter than ten characters throws
		// StringIndexOutOfBoundsException.
		holder.textB2.setText(listData.get(position).getUpTime().substring(5,10));
		holder.textB3.setText(listData.get(position).getAreaName()+" - "+listData.get(position).getCircleName());
		holder.textB4.setText(listData.get(position).getJobType());
		return convertView;
	}

}
