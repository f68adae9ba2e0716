/*
 * Binds Meal_home entries to list rows showing title, price, area and circle, food type, distance,
 * comment and praise counts, and the first photo. Each row is inflated once with a
 * MealListViewHolder in its tag and rebound on every getView call. All images are fetched through
 * one ImageLoadHelper2 created per adapter.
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
import com.pelraro.zhsc.entity.Meal_home;
import com.pelraro.zhsc.util.ImageLoadHelper2;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MealListAdapter extends BaseAdapter {

    private List<Meal_home> listData;
    private LayoutInflater mInflater;// ->LayoutInflater类的对象；
    private Context context;
    private ImageLoadHelper2 imageloadhelper;

    public MealListAdapter(Context context, List<Meal_home> list) {
        this.context = context;
        listData = list;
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
    public View getView(int position, View convertView, ViewGroup parent) {

        // 自定义视图  
        MealListViewHolder listitem = null;

        // Only a freshly inflated row hides the two badge images; nothing in this adapter shows
        // them again, so recycled rows keep them hidden.
        if (convertView == null) {

            listitem = new MealListViewHolder();
            // 获取list_item布局文件的视图  
            convertView = mInflater.inflate(R.layout.meal_listview_item, null);
            // 获取控件对象  
            listitem.img = (ImageView) convertView.findViewById(R.id.listImg);
            listitem.imgTop = (ImageView) convertView.findViewById(R.id.imgTop);
            listitem.imgTop.setVisibility(View.GONE);
            listitem.imgRecommen = (ImageView) convertView.findViewById(R.id.imgRecommen);
            listitem.imgRecommen.setVisibility(View.GONE);

            listitem.title = (TextView) convertView.findViewById(R.id.listTitle);
            listitem.textML = (TextView) convertView.findViewById(R.id.textML);
            listitem.textBL = (TextView) convertView.findViewById(R.id.textBL);
            listitem.textBR = (TextView) convertView.findViewById(R.id.textBR);
            listitem.distance = (TextView) convertView.findViewById(R.id.upTime);
            listitem.comment = (TextView) convertView.findViewById(R.id.comment);
            listitem.praise = (TextView) convertView.findViewById(R.id.praise);
            // 设置控件集到convertView  
            convertView.setTag(listitem);

        } else {
            listitem = (MealListViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each call because a recycled row still holds the previous
        // position's values.
        listitem.title.setText(listData.get(position).getTitle());

        // An empty price clears the price text view.
        if (!"".equals(listData.get(position).getPrice())) {
            listitem.textML.setText(listData.get(position).getPrice());
        } else {
            listitem.textML.setText("");
        }
        // Area and circle names are joined with " - ", so "A" and "B" show as "A - B".
        listitem.textBL.setText(listData.get(position).getAreaName() + " - " + listData.get(position).getCircleName());
        listitem.textBR.setText(listData.get(position).getFoodTypeName());
        // An empty distance string leaves the view blank; any other value is parsed as whole
        // metres, and a non-numeric value makes parseInt throw NumberFormatException.
        if (!"".equals(listData.get(position).getDistance())) {
            // Above 1000 the value is shown in whole kilometres by integer division, so "2500"
            // gives "2km", while exactly "1000" stays "1000m".
            if (Integer.parseInt(listData.get(position).getDistance()) > 1000) {
                listitem.distance.setText(Integer.parseInt(listData.get(position).getDistance()) / 1000 + "km");
            } else {
                listitem.distance.setText(listData.get(position).getDistance() + "m");
            }
        } else {
            listitem.distance.setText("");
        }
        listitem.comment.setText(listData.get(position).getComment());
        listitem.praise.setText(listData.get(position).getPraise());
        // Only the first photo is shown, and its URL goes into the image view's tag before
        // loading.
        if (listData.get(position).getPhotos().size() > 0) {
            listitem.img.setTag(listData.get(position).getPhotos().get(0).getUrl());
            imageloadhelper.displayImage2(listData.get(position).getPhotos().get(0).getUrl(), listitem.img);
        } else {
            // With no photo, the tag is cleared, any pending load on this recycled view is
            // cancelled and the drawable is removed, so the previous row's picture cannot appear
            // here.
            listitem.img.setTag(null);
            ImageLoader.getInstance().cancelDisplayTask(listitem.img);
            listitem.img.setImageDrawable(null);
        }

        return convertView;
    }


}
