/*
 * Feeds a list of ZhaoPin records into an Android list view, one row per record, using a shared
 * row layout. getView inflates that layout only when no recycled view is offered. It caches the
 * row's child views in a ZhaoPinListViewHolder kept on the view's tag, then fills the badges and
 * text fields from the record at that position.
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
import com.pelraro.zhsc.entity.ZhaoPin;

import java.util.List;

public class ZhaoPinListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, so edits to the caller's list show once the adapter is told its data
     * changed; a null list makes getCount throw.
     */
    private List<ZhaoPin> listData;
    private LayoutInflater mInflater;

    public ZhaoPinListAdapter(Context context, List<ZhaoPin> list) {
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
        // The position doubles as the id, so ids follow row order and shift when items are
        // inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZhaoPinListViewHolder vh;
        if (convertView == null) {
            vh = new ZhaoPinListViewHolder();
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
            vh = (ZhaoPinListViewHolder) convertView.getTag();
        }

        // Both branches set visibility because a recycled row still carries the previous record's
        // badges; any flag other than the exact string "1", null included, hides the badge.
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
        vh.textB1.setText(listData.get(position).getSalary());
        // Takes the characters at indices 5 through 9 of the update time, five in all; a value
        // shorter than 10 characters throws StringIndexOutOfBoundsException.
        vh.textB2.setText(listData.get(position).getUpTime().substring(5,10));
        vh.textB3.setText(listData.get(position).getAreaName() + " - "
                + listData.get(position).getCircleName());
        vh.textB4.setText(listData.get(position).getJobType());

        return convertView;
    }
}
