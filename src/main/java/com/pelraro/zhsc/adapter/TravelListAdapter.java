/*
 * Shows travel entries as rows with a title, a price text and the first photo. getView inflates a
 * row only when none is recycled and keeps its three views in a TravelListViewHolder tag. It then
 * rebinds all three views on every call.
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
import com.pelraro.zhsc.entity.Travel;
import com.pelraro.zhsc.util.ImageLoadHelper2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class TravelListAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	private List<Travel> listData;
	/**
	 * Created once per adapter and used to load each entry's first photo into its row.
	 */
	private ImageLoadHelper2 imageloadhelper;
	
	public TravelListAdapter(Context context, List<Travel> listData) {
		this.context = context;
		this.listData = listData;
		this.mInflater = LayoutInflater.from(context);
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TravelListViewHolder holder = null;
		if (convertView == null) {
			holder = new TravelListViewHolder();
			convertView = mInflater.inflate(R.layout.travel_listview_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.listImg);
			holder.title = (TextView) convertView.findViewById(R.id.listTitle);
			holder.textML = (TextView) convertView.findViewById(R.id.textML);
			convertView.setTag(holder);
		} else {
			holder = (TravelListViewHolder) convertView.getTag();
		}
		
		holder.title.setText(listData.get(position).getTitle());
		holder.textML.setText(listData.get(position).getPrice());
		// getPhotos must be non-null; an empty list means the row gets no picture.
		if(listData.get(position).getPhotos().size() > 0){
			// The URL is tagged on the view before the load request.
			holder.img.setTag(listData.get(position).getPhotos().get(0).getUrl());
			imageloadhelper.displayImage2(listData.get(position).getPhotos().get(0).getUrl(), holder.img);
		} else {
			// A recycled row may still have a pending or finished load from its previous entry.
			// Clearing the tag, cancelling the Universal Image Loader task bound to this ImageView
			// and dropping the drawable stops an old picture from showing now or arriving later.
			holder.img.setTag(null);
			ImageLoader.getInstance().cancelDisplayTask(holder.img);
			holder.img.setImageDrawable(null);
		}
		return convertView;
	}
	
}
