/*
 * Fills the rows of a search result list whose items can be any of several listing entity types,
 * mapping each item's fields onto one shared row layout. getView inflates a row only when no
 * recycled view is given, caches its child views in a TiaozaoItemViewHolder stored as the view's
 * tag, and then picks a fill branch. The branch is chosen first by the item's runtime class and,
 * for classes not tested directly, by the value given to setSearchType. While searchType is still
 * -1 no row content is set, so callers set the type before rows are drawn.
 */
package com.pelraro.zhsc.activity.tiaozao.search;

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
import com.pelraro.zhsc.entity.Sale_home;
import com.pelraro.zhsc.entity.ChuZu;
import com.pelraro.zhsc.entity.ErShou_CS;
import com.pelraro.zhsc.entity.ErShou_QG;
import com.pelraro.zhsc.entity.HeZuo;
import com.pelraro.zhsc.entity.Local;
import com.pelraro.zhsc.entity.QiuGou;
import com.pelraro.zhsc.entity.QiuZhi;
import com.pelraro.zhsc.entity.Qiuzu;
import com.pelraro.zhsc.entity.ZhaoPin;
import com.pelraro.zhsc.util.ImageLoadHelper2;

import java.util.List;

public class Search_Tiaozao_List_Adapter extends BaseAdapter{
	private Context context;
	/**
	 * Backing list read by getCount, getItem and getView; setListData swaps the reference without
	 * copying it.
	 */
	private List<BaseEntity> listData;
	private LayoutInflater mInflater;
	/**
	 * Created once per adapter and reused by every branch that shows a photo.
	 */
	private ImageLoadHelper2 imageloadhelper;
	/**
	 * 搜索类型
	 * -1：未设置，不填充列表项内容
	 * 4：二手出售
	 * 5：二手求购
	 * 6、7：本地服务（6 显示图片，7 不显示图片）
	 * 8：合作
	 * 9：转让
	 */
	private int searchType=-1;
	public Search_Tiaozao_List_Adapter(Context context, List<BaseEntity> listData){
		this.context=context;
		this.listData=listData;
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
		// The row id is simply the position, so ids are not stable across list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TiaozaoItemViewHolder holder=null;
		// A null convertView means no recycled row is available, so the layout is inflated and its
		// views are looked up once; otherwise the holder kept in the tag is reused.
		if(convertView==null){
			holder=new TiaozaoItemViewHolder();
			convertView=mInflater.inflate(R.layout.tiaozao_search_list_item, null);
			holder.img=(ImageView)convertView.findViewById(R.id.tiaozao_search_list_item$img);
			holder.imgTop=(ImageView)convertView.findViewById(R.id.tiaozao_search_list_item$img_top);
			holder.imgRecommen=(ImageView)convertView.findViewById(R.id.tiaozao_search_list_item$img_recommend);
			holder.title=(TextView)convertView.findViewById(R.id.tiaozao_search_list_item$title);
			holder.left_middle=(TextView)convertView.findViewById(R.id.tiaozao_search_list_item$left_middle);
			holder.left_bottom=(TextView)convertView.findViewById(R.id.tiaozao_search_list_item$left_bottom);
			holder.right_middle=(TextView)convertView.findViewById(R.id.tiaozao_search_list_item$right_middle);
			holder.right_bottom=(TextView)convertView.findViewById(R.id.tiaozao_search_list_item$right_bottom);
			convertView.setTag(holder);
		}else{
			holder=(TiaozaoItemViewHolder)convertView.getTag();
		}
		BaseEntity entity=listData.get(position);
		// With searchType -1 the row is returned without any of its texts, badges or photo set by
		// this call.
		if(searchType!=-1){
			// Concrete classes are tested first; only items matching none of them fall through to
			// the final else, which casts by searchType instead.
			if(entity instanceof ChuZu){
				ChuZu object=(ChuZu)entity;
				// The badge shows only when the flag is exactly the string "1"; null or any other
				// value hides it. Both visibility states are set because a recycled row keeps
				// whatever the last item left.
				if("1".equals(object.getIsTop())){
					holder.imgTop.setVisibility(View.VISIBLE);
				}else{
					holder.imgTop.setVisibility(View.GONE);
				}
				if("1".equals(object.getIsRecommend())){
					holder.imgRecommen.setVisibility(View.VISIBLE);
				}else{
					holder.imgRecommen.setVisibility(View.GONE);
				}
					
				holder.title.setText(object.getTitle());
				// Rent gets a per-month yuan suffix, e.g. "1500" becomes "1500元/月".
				holder.left_middle.setText(object.getRent()+"元/月");
				holder.left_bottom.setText(object.getAreaName()+" - "+object.getCircleName());
				// Takes the characters at indexes 5 to 9 of the update time, so that string needs
				// at least 10 characters.
				holder.right_middle.setText(object.getUpTime().substring(5, 10));
				holder.right_bottom.setText(object.getRentWay());
				holder.img.setVisibility(View.VISIBLE);
				imageloadhelper.displayImage2(object.getTitlePhoto(),holder.img);
			}else if(entity instanceof Qiuzu){
				Qiuzu object=(Qiuzu)entity;
				if("1".equals(object.getIsTop())){
					holder.imgTop.setVisibility(View.VISIBLE);
				}else{
					holder.imgTop.setVisibility(View.GONE);
				}
				if("1".equals(object.getIsRecommend())){
					holder.imgRecommen.setVisibility(View.VISIBLE);
				}else{
					holder.imgRecommen.setVisibility(View.GONE);
				}
					
				holder.title.setText(object.getTitle());
				// Rent is shown as given, right_middle is cleared and the date moves to
				// right_bottom; no photo is shown.
				holder.left_middle.setText(object.getRent());
				holder.left_bottom.setText(object.getAreaName()+" - "+object.getCircleName());
				holder.right_middle.setText("");
				holder.right_bottom.setText(object.getUpTime().substring(5, 10));
				holder.img.setVisibility(View.GONE);
			}else if(entity instanceof Sale_home){
				Sale_home object=(Sale_home)entity;
				if("1".equals(object.getIsTop())){
					holder.imgTop.setVisibility(View.VISIBLE);
				}else{
					holder.imgTop.setVisibility(View.GONE);
				}
				if("1".equals(object.getIsRecommend())){
					holder.imgRecommen.setVisibility(View.VISIBLE);
				}else{
					holder.imgRecommen.setVisibility(View.GONE);
				}
					
				holder.title.setText(object.getTitle());
				// An empty or null price clears the text; otherwise price "120" with unit price
				// "15000" shows "120万(15000元/㎡)".
				if(!TextUtils.isEmpty(object.getPrice())){
					holder.left_middle.setText(object.getPrice()+"万"+"("+object.getUnitPrice()+"元/㎡)");
				}else{
					holder.left_middle.setText("");
				}
				holder.left_bottom.setText(object.getAreaName()+ " - "+object.getCircleName());
				holder.right_bottom.setText(object.getHouseType());
				holder.right_middle.setText(object.getUpTime().substring(5, 10));

				holder.img.setVisibility(View.VISIBLE);
				imageloadhelper.displayImage2(object.getTitlePhoto(),holder.img);
			}else if(entity instanceof QiuGou){
				QiuGou object=(QiuGou)entity;
				if("1".equals(object.getIsTop())){
					holder.imgTop.setVisibility(View.VISIBLE);
				}else{
					holder.imgTop.setVisibility(View.GONE);
				}
				if("1".equals(object.getIsRecommend())){
					holder.imgRecommen.setVisibility(View.VISIBLE);
				}else{
					holder.imgRecommen.setVisibility(View.GONE);
				}
				
				holder.title.setText(object.getTitle());
				// Min 50 and max 80 show as "50 ~ 80万".
				holder.left_middle.setText(object.getPriceMin()+" ~ "+object.getPriceMax()+"万");
				holder.left_bottom.setText(object.getAreaName()+" - "+object.getCircleName());
				holder.right_middle.setText(object.getUpTime().substring(5, 10));
				holder.right_bottom.setText(object.getHouseType());
				holder.img.setVisibility(View.GONE);
			}else if(entity instanceof ZhaoPin){
				ZhaoPin object=(ZhaoPin)entity;
				if("1".equals(object.getIsTop())){
					holder.imgTop.setVisibility(View.VISIBLE);
				}else{
					holder.imgTop.setVisibility(View.GONE);
				}
				if("1".equals(object.getIsRecommend())){
					holder.imgRecommen.setVisibility(View.VISIBLE);
				}else{
					holder.imgRecommen.setVisibility(View.GONE);
				}
					
				holder.title.setText(object.getTitle());
				holder.left_middle.setText(object.getSalary());
				holder.left_bottom.setText(object.getAreaName()+" - "+object.getCircleName());
				holder.right_middle.setText(object.getUpTime().substring(5, 10));
				holder.right_bottom.setText(object.getJobType());
				holder.img.setVisibility(View.GONE);
			}else if(entity instanceof QiuZhi){
				QiuZhi object=(QiuZhi)entity;
					// Rows of this type never show either badge.
					holder.imgTop.setVisibility(View.GONE);
					holder.imgRecommen.setVisibility(View.GONE);
			
				holder.title.setText(object.getTitle());
				holder.left_middle.setText(object.gettName());
				holder.left_bottom.setText(object.getAreaName()+" - "+object.getCircleName());
				holder.right_middle.setText(object.getUpTime().substring(5, 10));
				holder.right_bottom.setText(object.getJobType());
				holder.img.setVisibility(View.GONE);
			}else if(entity instanceof Local){
				Local object=(Local)entity;
				// Both local-service types fill the same fields; type 6 also loads the photo, type
				// 7 hides it. Any other searchType leaves a Local row's views unset.
				if(searchType==6){
					if("1".equals(object.getIsTop())){
						holder.imgTop.setVisibility(View.VISIBLE);
					}else{
						holder.imgTop.setVisibility(View.GONE);
						}
					if("1".equals(object.getIsRecommend())){
						holder.imgRecommen.setVisibility(View.VISIBLE);
					}else{
						holder.imgRecommen.setVisibility(View.GONE);
						}
					holder.title.setText(object.getTitle());
					holder.left_middle.setText(object.getPhone());//左中的TextView内容为电话
					holder.left_bottom.setText(object.getAreaName() +" - "+object.getCircleName());
					holder.right_middle.setText(object.getUpTime().substring(5, 10));
					holder.right_bottom.setText(object.getServiceTypeName());
					holder.img.setVisibility(View.VISIBLE);
					imageloadhelper.displayImage2(object.getTitlePhoto(),holder.img);
				}else if(searchType==7){
					if("1".equals(object.getIsTop())){
						holder.imgTop.setVisibility(View.VISIBLE);
					}else{
						holder.imgTop.setVisibility(View.GONE);
					}
					if("1".equals(object.getIsRecommend())){
						holder.imgRecommen.setVisibility(View.VISIBLE);
					}else{
						holder.imgRecommen.setVisibility(View.GONE);
					}
					holder.title.setText(object.getTitle());
					holder.left_middle.setText(object.getPhone());
					holder.left_bottom.setText(object.getAreaName() +" - "+object.getCircleName());
					holder.right_middle.setText(object.getUpTime().substring(5, 10));
					holder.right_bottom.setText(object.getServiceTypeName());
					holder.img.setVisibility(View.GONE);
				}
			}else{
				// Here the item's class was not checked, so the entity must be of the class this
				// searchType casts to: HeZuo for 8 and 9, ErShou_CS for 4, ErShou_QG for 5. Other
				// values set nothing.
				if(searchType==8){
					HeZuo object=(HeZuo)entity;
					//显示置顶标签
					if("1".equals(object.getIsTop())){
						holder.imgTop.setVisibility(View.VISIBLE);
					}else{
						holder.imgTop.setVisibility(View.GONE);
					}
					//显示推荐标签
					if("1".equals(object.getIsRecommend())){
						holder.imgRecommen.setVisibility(View.VISIBLE);
					}else{
						holder.imgRecommen.setVisibility(View.GONE);
					}
					holder.title.setText(object.getTitle());
					holder.left_middle.setText(object.getPrice()+"元");
					holder.left_bottom.setText(object.getAreaName()+" - "+object.getCircleName());
					holder.right_middle.setText(object.getUpTime().substring(5, 10));
					// Right bottom carries a fixed label instead of an entity field.
					holder.right_bottom.setText("合作");
					holder.img.setVisibility(View.VISIBLE);
					imageloadhelper.displayImage2(object.getTitlePhoto(),holder.img);
				}else if(searchType==9){	
					HeZuo object=(HeZuo)entity;
					//显示置顶标签
					if("1".equals(object.getIsTop())){
						holder.imgTop.setVisibility(View.VISIBLE);
					}else{
						holder.imgTop.setVisibility(View.GONE);
					}
					//显示推荐标签
					if("1".equals(object.getIsRecommend())){
						holder.imgRecommen.setVisibility(View.VISIBLE);
					}else{
						holder.imgRecommen.setVisibility(View.GONE);
					}
					holder.title.setText(object.getTitle());
					holder.left_middle.setText(object.getPrice()+"元");
					// Type 9 swaps two slots compared with type 8: the date goes to left_bottom
					// and the area to right_middle, with a fixed label and no photo.
					holder.left_bottom.setText(object.getUpTime().substring(5, 10));
					holder.right_middle.setText(object.getAreaName()+" - "+object.getCircleName());
					holder.right_bottom.setText("转让");
					holder.img.setVisibility(View.GONE);
				}else if(searchType==4){
					ErShou_CS object=(ErShou_CS)entity;
					if("1".equals(object.getIsTop())){
						holder.imgTop.setVisibility(View.VISIBLE);
					}else{
						holder.imgTop.setVisibility(View.GONE);
					}
					if("1".equals(object.getIsRecommend())){
						holder.imgRecommen.setVisibility(View.VISIBLE);
					}else{
						holder.imgRecommen.setVisibility(View.GONE);
					}
					
					
					holder.title.setText(object.getTitle());
					// Type 4 shows a single price in yuan and the subclass name at right bottom,
					// with a photo.
					holder.left_middle.setText(object.getPrice()+"元");
					holder.left_bottom.setText(object.getAreaName()+" - "+object.getCircleName());
					holder.right_middle.setText(object.getUpTime().substring(5, 10));
					holder.right_bottom.setText(object.getSubClassName());
					holder.img.setVisibility(View.VISIBLE);
					imageloadhelper.displayImage2(object.getTitlePhoto(),holder.img);

				}else if(searchType==5){
					ErShou_QG object=(ErShou_QG)entity;
					if("1".equals(object.getIsTop())){
						holder.imgTop.setVisibility(View.VISIBLE);
					}else{
						holder.imgTop.setVisibility(View.GONE);
					}
					if("1".equals(object.getIsRecommend())){
						holder.imgRecommen.setVisibility(View.VISIBLE);
					}else{
						holder.imgRecommen.setVisibility(View.GONE);
					}
						
					holder.title.setText(object.getTitle());
					// Type 5 shows a price range in yuan and uses the same swapped date and area
					// slots as type 9, without a photo.
					holder.left_middle.setText(object.getPriceMin()+" ~ "+object.getPriceMax()+"元");
					holder.left_bottom.setText(object.getUpTime().substring(5, 10));
					holder.right_middle.setText(object.getAreaName()+" - "+object.getCircleName());
					holder.right_bottom.setText(object.getSubClassName());
					holder.img.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Only replaces the reference; the list view refreshes after the caller calls
	 * notifyDataSetChanged.
	 */
	public void setListData(List<BaseEntity> listData) {
		this.listData = listData;
	}

	/**
	 * Read on every getView call, so rows already drawn keep their old content until the adapter
	 * is notified.
	 */
	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}
}
