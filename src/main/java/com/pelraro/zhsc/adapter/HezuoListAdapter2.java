/*
 * Supplies a list view with one row per Transfer, reusing recycled rows through a holder kept in
 * each row's tag. The list passed to the constructor is held by reference, so getCount, getItem
 * and getView all read its current contents. For the entry at a position, getView sets the badges,
 * title, price, location, a fixed label and a shortened update time. It then hands the title photo
 * to ImageLoadHelper2 for loading.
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
import com.pelraro.zhsc.entity.Transfer;
import com.pelraro.zhsc.util.ImageLoadHelper2;

import java.util.List;

/**
 * Binds Transfer entries to rows of tiaozaorent_chuzu_listitem; the right-hand label always shows
 * the fixed text "合作".
 */
public class HezuoListAdapter2 extends BaseAdapter {
	private List<Transfer> listData;
    private LayoutInflater mInflater;
    private Context context;
	private ImageLoadHelper2 imageloadhelper;
	
	public HezuoListAdapter2(Context context, List<Transfer> listData) {
		this.context = context;
		this.listData = listData;
		mInflater = LayoutInflater.from(this.context);
		// One loader is built per adapter and shared by every row this adapter binds.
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
		// The id is the position itself, so it stays tied to a slot rather than to a Transfer when
		// the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HezuoListViewHolder2 holder = null;
        // A null convertView means no row is available for reuse; the inflated row keeps its
        // holder in its tag so later calls skip the view lookups.
        if (convertView == null) {
            holder = new HezuoListViewHolder2();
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
            holder = (HezuoListViewHolder2)convertView.getTag();
        }
        // Both branches set visibility because a recycled row still shows the badge state of the
        // Transfer it displayed before.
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
        // The price gets the yuan suffix, so a price of 800 shows as 800元.
        holder.textML.setText(listData.get(position).getPrice() + "元");
        holder.textBL.setText(listData.get(position).getAreaName() + " - " + listData.get(position).getCircleName());
        holder.textBR.setText("合作");
        // Characters at indices 5 to 9 of upTime are shown; an upTime shorter than 10 characters
        // makes substring throw StringIndexOutOfBoundsException.
        holder.upTime.setText(listData.get(position).getUpTime().substring(5,10));
        holder.img.setTag(listData.get(position).getTitlePhoto());
   		imageloadhelper.displayImage2(listData.get(position).getTitlePhoto(), holder.img);
        return convertView;
	}
}
