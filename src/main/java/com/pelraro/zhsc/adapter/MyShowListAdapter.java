/*
 * Binds MealShowList posts to rows like the public post list, adding a checkbox that selects posts
 * by id. The selection lives in the static Common.isCheckList, which is shared beyond this
 * adapter: each checkbox's listener adds or removes its post's id, and each bind restores the box
 * from that list, so selections survive scrolling and recycling. The isdisplay flag given at
 * construction shows or hides the checkbox on every row, and each bind attaches a fresh
 * GridViewAdapter for the post's photos.
 */
package com.pelraro.zhsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.common.Common;
import com.pelraro.zhsc.entity.MealShowList;
import com.pelraro.zhsc.util.ImageLoadHelper2;
import com.pelraro.zhsc.view.CircleImageView;
import com.pelraro.zhsc.view.GridViewInScroll;

import java.util.List;

public class MyShowListAdapter extends BaseAdapter {

	private List<MealShowList> listData;
	private LayoutInflater mInflater;// ->LayoutInflater类的对象；
	private Context context;
	private ImageLoadHelper2 imageloadhelper;
	/**
	 * This flag is fixed at construction and applied only when a row is inflated, which is enough
	 * because every row of this adapter shares it.
	 */
	private boolean isDisplay;
	/**
	 * Holds the checkbox of the most recently inflated row; binding instead uses the checkbox
	 * found in each row itself.
	 */
	private CheckBox mcheckbox;

	public MyShowListAdapter(Context context, List<MealShowList> list, boolean isdisplay) {
		this.context = context;
		listData = list;
		isDisplay = isdisplay;
		mInflater = LayoutInflater.from(context);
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		// 自定义视图  
		final MyShowListViewHolder listitem;

		if (convertView == null) {

			listitem = new MyShowListViewHolder();
			// 获取list_item布局文件的视图  
			convertView = mInflater.inflate(R.layout.myshow_listview_item, null);
			// 获取控件对象  
			if(isDisplay){
				convertView.findViewById(R.id.checkbox).setVisibility(View.VISIBLE);
			}else{
				convertView.findViewById(R.id.checkbox).setVisibility(View.GONE);
			}
			mcheckbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			// The listener is attached once per inflated row and reads the row's current position
			// from the checkbox's tag, which each getView call sets.
			mcheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if(isChecked){
						// The contains check keeps an id from being added twice when a box is
						// checked again or restored as checked.
						if (!Common.isCheckList.contains(listData.get((Integer) buttonView.getTag()).getId()))
							Common.isCheckList.add(listData.get((Integer) buttonView.getTag()).getId());
					}else{
						Common.isCheckList.remove(listData.get((Integer) buttonView.getTag()).getId());
					}
				}
			});
			listitem.portraiturl = (CircleImageView) convertView.findViewById(R.id.portraiturl);
			listitem.username = (TextView) convertView.findViewById(R.id.username);
			listitem.content = (TextView) convertView.findViewById(R.id.content);
			listitem.updatetime = (TextView) convertView.findViewById(R.id.updatetime);
			listitem.comment = (TextView) convertView.findViewById(R.id.comment);
			listitem.praise = (TextView) convertView.findViewById(R.id.praise);
			listitem.PicNum = (TextView) convertView.findViewById(R.id.picnum);
			GridViewInScroll gridView = (GridViewInScroll) convertView.findViewById(R.id.gridView);
			// The grid takes no clicks or press state, so it only displays photos.
			gridView.setClickable(false);
			gridView.setPressed(false);
			gridView.setEnabled(false);
			// A post without photos gets no grid adapter, and its grid is hidden.
			if (listData.get(position).getPhotos().size() > 0) {
				GridViewAdapter mAdapter = new GridViewAdapter(context, position);
				gridView.setAdapter(mAdapter);
			} else {
				gridView.setVisibility(View.GONE);
			}


			// 设置控件集到convertView  
			convertView.setTag(listitem);

		} else {
			// A recycled row may have shown another post, so the grid gets a new adapter and its
			// visibility is set in both branches.
			GridViewInScroll gridView = (GridViewInScroll) convertView.findViewById(R.id.gridView);
			if (listData.get(position).getPhotos().size() > 0) {
				GridViewAdapter mAdapter = new GridViewAdapter(context, position);
				gridView.setAdapter(mAdapter);
				gridView.setVisibility(View.VISIBLE);
			} else {
				gridView.setVisibility(View.GONE);
			}
			listitem = (MyShowListViewHolder) convertView.getTag();
		}
		CheckBox check = (CheckBox) convertView.findViewById(R.id.checkbox);
		// The tag must be set before setChecked, because setChecked can fire the listener, which
		// reads the tag as the row's position. With the old tag still in place, the listener would
		// update the id of the post the row showed before.
		check.setTag(position);
		// The box is restored from the shared list: a post that was checked, scrolled away and
		// scrolled back shows as checked again, and if the listener fires it finds the id already
		// present and adds nothing.
		check.setChecked(Common.isCheckList.contains(listData.get(position).getId()));
		listitem.username.setText(listData.get(position).getUsername());
		listitem.content.setText(listData.get(position).getContent());
		listitem.updatetime.setText(listData.get(position).getUpdatetime());
		listitem.comment.setText(listData.get(position).getComment());
		listitem.praise.setText(listData.get(position).getPraise());
		// Three photos give "3张图".
		listitem.PicNum.setText((String.valueOf(listData.get(position).getPhotos().size()) + "张图"));
		listitem.portraiturl.setTag(listData.get(position).getPortraiturl());
		imageloadhelper.displayImage2(listData.get(position).getPortraiturl(), listitem.portraiturl);//加载图片

		return convertView;
	}


	/**
	 * Serves one grid cell per photo of the post at listPosition, reading photos from the outer
	 * listData and loading them with the outer image helper.
	 */
	class GridViewAdapter extends BaseAdapter {

		Context context;
		int listPosition;

		public GridViewAdapter(Context context, int position) {
			super();
			this.context = context;
			this.listPosition = position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(this.context).inflate(R.layout.gridview_item_layout, null);
			}
			ImageView imageview = (ImageView) convertView.findViewById(R.id.imageview);
			imageloadhelper.displayImage2(listData.get(listPosition).getPhotos().get(position).getUrl(), imageview);

			return convertView;
		}

		@Override
		public int getCount() {
			return listData.get(listPosition).getPhotos().size();
		}

		@Override
		public Object getItem(int position) {
			return listData.get(listPosition).getPhotos().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}
}
