/*
 * Binds MealShowPL entries to comment rows with a round portrait, the commenter's name, the
 * comment text and its time. Each row is inflated once and its four views are cached in a
 * MealShowPingLunListViewHolder in the view's tag. Every getView call rewrites all four views from
 * the entry at that position, loading the portrait through the adapter's ImageLoadHelper2.
 */
package com.pelraro.zhsc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.entity.MealShowPL;
import com.pelraro.zhsc.util.ImageLoadHelper2;
import com.pelraro.zhsc.view.CircleImageView;

import java.util.List;

public class MealShowPLListAdapter extends BaseAdapter {

    private List<MealShowPL> listData;
    private LayoutInflater mInflater;// ->LayoutInflater类的对象；
    private Context context;
    private ImageLoadHelper2 imageloadhelper;

    public MealShowPLListAdapter(Context context, List<MealShowPL> list) {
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
        MealShowPingLunListViewHolder listitem = null;

        if (convertView == null) {

            listitem = new MealShowPingLunListViewHolder();
            // 获取list_item布局文件的视图  
            convertView = mInflater.inflate(R.layout.mealshow_pinglun_listview_item, null);
            // 获取控件对象  
            listitem.portraiturl = (CircleImageView) convertView.findViewById(R.id.portraiturl);
            // In this layout the name and time views use the ids name and time, unlike the post
            // rows' username and updatetime.
            listitem.username = (TextView) convertView.findViewById(R.id.name);
            listitem.content = (TextView) convertView.findViewById(R.id.content);
            listitem.updatetime = (TextView) convertView.findViewById(R.id.time);
            // 设置控件集到convertView  
            convertView.setTag(listitem);

        } else {
            listitem = (MealShowPingLunListViewHolder) convertView.getTag();
        }
        // All text is rewritten on each call because a recycled row still shows its previous
        // entry.
        listitem.username.setText(listData.get(position).getUsername());
        listitem.content.setText(listData.get(position).getContent());
        listitem.updatetime.setText(listData.get(position).getUpdatetime());
        // The URL is stored in the portrait's tag before the load starts, so the view carries the
        // address of the picture meant for its current position.
        listitem.portraiturl.setTag(listData.get(position).getPortraiturl());
        imageloadhelper.displayImage2(listData.get(position).getPortraiturl(), listitem.portraiturl);//加载图片

        return convertView;
    }


}
