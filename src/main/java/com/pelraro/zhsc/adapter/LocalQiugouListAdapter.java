/*
 * Binds Local entries to rows of the tiaozaorent_qiuzu_listitem layout, which have no photo, so no
 * image loader is involved. getView inflates a row and tags it with a LocalQiugouListViewHolder,
 * or reuses a recycled row's holder. It then sets the top and recommend badges, the title and four
 * bottom texts: phone, shortened update time, area and circle, and service type name. The
 * constructor's list is read by reference on each call.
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
import com.pelraro.zhsc.entity.Local;

import java.util.List;

/**
 * 本地汇
 */

public class LocalQiugouListAdapter extends BaseAdapter {
	private List<Local> listData;
    private LayoutInflater mInflater;
    private Context context;
	
	public LocalQiugouListAdapter(Context context, List<Local> listData) {
		this.context = context;
		this.listData = listData;
		mInflater = LayoutInflater.from(this.context);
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
		// Position serves as the id, so ids are not tied to entries.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalQiugouListViewHolder holder = null;
        if (convertView == null) {
            holder = new LocalQiugouListViewHolder();
            convertView = mInflater.inflate(R.layout.tiaozaorent_qiuzu_listitem, null);
            holder.imgTop = (ImageView)convertView.findViewById(R.id.imgTop);
            holder.imgRecommen = (ImageView)convertView.findViewById(R.id.imgRecommen);
            holder.title = (TextView)convertView.findViewById(R.id.listTitle);
            holder.textB1 = (TextView)convertView.findViewById(R.id.textB1);
            holder.textB2 = (TextView)convertView.findViewById(R.id.textB2);
            holder.textB3 = (TextView)convertView.findViewById(R.id.textB3);
            holder.textB4 = (TextView)convertView.findViewById(R.id.textB4);
            convertView.setTag(holder);
        } else {
            holder = (LocalQiugouListViewHolder)convertView.getTag();
        }
        // Both visibility states are set so a reused row does not keep the previous entry's
        // badges.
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
        holder.textB1.setText(listData.get(position).getPhone());
        // Characters 5 to 9 of upTime are shown; an upTime under 10 characters throws
        // StringIndexOutOfBoundsException.
        holder.textB2.setText(listData.get(position).getUpTime().substring(5,10));
        // Area and circle are joined with a spaced dash, e.g. A - B.
        holder.textB3.setText(listData.get(position).getAreaName() + " - " + listData.get(position).getCircleName());
        holder.textB4.setText(listData.get(position).getServiceTypeName());
        return convertView;
	}

}
