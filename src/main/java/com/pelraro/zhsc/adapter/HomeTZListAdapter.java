/*
 * Binds Sale_home entries to rows of the tiaozaorent_chuzu_listitem layout, reading the list given
 * to the constructor by reference on every call. getView either inflates a row and stores a
 * ChouShouListViewHolder3 in its tag, or reuses a recycled row's holder. It then sets the badges,
 * title, a combined price text, location, house type and a shortened update time. The title photo
 * goes to an ImageLoadHelper2 created once per adapter.
 */
package com.pelraro.zhsc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.entity.Sale_home;
import com.pelraro.zhsc.util.ImageLoadHelper2;

import java.util.List;

/**
 * 首页列表控件数据源类
 */

public class HomeTZListAdapter extends BaseAdapter {
	private List<Sale_home> listData;
    private LayoutInflater mInflater;
    private Context context;
	private ImageLoadHelper2 imageloadhelper;
	
	public HomeTZListAdapter(Context context, List<Sale_home> listData) {
		this.context = context;
		this.listData = listData;
		mInflater = LayoutInflater.from(this.context);
		imageloadhelper = new ImageLoadHelper2(context);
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
		// Position doubles as the id, so ids follow slots, not entries.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChouShouListViewHolder3 holder = null;
        if (convertView == null) {
            holder = new ChouShouListViewHolder3();
            convertView = mInflater.inflate(R.layout.tiaozaorent_chuzu_listitem, null);
            holder.img = (ImageView)convertView.findViewById(R.id.listImg);
            holder.imgTop = (ImageView)convertView.findViewById(R.id.imgTop);
            holder.imgRecommen = (ImageView)convertView.findViewById(R.id.imgRecommen);
            holder.title = (TextView)convertView.findViewById(R.id.listTitle);
            holder.textML = (TextView)convertView.findViewById(R.id.textML);
            holder.textBL = (TextView)convertView.findViewById(R.id.textBL);
            holder.textBR = (TextView)convertView.findViewById(R.id.textBR);
            holder.upTime = (TextView)convertView.findViewById(R.id.upTime);
            convertView.setTag(holder);
        } else {
            // The cast holds because every row this method hands out was given a
            // ChouShouListViewHolder3 tag when it was inflated.
            holder = (ChouShouListViewHolder3)convertView.getTag();
        }
        // Visibility is set in both branches so a recycled row drops the badges of its previous
        // entry.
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
        // An empty or null price blanks the field; otherwise the price in 万 is followed by the
        // unit price, e.g. 120 and 15000 give 120万(15000元/㎡).
        if(!TextUtils.isEmpty(listData.get(position).getPrice())){
            holder.textML.setText(listData.get(position).getPrice() + "万" + "(" + listData.get(position).getUnitPrice() + "元/㎡" + ")");
        }else{
            holder.textML.setText("");
        }
        holder.textBL.setText(listData.get(position).getAreaName() + " - " + listData.get(position).getCircleName());
        holder.textBR.setText(listData.get(position).getHouseType());
        // Shows characters 5 to 9 of upTime; a string shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        holder.upTime.setText(listData.get(position).getUpTime().substring(5,10));
        holder.img.setTag(listData.get(position).getTitlePhoto());
   		imageloadhelper.displayImage2(listData.get(position).getTitlePhoto(), holder.img);
        return convertView;
	}
}
