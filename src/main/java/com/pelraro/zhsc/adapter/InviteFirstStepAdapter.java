/*
 * Shows invite options as rows of an icon and a label, each taken from an InviteFirstStepEntity
 * whose fields hold resource ids rather than ready values. getItemId returns the entity's own id.
 * getView decodes the icon resource into a bitmap and resolves the label string resource for each
 * row. An inner click listener keeps a position set through setPosition and opens
 * ShowInviteZXingActivity when that position is 1.
 */
package com.pelraro.zhsc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraro.zhsc.R;
import com.pelraro.zhsc.activity.invite.ShowInviteZXingActivity;
import com.pelraro.zhsc.entity.InviteFirstStepEntity;

import java.util.List;

public class InviteFirstStepAdapter extends BaseAdapter {

    private Context context;
    private List<InviteFirstStepEntity> dataSource;
    private ItemClickListener listener;

    public InviteFirstStepAdapter(Context context, List<InviteFirstStepEntity> dataSource) {
        this.context = context;
        this.dataSource = dataSource;
        listener = new ItemClickListener();
    }

    @Override
    public int getCount() {
        return dataSource.size();
    }

    @Override
    public Object getItem(int position) {
        return dataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Unlike a position-based id, this id follows the entity, so it stays with the item if the
        // list is reordered.
        return ((InviteFirstStepEntity)getItem(position)).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;

        ViewHolder holder = null;
        if (view == null) {
            view = View.inflate(context, R.layout.item_invite_first_step,null);
            holder = new ViewHolder();
            holder.inviteIcon = (ImageView)view.findViewById(R.id.item_invite_image);
            holder.inviteWay = (TextView)view.findViewById(R.id.item_invite_way_text);

            view.setTag(holder);
        } else {
            holder = (ViewHolder)view.getTag();
        }
        InviteFirstStepEntity entity = dataSource.get(position);

        // getInviteIcon and getInviteWay are used as resource ids: the first is decoded into a
        // bitmap, the second is looked up as a string.
        holder.inviteIcon.setImageBitmap(BitmapFactory.decodeResource(context.getResources(),entity.getInviteIcon()));
        holder.inviteWay.setText(context.getResources().getString(entity.getInviteWay()));

        return view;
    }

    private final class ViewHolder{
        public ImageView inviteIcon;
        public TextView inviteWay;
    }

    private class ItemClickListener implements View.OnClickListener {
        private int position;

        /**
         * Returns this so a caller can set the position and pass the listener on in one
         * expression.
         */
        public ItemClickListener setPosition(int position) {
            this.position = position;
            return this;
        }

        @Override
        public void onClick(View v) {
            Log.v("", "position = [" + position + "]");
            // Only position 1 leads anywhere: it starts ShowInviteZXingActivity with an INVITEURL
            // extra, and other positions do nothing.
            switch (position) {
                case 1:
                    context.startActivity(new Intent(context, ShowInviteZXingActivity.class).putExtra("INVITEURL","http://www.baidu.com/"));
                    break;
                default:
            }
        }
    }
}
