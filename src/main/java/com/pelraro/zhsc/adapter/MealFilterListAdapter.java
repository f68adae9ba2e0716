/*
 * Feeds a list view with one text row per MealFilter, showing each filter's class name and tinting
 * the row at the selected position with the pressed colour while every other row stays
 * transparent. Rows are inflated once and recycled through a MealFilterListViewHolder kept in the
 * view's tag. The highlight is recomputed on every getView call, so a caller changes the selection
 * with setSelectedPosition and then has the list redrawn.
 */
package com.pelraro.zhsc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.entity.MealFilter;

import java.util.List;

public class MealFilterListAdapter extends BaseAdapter {

    private List<MealFilter> listData;
    private LayoutInflater mInflater;// ->LayoutInflater类的对象；
    private Context context;
    /**
     * An int field starts at 0, so the first row is highlighted until setSelectedPosition is
     * called.
     */
    private int selectedPosition;   //当前选中的项的位置

    public MealFilterListAdapter(Context context, List<MealFilter> list) {
        this.context = context;
        listData = list;
        mInflater = LayoutInflater.from(context);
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
        MealFilterListViewHolder listitem = null;

        if (convertView == null) {

            listitem = new MealFilterListViewHolder();
            // 获取list_item布局文件的视图  
            convertView = mInflater.inflate(R.layout.popup_listview_item, null);
            // 获取控件对象  
            listitem.mtv = (TextView) convertView.findViewById(R.id.popup_listitem_item_tv);


            // 设置控件集到convertView  
            convertView.setTag(listitem);

        } else {
            listitem = (MealFilterListViewHolder) convertView.getTag();
        }
        // The background is set on both branches because a recycled row may still carry the
        // highlight from the position it showed before.
        if (position == selectedPosition) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.textview_pressed));
        } else {
            convertView.setBackgroundColor(Color.TRANSPARENT);
        }
        listitem.mtv.setText(listData.get(position).getClassName());

        return convertView;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }


    /**
     * Only the reference is replaced; the list view shows the new rows once notifyDataSetChanged
     * is called.
     */
    public void setListData(List<MealFilter> listData) {
        this.listData = listData;
    }


}
