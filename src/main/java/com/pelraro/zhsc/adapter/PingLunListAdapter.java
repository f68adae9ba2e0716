/*
 * Lists news comments, one pinglun_listview_item row per GetNewsPingLun, showing its content and
 * its upTime string; the caller's list is read on each call, so changes show after the ListView is
 * refreshed.
 */
package com.pelraro.zhsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.entity.GetNewsPingLun;

import java.util.List;

/***
 * 评论 ListAdapter：每行显示一条资讯评论的内容和时间
 * 
 * @ClassName PingLunListAdapter
 */
public class PingLunListAdapter extends BaseAdapter {

	private Context context;
	private List<GetNewsPingLun> listData;
	private LayoutInflater mInflater;

	public PingLunListAdapter(Context context, List<GetNewsPingLun> listData) {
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
		PingLunListViewHolder holder = null;
		// Both TextViews are looked up once per inflated row and kept in the holder stored as the
		// view's tag, so recycled rows skip findViewById.
		if (convertView == null) {
			holder = new PingLunListViewHolder();
			convertView = mInflater.inflate(R.layout.pinglun_listview_item, null);
			holder.mcontent = (TextView) convertView.findViewById(R.id.content);
			holder.mtime = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (PingLunListViewHolder) convertView.getTag();
		}
		// Both fields are set for every position, so a recycled row never keeps the previous
		// comment's text or time.
		holder.mcontent.setText(listData.get(position).getContent());
		holder.mtime.setText(listData.get(position).getUpTime());
		return convertView;
	}

}
