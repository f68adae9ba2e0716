/*
 * Binds a mixed list of search results to rows of one shared layout, and picks what each row shows
 * from the runtime type of the entity at that position. The constructor keeps the caller's list
 * and builds one ImageLoadHelper2 for every row's photo. getView inflates a row only when ListView
 * offers no recycled view, and keeps the row's eight child views in a TiaozaoItemViewHolder stored
 * as its tag. One instanceof branch then sets every view in that holder. setListData swaps the
 * list without notifying, so the caller must call notifyDataSetChanged afterwards.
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
import com.pelraro.zhsc.core.BaseEntity;
import com.pelraro.zhsc.entity.Sale;
import com.pelraro.zhsc.entity.TZ_ChuZu2;
import com.pelraro.zhsc.entity.SecondHand;
import com.pelraro.zhsc.entity.Transfer;
import com.pelraro.zhsc.entity.LifeService;
import com.pelraro.zhsc.entity.Recruitment;
import com.pelraro.zhsc.util.ImageLoadHelper2;

import java.util.List;

public class Search_Tiaozao_List_Adapter extends BaseAdapter {
	private Context context;
	private LayoutInflater mInflater;
	/**
	 * Held by reference, so items added or removed outside this adapter change what getCount and
	 * getView see.
	 */
	private List<BaseEntity> listData;
	/**
	 * Each branch that shows a photo hands this helper the URL and the row's ImageView.
	 */
	private ImageLoadHelper2 imageloadhelper;
	
	public Search_Tiaozao_List_Adapter(Context context, List<BaseEntity> listData) {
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
		// The id is just the position, so a given item's id changes whenever the list is reordered
		// or replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TiaozaoItemViewHolder holder = null;
		// A null convertView means ListView has no recycled row to offer, so only then is the
		// layout inflated and searched. The holder travels with the view through setTag, so later
		// reuse costs a single getTag.
		if (convertView == null) {
			holder = new TiaozaoItemViewHolder();
			convertView = mInflater.inflate(R.layout.tiaozao_search_list_item, null);
			holder.img = (ImageView) convertView.findViewById(R.id.tiaozao_search_list_item$img);
			holder.imgTop = (ImageView) convertView.findViewById(R.id.tiaozao_search_list_item$img_top);
			holder.imgRecommen = (ImageView) convertView.findViewById(R.id.tiaozao_search_list_item$img_recommend);
			holder.title = (TextView) convertView.findViewById(R.id.tiaozao_search_list_item$title);
			holder.left_middle = (TextView) convertView.findViewById(R.id.tiaozao_search_list_item$left_middle);
			holder.left_bottom = (TextView) convertView.findViewById(R.id.tiaozao_search_list_item$left_bottom);
			holder.right_middle = (TextView) convertView.findViewById(R.id.tiaozao_search_list_item$right_middle);
			holder.right_bottom = (TextView) convertView.findViewById(R.id.tiaozao_search_list_item$right_bottom);
			convertView.setTag(holder);
		} else {
			holder = (TiaozaoItemViewHolder) convertView.getTag();
		}
		
		// Everything below must overwrite each view the previous item may have set, because a
		// recycled row still shows the old text, badges and picture. An entity of none of the six
		// handled types leaves the row as it was last bound.
		BaseEntity entity = listData.get(position);
		
		if(entity instanceof TZ_ChuZu2) {
			TZ_ChuZu2 object = (TZ_ChuZu2)entity;
			
			// "1".equals is null-safe, so a null flag or any other value hides the badge. Top and
			// recommend are tested independently here, so a row can show both badges at once.
			if("1".equals(object.getIsTop())) {
				holder.imgTop.setVisibility(View.VISIBLE);
			} else {
				holder.imgTop.setVisibility(View.GONE);
			}
			
			if("1".equals(object.getIsRecommend())) {
				holder.imgRecommen.setVisibility(View.VISIBLE);
			} else {
				holder.imgRecommen.setVisibility(View.GONE);
			}
			
			holder.title.setText(object.getTitle());
			// String concatenation turns a null rent into the text null; a rent of 1500 gives
			// 1500元/月.
			holder.left_middle.setText(object.getRent() + "元/月");
			holder.left_bottom.setText(object.getAreaName() + " - " + object.getCircleName());
			// Keeps the characters at indexes 5 to 9 of upTime. The string must be non-null and at
			// least 10 characters long, or this throws.
			holder.right_middle.setText(object.getUpTime().substring(5, 10));
			holder.right_bottom.setText(object.getRentWay());
			
			// Visibility is restored explicitly because a recycled row may come from a Recruitment
			// item, whose branch hides the image.
			holder.img.setVisibility(View.VISIBLE);
			imageloadhelper.displayImage2(object.getTitlePhoto(), holder.img);
			
		} else if (entity instanceof Sale) {
			Sale object = (Sale)entity;
			
			if("1".equals(object.getIsTop())) {
				holder.imgTop.setVisibility(View.VISIBLE);
			} else {
				holder.imgTop.setVisibility(View.GONE);
			}
			
			if("1".equals(object.getIsRecommend())) {
				holder.imgRecommen.setVisibility(View.VISIBLE);
			} else {
				holder.imgRecommen.setVisibility(View.GONE);
			}
			
			holder.title.setText(object.getTitle());
			
			// TextUtils.isEmpty is true for both null and the empty string. Clearing the text in
			// that case stops a recycled row from keeping another item's price. A price of 120
			// with a unit price of 15000 renders as 120万(15000元/㎡).
			if(!TextUtils.isEmpty(object.getPrice())) {
				holder.left_middle.setText(object.getPrice() + "万" + "(" + object.getUnitPrice() + "元/㎡)");
			} else {
				holder.left_middle.setText("");
			}
			
			holder.left_bottom.setText(object.getAreaName() + " - " + object.getCircleName());
			holder.right_middle.setText(object.getUpTime().substring(5, 10));
			holder.right_bottom.setText(object.getHouseType());
			
			holder.img.setVisibility(View.VISIBLE);
			imageloadhelper.displayImage2(object.getTitlePhoto(), holder.img);
			
		} else if (entity instanceof Recruitment) {
			Recruitment object = (Recruitment)entity;
			
			if("1".equals(object.getIsTop())) {
				holder.imgTop.setVisibility(View.VISIBLE);
			} else {
				holder.imgTop.setVisibility(View.GONE);
			}
			
			if("1".equals(object.getIsRecommend())) {
				holder.imgRecommen.setVisibility(View.VISIBLE);
			} else {
				holder.imgRecommen.setVisibility(View.GONE);
			}
			
			holder.title.setText(object.getTitle());
			holder.left_middle.setText(object.getSalary());
			holder.left_bottom.setText(object.getAreaName() + " - " + object.getCircleName());
			holder.right_middle.setText(object.getUpTime().substring(5, 10));
			holder.right_bottom.setText(object.getJobType());
			
			// Recruitment rows have no photo, so the image is hidden rather than loaded; the other
			// branches make it visible again when the row is reused.
			holder.img.setVisibility(View.GONE);
			
		} else if (entity instanceof LifeService) {
			LifeService object = (LifeService)entity;
			
			if("1".equals(object.getIsTop())) {
				holder.imgTop.setVisibility(View.VISIBLE);
			} else {
				holder.imgTop.setVisibility(View.GONE);
			}
			
			if("1".equals(object.getIsRecommend())) {
				holder.imgRecommen.setVisibility(View.VISIBLE);
			} else {
				holder.imgRecommen.setVisibility(View.GONE);
			}
			
			holder.title.setText(object.getTitle());
			holder.left_middle.setText(object.getPhone());
			holder.left_bottom.setText(object.getAreaName() + " - " + object.getCircleName());
			holder.right_middle.setText(object.getUpTime().substring(5, 10));
			holder.right_bottom.setText(object.getServiceTypeName());
			
			holder.img.setVisibility(View.VISIBLE);
			imageloadhelper.displayImage2(object.getTitlePhoto(), holder.img);
			
		} else if (entity instanceof Transfer) {
			Transfer object = (Transfer)entity;
			
			if("1".equals(object.getIsTop())) {
				holder.imgTop.setVisibility(View.VISIBLE);
			} else {
				holder.imgTop.setVisibility(View.GONE);
			}
			
			if("1".equals(object.getIsRecommend())) {
				holder.imgRecommen.setVisibility(View.VISIBLE);
			} else {
				holder.imgRecommen.setVisibility(View.GONE);
			}
			
			holder.title.setText(object.getTitle());
			holder.left_middle.setText(object.getPrice() + "元");
			holder.left_bottom.setText(object.getAreaName() + " - " + object.getCircleName());
			holder.right_middle.setText(object.getUpTime().substring(5, 10));
			// Transfer rows show this fixed label instead of a field taken from the entity.
			holder.right_bottom.setText("合作");
			
			holder.img.setVisibility(View.VISIBLE);
			imageloadhelper.displayImage2(object.getTitlePhoto(), holder.img);
			
		} else if (entity instanceof SecondHand) {
			SecondHand object = (SecondHand)entity;
			
			if("1".equals(object.getIsTop())) {
				holder.imgTop.setVisibility(View.VISIBLE);
			} else {
				holder.imgTop.setVisibility(View.GONE);
			}
			
			if("1".equals(object.getIsRecommend())) {
				holder.imgRecommen.setVisibility(View.VISIBLE);
			} else {
				holder.imgRecommen.setVisibility(View.GONE);
			}
			
			holder.title.setText(object.getTitle());
			holder.left_middle.setText(object.getPrice() + "元");
			holder.left_bottom.setText(object.getAreaName() + " - " + object.getCircleName());
			holder.right_middle.setText(object.getUpTime().substring(5, 10));
			holder.right_bottom.setText(object.getSubClassName());
			
			holder.img.setVisibility(View.VISIBLE);
			imageloadhelper.displayImage2(object.getTitlePhoto(), holder.img);
			
		}
		
		return convertView;
	}
	
	/**
	 * Replaces only the reference. getView reads the new list from its next call, but nothing
	 * redraws until notifyDataSetChanged is called.
	 */
	public void setListData(List<BaseEntity> listData) {
		this.listData = listData;
	}
	
	private class EntityTypeEnum {
	}
	
}
