/*
 * Shows HeZuo records in a list view using the same row layout as the recruitment lists. getView
 * reuses offered rows and keeps their child views in a ZhuanrangListViewHolder on the tag. It then
 * fills badges and text from the record at that position. Unlike those lists, the first detail
 * field shows a price with a currency suffix, and the last field carries a fixed label.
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
import com.pelraro.zhsc.entity.HeZuo;

import java.util.List;

public class ZhuanrangListAdapter extends BaseAdapter {
    private Context context;
    private List<HeZuo> listData;
    private LayoutInflater mInflater;

    public ZhuanrangListAdapter(Context context, List<HeZuo> list) {
        this.context = context;
        this.listData = list;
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
        ZhuanrangListViewHolder vh;
        if (convertView == null) {
            vh = new ZhuanrangListViewHolder();
            convertView = mInflater.inflate(R.layout.tiaozaorent_qiuzu_listitem, null);
            vh.imgTop = (ImageView) convertView.findViewById(R.id.imgTop);
            vh.imgRecommen = (ImageView) convertView.findViewById(R.id.imgRecommen);
            vh.title = (TextView) convertView.findViewById(R.id.listTitle);
            vh.textB1 = (TextView) convertView.findViewById(R.id.textB1);
            vh.textB2 = (TextView) convertView.findViewById(R.id.textB2);
            vh.textB3 = (TextView) convertView.findViewById(R.id.textB3);
            vh.textB4 = (TextView) convertView.findViewById(R.id.textB4);
            convertView.setTag(vh);
        } else {
            vh = (ZhuanrangListViewHolder) convertView.getTag();
        }

        // Visibility is reset on both paths since a reused row keeps its earlier badges; only the
        // exact string "1" shows one.
        if("1".equals(listData.get(position).getIsTop())) {
            vh.imgTop.setVisibility(View.VISIBLE);
        } else {
            vh.imgTop.setVisibility(View.GONE);
        }
        if("1".equals(listData.get(position).getIsRecommend())) {
            vh.imgRecommen.setVisibility(View.VISIBLE);
        } else {
            vh.imgRecommen.setVisibility(View.GONE);
        }
        vh.title.setText(listData.get(position).getTitle());
        // String concatenation accepts any price type; a null object price would render as
        // "null元".
        vh.textB1.setText(listData.get(position).getPrice()+"元");
        vh.textB2.setText(listData.get(position).getUpTime().substring(5,10));
        // A null area or circle name appears as the text "null" on its side of the " - "
        // separator.
        vh.textB3.setText(listData.get(position).getAreaName() + " - "
                + listData.get(position).getCircleName());
        // Every row shows this same literal label, whatever the record holds.
        vh.textB4.setText("转让");
        
        return convertView;
    }
}
