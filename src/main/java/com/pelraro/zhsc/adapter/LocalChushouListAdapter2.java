/*
 * Binds LifeService entries to rows of the tiaozaorent_chuzu_listitem layout, filling each row the
 * same way LocalChushouListAdapter does for Local. Each row gets badges, title, phone, area and
 * circle, service type name, a shortened update time and the title photo. Recycled rows carry a
 * LocalChoushouListViewHolder2 in their tag, so only newly inflated rows run the findViewById
 * lookups. The list given to the constructor is read by reference on every call, and one
 * ImageLoadHelper2 serves all rows.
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
import com.pelraro.zhsc.entity.LifeService;
import com.pelraro.zhsc.util.ImageLoadHelper2;

import java.util.List;

/**
 * 本地汇
 */

public class LocalChushouListAdapter2 extends BaseAdapter {
	private List<LifeService> listData;
    private LayoutInflater mInflater;
    private Context context;
	private ImageLoadHelper2 imageloadhelper;
	
	public LocalChushouListAdapter2(Context context, List<LifeService> listData) {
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
		// The position is returned as the id, so an id names a slot, not a LifeService.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LocalChoushouListViewHolder2 holder = null;
        if (convertView == null) {
            holder = new LocalChoushouListViewHolder2();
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
            // This cast depends on every reused row having been inflated and tagged by the branch
            // above.
            holder = (LocalChoushouListViewHolder2)convertView.getTag();
        }
        // Setting visibility in both branches clears badge state left on a reused row.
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
        holder.textBL.setText(listData.get(position).getAreaName() + " - " + listData.get(position).getCircleName());
        holder.textBR.setText(listData.get(position).getServiceTypeName());
        // Shows characters 5 to 9 of upTime; strings shorter than 10 characters throw
        // StringIndexOutOfBoundsException.
        holder.upTime.setText(listData.get(position).getUpTime().substring(5,10));
        holder.img.setTag(listData.get(position).getTitlePhoto());
        imageloadhelper.displayImage2(listData.get(position).getTitlePhoto(), holder.img);
        return convertView;
	}

}
