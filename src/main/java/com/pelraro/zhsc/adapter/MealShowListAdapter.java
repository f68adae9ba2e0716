/*
 * Binds MealShowList posts to rows showing the author's round portrait, name, content, update
 * time, comment and praise counts, photo count and a grid of the post's photos. Row widgets are
 * cached in a MealShowListViewHolder, but the photo grid is looked up and given a fresh
 * GridViewAdapter on every bind. That inner adapter keeps only the post's position and reads
 * photos from the outer listData through the outer ImageLoadHelper2, so it reflects whatever
 * listData holds at that index.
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
import com.pelraro.zhsc.entity.MealShowList;
import com.pelraro.zhsc.util.ImageLoadHelper2;
import com.pelraro.zhsc.view.CircleImageView;
import com.pelraro.zhsc.view.GridViewInScroll;

import java.util.List;

public class MealShowListAdapter extends BaseAdapter {

    private List<MealShowList> listData;
    private LayoutInflater mInflater;// ->LayoutInflater类的对象；
    private Context context;
    private ImageLoadHelper2 imageloadhelper;

    public MealShowListAdapter(Context context, List<MealShowList> list) {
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
        MealShowListViewHolder listitem = null;

        if (convertView == null) {

            listitem = new MealShowListViewHolder();
            // 获取list_item布局文件的视图  
            convertView = mInflater.inflate(R.layout.mealshow_listview_item_layout_new, null);
            // 获取控件对象  
            listitem.portraiturl = (CircleImageView) convertView.findViewById(R.id.portraiturl);
            listitem.username = (TextView) convertView.findViewById(R.id.username);
            listitem.content = (TextView) convertView.findViewById(R.id.content);
            listitem.updatetime = (TextView) convertView.findViewById(R.id.updatetime);
            listitem.comment = (TextView) convertView.findViewById(R.id.comment);
            listitem.praise = (TextView) convertView.findViewById(R.id.praise);
            listitem.PicNum = (TextView) convertView.findViewById(R.id.picnum);
            // The grid is made non-clickable, unpressed and disabled, so the grid itself takes no
            // clicks or press state.
            GridViewInScroll gridView = (GridViewInScroll) convertView.findViewById(R.id.gridView);
            gridView.setClickable(false);
            gridView.setPressed(false);
            gridView.setEnabled(false);
            // A post with no photos hides the grid instead of being given an empty adapter.
            if (listData.get(position).getPhotos().size() > 0) {
                GridViewAdapter mAdapter = new GridViewAdapter(context, position);
                gridView.setAdapter(mAdapter);
            } else {
                gridView.setVisibility(View.GONE);
            }


            // 设置控件集到convertView  
            convertView.setTag(listitem);

        } else {
            // On a recycled row the grid is rebound for the new position, and visibility is set in
            // both branches because the row may have shown a different post's grid before.
            GridViewInScroll gridView = (GridViewInScroll) convertView.findViewById(R.id.gridView);

            if (listData.get(position).getPhotos().size() > 0) {
                GridViewAdapter mAdapter = new GridViewAdapter(context, position);
                gridView.setAdapter(mAdapter);
                gridView.setVisibility(View.VISIBLE);
            } else {
                gridView.setVisibility(View.GONE);
            }
            listitem = (MealShowListViewHolder) convertView.getTag();
        }
        listitem.username.setText(listData.get(position).getUsername());
        listitem.content.setText(listData.get(position).getContent());
        listitem.updatetime.setText(listData.get(position).getUpdatetime());
        listitem.comment.setText(listData.get(position).getComment());
        listitem.praise.setText(listData.get(position).getPraise());
        // The photo count is followed by "张图", so three photos give "3张图".
        listitem.PicNum.setText((String.valueOf(listData.get(position).getPhotos().size()) + "张图"));
        // The portrait URL goes into the view's tag before loading, tying the view to the picture
        // for its current position.
        listitem.portraiturl.setTag(listData.get(position).getPortraiturl());
        imageloadhelper.displayImage2(listData.get(position).getPortraiturl(), listitem.portraiturl);//加载图片

        return convertView;
    }


    /**
     * Creates one grid cell per photo of the post at listPosition; cells are recycled, but the
     * image is reloaded on every call.
     */
    class GridViewAdapter extends BaseAdapter {

        Context context;
        int listPosition;

        /**
         * position is the index of the post in the outer listData, not the index of a photo.
         */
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
            // The count is read from the outer list on each call, so it follows the post's current
            // photo list.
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
