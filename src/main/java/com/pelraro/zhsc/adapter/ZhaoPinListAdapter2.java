/*
 * Binds Recruitment records to rows of a list view using a recycled-view pattern. getView inflates
 * the row layout only when no view is offered for reuse. It stores the looked-up child views in a
 * ZhaoPinListViewHolder2 on the view's tag, then sets two badges and five text fields from the
 * record at that position.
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
import com.pelraro.zhsc.entity.Recruitment;

import java.util.List;

/**
 * Same row binding as ZhaoPinListAdapter, but for Recruitment items. The list is kept by
 * reference.
 */
public class ZhaoPinListAdapter2 extends BaseAdapter {
    private Context context;
    /**
     * Read by getCount, getItem and getView with no bounds check, so every requested position must
     * stay below the list's current size.
     */
    private List<Recruitment> listData;
    private LayoutInflater mInflater;

    public ZhaoPinListAdapter2(Context context, List<Recruitment> list) {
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
        // Ids equal positions, so they are not stable when the list's order or length changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ZhaoPinListViewHolder2 vh;
        if (convertView == null) {
            vh = new ZhaoPinListViewHolder2();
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
            // This cast relies on every recycled view having come from this adapter's own
            // inflation, since only that branch sets a ZhaoPinListViewHolder2 as the tag.
            vh = (ZhaoPinListViewHolder2) convertView.getTag();
        }

        // "1".equals tolerates a null flag and treats it as off; resetting both badges on every
        // call clears state left by the row's earlier record.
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
        vh.textB2.setText(listData.get(position).getUpTime().substring(5,10));
        vh.textB3.setText(listData.get(position).getAreaName() + " - "
                + listData.get(position).getCircleName());
        vh.textB4.setText(listData.get(position).getJobType());

        return convertView;
    }
}
