/*
 * Binds Travel entries to rows of the meal_listview_item layout, with recycled rows carrying a
 * TravelListViewHolder2 in their tag. getView sets the title, price, seller name, comment and
 * praise texts from the entry at that position. It then loads the first photo through
 * ImageLoadHelper2, or clears the image when there is none. The list passed to the constructor is
 * read by reference, so getCount and getView reflect its current contents.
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

/**
 * 首页列表控件数据源类
 */
public class HomeTravelListAdapter extends BaseAdapter {
	private List<Travel> listData;
    private LayoutInflater mInflater;
    private Context context;
	private ImageLoadHelper2 imageloadhelper;
	
	public HomeTravelListAdapter(Context context, List<Travel> listData) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TravelListViewHolder2 holder = null;
        if (convertView == null) {
            holder = new TravelListViewHolder2();
            convertView = mInflater.inflate(R.layout.meal_listview_item, null);
            holder.img = (ImageView)convertView.findViewById(R.id.listImg);
            holder.imgTop = (ImageView)convertView.findViewById(R.id.imgTop);
            // Both badges are hidden once at inflation and never shown afterwards, so reused rows
            // keep them hidden without any reset.
            holder.imgTop.setVisibility(View.GONE);
            holder.imgRecommen = (ImageView)convertView.findViewById(R.id.imgRecommen);
            holder.imgRecommen.setVisibility(View.GONE);
            holder.title = (TextView)convertView.findViewById(R.id.listTitle);
            holder.textML = (TextView)convertView.findViewById(R.id.textML);
            holder.textBL = (TextView)convertView.findViewById(R.id.textBL);
            holder.comment = (TextView)convertView.findViewById(R.id.comment);
            holder.praise = (TextView)convertView.findViewById(R.id.praise);
            convertView.setTag(holder);
        } else {
            // Reused rows always come from this method, so their tag is a TravelListViewHolder2.
            holder = (TravelListViewHolder2)convertView.getTag();
        }
        
        holder.title.setText(listData.get(position).getTitle());
        // The empty string clears the text; a null price still reaches setText.
        if(!"".equals(listData.get(position).getPrice())){
        	holder.textML.setText(listData.get(position).getPrice());
        } else {
        	holder.textML.setText("");
        }
        holder.textBL.setText(listData.get(position).getSellerName());
        holder.comment.setText(listData.get(position).getComment());
        holder.praise.setText(listData.get(position).getPraise());
        // Only the first photo is loaded. With an empty photo list, the image view is cleared.
        if(listData.get(position).getPhotos().size() > 0){
	        holder.img.setTag(listData.get(position).getPhotos().get(0).getUrl());
	   		// The URL goes into the tag before loading starts, so the view's tag names the photo
	   		// requested last.
	   		imageloadhelper.displayImage2(listData.get(position).getPhotos().get(0).getUrl(), holder.img);
        } else {
	        holder.img.setTag(null);
	        // This cancels any display task ImageLoader still holds for this view, so a load
	        // started while the row showed another entry does not land here.
	        ImageLoader.getInstance().cancelDisplayTask(holder.img);
	        holder.img.setImageDrawable(null);
        }
        return convertView;
	}
}
