/*
 * Supplies News rows to a list view and picks one of three presentations per item, all inside one
 * inflated row layout. An item with an update time gets a text-only row. An item with photo items
 * gets a row of up to three thumbnails. Any other item gets a title-photo row with counts. getView
 * inflates a row and builds a NewsListViewHolder only for a fresh view, storing it as the view's
 * tag. getNewsView then reads that tag back to fill the row. Every row holds both groups, so each
 * branch must reset whatever another branch may have changed on a recycled view.
 */
package com.pelraro.zhsc.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.entity.News;
import com.pelraro.zhsc.util.ImageLoadHelper2;

import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/***
 * 资讯 ListAdapter
 * 
 * @ClassName NewsListAdapter
 */
public class NewsListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Held by reference, not copied, and read live by getCount and getView, so it must be non-null
	 * and match what the list view was last told about.
	 */
	private List<News> listData;
	private LayoutInflater mInflater;

	private ScheduledExecutorService ses;

	/**
	 * Loads row images by URL; each constructor creates one for this adapter.
	 */
	private ImageLoadHelper2 imageloadhelper;

	public NewsListAdapter(Context context, List<News> listData) {
		this.context = context;
		this.listData = listData;
		this.mInflater = LayoutInflater.from(context);
		this.imageloadhelper = new ImageLoadHelper2(context);
	}

	/**
	 * Same as the two-argument constructor, except that it also keeps the given executor.
	 */
	public NewsListAdapter(Context context, List<News> listData,
			ScheduledExecutorService ses) {
		this.context = context;
		this.ses = ses;
		this.listData = listData;
		this.mInflater = LayoutInflater.from(context);
		this.imageloadhelper = new ImageLoadHelper2(context);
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
		// Row ids are plain positions, so they shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		News entity = null;
		entity = listData.get(position);
		// Only a freshly inflated row gets a holder here; a recycled convertView already carries
		// one in its tag, and getNewsView depends on that.
		if (convertView == null) {
			NewsListViewHolder holder = new NewsListViewHolder();
			convertView = mInflater.inflate(R.layout.zixun_list_item, null);
			// 图文
			holder.newsView = convertView.findViewById(R.id.ListNewsItem);
			holder.img = (ImageView) convertView.findViewById(R.id.ListImg);
			holder.title = (TextView) convertView.findViewById(R.id.ListTitle);
			holder.praisegrossCount = (TextView) convertView
					.findViewById(R.id.DianzhanCount);
			holder.commentCount = (TextView) convertView
					.findViewById(R.id.PinglunCount);
			holder.upTime = (TextView) convertView.findViewById(R.id.UpTime);

			// 多图
			holder.picNewsView = convertView
					.findViewById(R.id.pic_ListNewsItem);
			// Slots 0 to 2 of the fixed three-element array map to the three thumbnail views, and
			// the display loop in getNewsView is bounded by this size.
			holder.picImgs[0] = (ImageView) convertView
					.findViewById(R.id.pic_listImg1);
			holder.picImgs[1] = (ImageView) convertView
					.findViewById(R.id.pic_listImg2);
			holder.picImgs[2] = (ImageView) convertView
					.findViewById(R.id.pic_listImg3);
			holder.picTitle = (TextView) convertView
					.findViewById(R.id.pic_ListTitle);
			holder.picPraisegrossCount = (TextView) convertView
					.findViewById(R.id.pic_DianzhanCount);
			holder.picCommentCount = (TextView) convertView
					.findViewById(R.id.pic_PinglunCount);
			holder.picUpTime = (TextView) convertView
					.findViewById(R.id.pic_UpTime);

			holder.img_a = (ImageView) convertView
					.findViewById(R.id.web_client_img_time);
			holder.img_b = (ImageView) convertView
					.findViewById(R.id.DianzhanImg);
			convertView.setTag(holder);
		}
		// Binding runs for new and recycled rows alike, after the tag is certain to hold a holder.
		return getNewsView(entity, convertView, parent);
	}

	/***
	 * 图文列表 及 多图
	 * 
	 * @param entity
	 * @param convertView
	 * @param parent
	 */
	private View getNewsView(final News entity, View convertView,
			ViewGroup parent) {
		// Always present, because getView tags every view it inflates.
		NewsListViewHolder holder = (NewsListViewHolder) convertView.getTag();
		// TextUtils.isEmpty treats both null and an empty string as no update time, so such items
		// fall through to the photo checks.
		if (!TextUtils.isEmpty(entity.getUpdateTime())) {
			// 带更新时间的条目只显示标题和时间
			holder.newsView.setVisibility(View.VISIBLE);
			holder.picNewsView.setVisibility(View.GONE);
			holder.title.setText(entity.getTitle());
			// Counts, thumbnail and both icons are hidden here, and the title-photo branch below
			// shows them again; without that, a recycled row would keep them hidden for the next
			// item.
			holder.praisegrossCount.setVisibility(View.GONE);
			holder.commentCount.setVisibility(View.GONE);
			holder.upTime.setText(entity.getUpdateTime());
			holder.img.setVisibility(View.GONE);
			holder.img_a.setVisibility(View.GONE);
			holder.img_b.setVisibility(View.GONE);
		} else {
			// A null or empty array means the item uses the title-photo layout instead.
			String[] picArr = entity.getPhotoItems();
			if (picArr != null && picArr.length > 0) {// 多图
				holder.newsView.setVisibility(View.GONE);
				holder.picNewsView.setVisibility(View.VISIBLE);
				holder.picTitle.setText(entity.getTitle());
				holder.picPraisegrossCount.setText(entity.getPraisegrossCount());
				holder.picCommentCount.setText(entity.getCommentCount());
				holder.picUpTime.setText(entity.getUpTime());
				// 最多显示三张图
				for (int i = 0; i < picArr.length; i++) {
					holder.picImgs[i].setTag(picArr[i]);
					imageloadhelper.displayImage2(picArr[i], holder.picImgs[i]);
					if (i >= 2) {
						break;
					}
				}
				// Blanks unused slots when fewer than three URLs exist. With two URLs only slot 2
				// is reset; with three or more the loop does not run. Cancelling the pending load
				// stops an earlier load on this recycled view from filling the slot after it has
				// been cleared.
				for (int i = picArr.length; i < holder.picImgs.length; i++) {
					holder.picImgs[i].setTag(null);
					ImageLoader.getInstance().cancelDisplayTask(holder.picImgs[i]);
					holder.picImgs[i].setImageDrawable(null);
				}
			} else {// 图文
				holder.newsView.setVisibility(View.VISIBLE);
				holder.picNewsView.setVisibility(View.GONE);
				// Restores every view the update-time branch may have hidden on this recycled row.
				holder.praisegrossCount.setVisibility(View.VISIBLE);
				holder.commentCount.setVisibility(View.VISIBLE);
				holder.img.setVisibility(View.VISIBLE);
				holder.img_a.setVisibility(View.VISIBLE);
				holder.img_b.setVisibility(View.VISIBLE);
				holder.title.setText(entity.getTitle());
				holder.praisegrossCount.setText(entity.getPraisegrossCount());
				holder.commentCount.setText(entity.getCommentCount());
				holder.upTime.setText(entity.getUpTime());
				// The photo URL is stored as the image view's tag before the load is requested.
				holder.img.setTag(entity.getTitlePhoto());
				imageloadhelper
						.displayImage2(entity.getTitlePhoto(), holder.img);
			}
		}
		return convertView;
	}

}
