/*
 * Fills rows of a shared listing layout with QiuGou items: top and recommend badges, title, a
 * price range, a short date, area and circle, and house type. getView creates a
 * QiuGouListViewHolder only for a new row; otherwise it reads the holder from the recycled view's
 * tag. It then rebinds every field, so no value from an earlier item survives on a reused row.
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
import com.pelraro.zhsc.entity.QiuGou;

import java.util.List;

/***
 * 求购 ListAdapter
 * 
 * @ClassName QiuGouListAdapter
 */
public class QiuGouListAdapter extends BaseAdapter {

	private Context context;
	private List<QiuGou> listData;
	private LayoutInflater mInflater;

	public QiuGouListAdapter(Context context, List<QiuGou> listData) {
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
		final QiuGouListViewHolder holder;
		if (convertView == null) {
			holder = new QiuGouListViewHolder();
			convertView = mInflater.inflate(R.layout.tiaozaorent_qiuzu_listitem, null);
			holder.imgTop = (ImageView) convertView.findViewById(R.id.imgTop);
			holder.imgRecommen = (ImageView) convertView.findViewById(R.id.imgRecommen);
			holder.title = (TextView) convertView.findViewById(R.id.listTitle);
			holder.textB1 = (TextView) convertView.findViewById(R.id.textB1);
			holder.textB2 = (TextView) convertView.findViewById(R.id.textB2);
			holder.textB3 = (TextView) convertView.findViewById(R.id.textB3);
			holder.textB4 = (TextView) convertView.findViewById(R.id.textB4);
			convertView.setTag(holder);
		} else {
			holder = (QiuGouListViewHolder) convertView.getTag();
		}

		// Only the exact string "1" shows the badge, and null or any other value hides it. The
		// else branch is needed because a recycled row may still show the badge from an earlier
		// item.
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
		// Joins min and max with the unit suffix, so 50 and 80 give "50 ~ 80万".
		holder.textB1.setText(listData.get(position).getPriceMin()+" ~ "+listData.get(position).getPriceMax()+"万");
		// Keeps characters 5 through 9 of the time string, which for a value laid out as
		// yyyy-MM-dd HH:mm is the MM-dd part. A string shorter than ten characters throws
		// StringIndexOutOfBoundsException.
		holder.textB2.setText(listData.get(position).getUpTime().substring(5,10));
		holder.textB3.setText(listData.get(position).getAreaName()+" - "+listData.get(position).getCircleName());
		holder.textB4.setText(listData.get(position).getHouseType());
		return convertView;
	}

}
