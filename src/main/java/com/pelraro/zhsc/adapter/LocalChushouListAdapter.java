/*
 * Binds Local entries to rows of the tiaozaorent_chuzu_listitem layout, reusing recycled rows
 * through a LocalChoushouListViewHolder kept in each row's tag. For the entry at a position,
 * getView sets the top and recommend badges, title, phone, location, service type name and a
 * shortened update time. It then loads the title photo with the ImageLoadHelper2 created in the
 * constructor. The list is held by reference and read on every call.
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
import com.pelraro.zhsc.util.ImageLoadHelper2;

import java.util.List;

/**
 * 本地汇
 */

public class LocalChushouListAdapter extends BaseAdapter {
	private List<Local> listData;
    private LayoutInflater mInflater;
    private Context context;
	private ImageLoadHelper2 imageloadhelper;
	
	public LocalChushouListAdapter(Context context, List<Local> listData) {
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
		// Ids are positions, so they follow slots, not entries.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalChoushouListViewHolder holder = null;
        if (convertView == null) {
            holder = new LocalChoushouListViewHolder();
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
            holder = (LocalChoushouListViewHolder)convertView.getTag();
        }
        // Each badge is set both ways because a reused row would otherwise keep the previous
        // entry's badge.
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
        holder.textML.setText(listData.get(position).getPhone());
        // Location reads as area, a spaced dash, then circle, e.g. A - B.
        holder.textBL.setText(listData.get(position).getAreaName() + " - " + listData.get(position).getCircleName());
        holder.textBR.setText(listData.get(position).getServiceTypeName());
        // Takes characters 5 to 9 of upTime; anything shorter than 10 characters throws
        // StringIndexOutOfBoundsException.
        holder.upTime.setText(listData.get(position).getUpTime().substring(5,10));
        // The photo URL is stored in the image view's tag before the load begins.
        holder.img.setTag(listData.get(position).getTitlePhoto());
        imageloadhelper.displayImage2(listData.get(position).getTitlePhoto(), holder.img);
        return convertView;
	}

}
