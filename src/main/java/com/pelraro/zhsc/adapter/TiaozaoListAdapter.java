/*
 * Adapts a list of strings: getCount, getItem and getItemId read straight from that list, and
 * getView returns null for every position. Six private binders each fill a row for one entity
 * type. Each expects a convertView whose tag is already a TiaozaoListViewHolder. Each one shows
 * the list container and picks at most one badge. It then writes the title, middle text, area
 * pair, right-hand label and trimmed upload time, and returns the same view. All binders except
 * the recruitment one pass the title photo URL to the shared ImageLoadHelper2.
 */
package com.pelraro.zhsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.pelraro.zhsc.entity.LifeService;
import com.pelraro.zhsc.entity.Recruitment;
import com.pelraro.zhsc.entity.Rent;
import com.pelraro.zhsc.entity.Sale;
import com.pelraro.zhsc.entity.SecondHand;
import com.pelraro.zhsc.entity.Transfer;
import com.pelraro.zhsc.util.ImageLoadHelper2;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class TiaozaoListAdapter extends BaseAdapter {
	private int i = 0;
	private ScheduledExecutorService ses;
	private Context context;
	private LayoutInflater mInflater;
	private List<String> listData;
	/**
	 * Created once in the constructor and shared by every binder that loads a photo.
	 */
	private ImageLoadHelper2 imageloadhelper;
	
	public TiaozaoListAdapter(Context context, List<String> listData) {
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
		return null;
	}
	
	/**
	 * Binds a rental listing: the monthly rent with 元/月 appended, so 1500 becomes 1500元/月, and the
	 * rent way as the right-hand label.
	 */
	private View getRentView(Rent data, View convertView, ViewGroup parent) {
		// getTag is cast straight to the holder, so the row must already carry a
		// TiaozaoListViewHolder as its tag. A null convertView or a different tag makes this
		// throw.
		TiaozaoListViewHolder mViewHolder = (TiaozaoListViewHolder) convertView.getTag();
		mViewHolder.listView.setVisibility(View.VISIBLE);
		// Unlike Search_Tiaozao_List_Adapter, the badges are exclusive here. Top wins when both
		// flags are "1", and recommend shows only when top is not "1". A null flag counts as not
		// set.
		if("1".equals(data.getIsTop())) {
			mViewHolder.imgTop.setVisibility(View.VISIBLE);
			mViewHolder.imgRecommen.setVisibility(View.GONE);
		}else if("1".equals(data.getIsRecommend())) {
			mViewHolder.imgTop.setVisibility(View.GONE);
			mViewHolder.imgRecommen.setVisibility(View.VISIBLE);
		}else {
			mViewHolder.imgTop.setVisibility(View.GONE);
			mViewHolder.imgRecommen.setVisibility(View.GONE);
		}
		mViewHolder.title.setText(data.getTitle());
		mViewHolder.textML.setText(data.getRent() + "元/月");
		mViewHolder.textBL.setText(data.getAreaName() + " - " + data.getCircleName());
		mViewHolder.textBR.setText(data.getRentWay());
		// Keeps characters 5 to 9 of upTime, which must be non-null and at least 10 characters
		// long, or substring throws.
		mViewHolder.upTime.setText(data.getUpTime().substring(5, 10));
		
		// The photo URL is stored as the image view's tag before the load is requested.
		mViewHolder.img.setTag(data.getTitlePhoto());
		imageloadhelper.displayImage2(data.getTitlePhoto(), mViewHolder.img);
		return convertView;
	}
	/**
	 * Binds a job posting: the salary text as given, the job type on the right, and no photo, so
	 * the image view is hidden.
	 */
	private View getRecruitmentView(Recruitment data, View convertView, ViewGroup parent) {
		TiaozaoListViewHolder mViewHolder = (TiaozaoListViewHolder) convertView.getTag();
		mViewHolder.listView.setVisibility(View.VISIBLE);
		if("1".equals(data.getIsTop())) {
			mViewHolder.imgTop.setVisibility(View.VISIBLE);
			mViewHolder.imgRecommen.setVisibility(View.GONE);
		}else if("1".equals(data.getIsRecommend())) {
			mViewHolder.imgTop.setVisibility(View.GONE);
			mViewHolder.imgRecommen.setVisibility(View.VISIBLE);
		}else {
			mViewHolder.imgTop.setVisibility(View.GONE);
			mViewHolder.imgRecommen.setVisibility(View.GONE);
		}
		mViewHolder.title.setText(data.getTitle());
		mViewHolder.textML.setText(data.getSalary());
		mViewHolder.textBL.setText(data.getAreaName() + " - " + data.getCircleName());
		mViewHolder.textBR.setText(data.getJobType());
		mViewHolder.upTime.setText(data.getUpTime().substring(5, 10));
		mViewHolder.img.setVisibility(View.GONE);
		return convertView;
	}
	/**
	 * Binds a life-service entry: the phone number takes the middle slot and the service type name
	 * the right.
	 */
	private View getLifeServiceView(LifeService data, View convertView, ViewGroup parent) {
		TiaozaoListViewHolder mViewHolder = (TiaozaoListViewHolder) convertView.getTag();
		mViewHolder.listView.setVisibility(View.VISIBLE);
		if("1".equals(data.getIsTop())) {
			mViewHolder.imgTop.setVisibility(View.VISIBLE);
			mViewHolder.imgRecommen.setVisibility(View.GONE);
		}else if("1".equals(data.getIsRecommend())) {
			mViewHolder.imgTop.setVisibility(View.GONE);
			mViewHolder.imgRecommen.setVisibility(View.VISIBLE);
		}else {
			mViewHolder.imgTop.setVisibility(View.GONE);
			mViewHolder.imgRecommen.setVisibility(View.GONE);				
		}
		mViewHolder.title.setText(data.getTitle());
		mViewHolder.textML.setText(data.getPhone());
		mViewHolder.textBL.setText(data.getAreaName() + " - " + data.getCircleName());
		mViewHolder.textBR.setText(data.getServiceTypeName());
		mViewHolder.upTime.setText(data.getUpTime().substring(5, 10));
		
		mViewHolder.img.setTag(data.getTitlePhoto());
		imageloadhelper.displayImage2(data.getTitlePhoto(), mViewHolder.img);
		return convertView;
	}
	/**
	 * Binds a transfer listing: the price with 元 appended, and an empty right-hand label so a
	 * recycled row's old text does not linger.
	 */
	private View getTransferView(Transfer data, View convertView, ViewGroup parent) {
		TiaozaoListViewHolder mViewHolder = (TiaozaoListViewHolder) convertView.getTag();
		mViewHolder.listView.setVisibility(View.VISIBLE);
		if("1".equals(data.getIsTop())) {
			mViewHolder.imgTop.setVisibility(View.VISIBLE);
			mViewHolder.imgRecommen.setVisibility(View.GONE);
		}else if("1".equals(data.getIsRecommend())) {
			mViewHolder.imgTop.setVisibility(View.GONE);
			mViewHolder.imgRecommen.setVisibility(View.VISIBLE);
		}else {
			mViewHolder.imgTop.setVisibility(View.GONE);
			mViewHolder.imgRecommen.setVisibility(View.GONE);				
		}
		mViewHolder.title.setText(data.getTitle());
		mViewHolder.textML.setText(data.getPrice()+"元");
		mViewHolder.textBL.setText(data.getAreaName() + " - " + data.getCircleName());
		mViewHolder.textBR.setText("");
		mViewHolder.upTime.setText(data.getUpTime().substring(5, 10));
		
		mViewHolder.img.setTag(data.getTitlePhoto());
		imageloadhelper.displayImage2(data.getTitlePhoto(), mViewHolder.img);
		return convertView;
	}
	/**
	 * Binds a second-hand item: the price with 元 appended and its subclass name on the right.
	 */
	private View getSecondHandView(SecondHand data, View convertView, ViewGroup parent) {
		TiaozaoListViewHolder mViewHolder = (TiaozaoListViewHolder) convertView.getTag();
		mViewHolder.listView.setVisibility(View.VISIBLE);
		if("1".equals(data.getIsTop())) {
			mViewHolder.imgTop.setVisibility(View.VISIBLE);
			mViewHolder.imgRecommen.setVisibility(View.GONE);
		}else if("1".equals(data.getIsRecommend())) {
			mViewHolder.imgTop.setVisibility(View.GONE);
			mViewHolder.imgRecommen.setVisibility(View.VISIBLE);
		}else {
			mViewHolder.imgTop.setVisibility(View.GONE);
			mViewHolder.imgRecommen.setVisibility(View.GONE);				
		}
		mViewHolder.title.setText(data.getTitle());
		mViewHolder.textML.setText(data.getPrice()+"元");
		mViewHolder.textBL.setText(data.getAreaName() + " - " + data.getCircleName());
		mViewHolder.textBR.setText(data.getSubClassName());
		mViewHolder.upTime.setText(data.getUpTime().substring(5, 10));
		
		mViewHolder.img.setTag(data.getTitlePhoto());
		imageloadhelper.displayImage2(data.getTitlePhoto(), mViewHolder.img);
		return convertView;
	}
	/**
	 * Binds a house sale: the price with 万 appended, so 120 becomes 120万, and the house type on
	 * the right. Unlike the search adapter, no unit price is shown.
	 */
	private View getSaleView(Sale data, View convertView, ViewGroup parent) {
		TiaozaoListViewHolder mViewHolder = (TiaozaoListViewHolder) convertView.getTag();
		mViewHolder.listView.setVisibility(View.VISIBLE);
		if("1".equals(data.getIsTop())) {
			mViewHolder.imgTop.setVisibility(View.VISIBLE);
			mViewHolder.imgRecommen.setVisibility(View.GONE);
		}else if("1".equals(data.getIsRecommend())) {
			mViewHolder.imgTop.setVisibility(View.GONE);
			mViewHolder.imgRecommen.setVisibility(View.VISIBLE);
		}else {
			mViewHolder.imgTop.setVisibility(View.GONE);
			mViewHolder.imgRecommen.setVisibility(View.GONE);				
		}
		mViewHolder.title.setText(data.getTitle());
		mViewHolder.textML.setText(data.getPrice()+"万");
		mViewHolder.textBL.setText(data.getAreaName() + " - " + data.getCircleName());
		mViewHolder.textBR.setText(data.getHouseType());
		mViewHolder.upTime.setText(data.getUpTime().substring(5, 10));
		
		mViewHolder.img.setTag(data.getTitlePhoto());
		imageloadhelper.displayImage2(data.getTitlePhoto(), mViewHolder.img);
		return convertView;
	}
	
}
