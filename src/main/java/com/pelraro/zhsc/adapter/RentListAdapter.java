/*
 * Binds ChuZu rental items into rows. Each row has a title photo, top and recommend badges, title,
 * monthly rent, area and circle, rent mode and a short date. getView builds a RentListViewHolder
 * only for a new row; otherwise it reads the holder from the recycled view's tag. It then rebinds
 * every field and requests the title photo through the adapter's ImageLoadHelper2.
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
import com.pelraro.zhsc.entity.ChuZu;
import com.pelraro.zhsc.util.ImageLoadHelper2;

import java.util.List;

/***
 * 出租 ListAdapter
 * 
 * @ClassName RentListAdapter
 */
public class RentListAdapter extends BaseAdapter {

	private Context context;
	private List<ChuZu> listData;
	private LayoutInflater mInflater;

	/**
	 * One helper per adapter, created in the constructor and used for each row's photo.
	 */
	private ImageLoadHelper2 imageloadhelper;

	public RentListAdapter(Context context, List<ChuZu> listData) {
		this.context = context;
		this.listData = listData;
		this.mInflater = LayoutInflater.from(context);
		this.imageloadhelper = new ImageLoadHelper2(context);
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
		final RentListViewHolder holder;
		if (convertView == null) {
			holder = new RentListViewHolder();
			convertView = mInflater.inflate(R.layout.tiaozaorent_chuzu_listitem, null);
			holder.img = (ImageView) convertView.findViewById(R.id.listImg);
			holder.imgTop = (ImageView) convertView.findViewById(R.id.imgTop);
			holder.imgRecommen = (ImageView) convertView.findViewById(R.id.imgRecommen);
			holder.title = (TextView) convertView.findViewById(R.id.listTitle);
			holder.textML = (TextView) convertView.findViewById(R.id.textML);
			holder.textBL = (TextView) convertView.findViewById(R.id.textBL);
			holder.textBR = (TextView) convertView.findViewById(R.id.textBR);
			holder.upTime = (TextView) convertView.findViewById(R.id.upTime);
			convertView.setTag(holder);
		} else {
			holder = (RentListViewHolder) convertView.getTag();
		}

		// Only "1" shows the badge; null or any other value hides it. The else branch is needed
		// because a recycled row may still show an earlier item's badge.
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
		// Appends the per-month unit, so 1500 gives "1500元/月", and a null rent shows as "null元/月".
		holder.textML.setText(listData.get(position).getRent()+"元/月");
		holder.textBL.setText(listData.get(position).getAreaName()+" - "+listData.get(position).getCircleName());
		holder.textBR.setText(listData.get(position).getRentWay());
		// Keeps characters 5 through 9, the MM-dd part when the time is laid out as yyyy-MM-dd
		// HH:mm; a shorter string throws StringIndexOutOfBoundsException.
		holder.upTime.setText(listData.get(position).getUpTime().substring(5,10));
		// The photo URL is stored as the image view's tag before the load is requested, so the
		// view always carries the URL of the item it was last bound to.
		holder.img.setTag(listData.get(position).getTitlePhoto());
		imageloadhelper.displayImage2(listData.get(position).getTitlePhoto(), holder.img);
		
		
		return convertView;
	}

}
