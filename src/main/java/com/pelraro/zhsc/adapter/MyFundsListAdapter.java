/*
 * Shows the records of one MyFunds object, reached through its getList, as rows of time, order id
 * and amount. Rows are inflated once with a MyFundsListViewHolder in the tag and refilled on each
 * getView call. Count, item and row text all go through getList, so they follow whatever list it
 * returns.
 */
package com.pelraro.zhsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.entity.MyFunds;

public class MyFundsListAdapter extends BaseAdapter {

	private MyFunds listData;
	private LayoutInflater mInflater;// ->LayoutInflater类的对象；
	private Context context;

	public MyFundsListAdapter(Context context, MyFunds list) {
		this.context = context;
		listData = list;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The row count is the size of the record list, so an empty list shows no rows.
		return listData.getList().size();
	}

	@Override
	public Object getItem(int position) {
		return listData.getList().get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 自定义视图  
		MyFundsListViewHolder listitem = null;
		if (convertView == null) {
			listitem = new MyFundsListViewHolder();
			// 获取list_item布局文件的视图  
			convertView = mInflater.inflate(R.layout.myfund_listview_item, null);
			// 获取控件对象  
			listitem.mtv1 = (TextView) convertView.findViewById(R.id.tv1);
			listitem.mtv2 = (TextView) convertView.findViewById(R.id.tv2);
			listitem.mtv3 = (TextView) convertView.findViewById(R.id.tv3);

			// 设置控件集到convertView  
			convertView.setTag(listitem);

		} else {
			listitem = (MyFundsListViewHolder) convertView.getTag();
		}
		// tv1, tv2 and tv3 take the time, order id and amount, in that order.
		listitem.mtv1.setText(listData.getList().get(position).getTime());
		listitem.mtv2.setText(listData.getList().get(position).getOrderId());
		listitem.mtv3.setText(listData.getList().get(position).getMoney());
		return convertView;
	}


}
