/*
 * Shows every device image in a grid and lets the user toggle a working selection, which starts as
 * a copy of Bimp.tempSelectBitmap and is matched against grid items by file path. Each click adds
 * or removes an item, enforces the PublicWay.num limit, and refreshes the checkboxes and the done
 * counter. ok_click replaces the shared list with the working one, while back_click only finishes,
 * so the shared list stays as it was. Selected items whose paths are not in the grid still count
 * toward the limit and are kept on done.
 */
package com.pelraro.zhsc.selectphoto;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.pelraro.zhsc.R;
import com.pelraro.zhsc.core.BaseActivity;
import com.pelraro.zhsc.util.ImageCompress;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册：列出设备中的图片，勾选后放入Bimp.tempSelectBitmap。
 * 已选的图片（含拍照的）一起算，最多PublicWay.num张；点完成写回并返回，点返回不改动。
 */
public class AlbumActivity extends BaseActivity {
	private GridView mGridView;
	private TextView mOk;
	private AlbumGridAdapter adapter;
	// 设备中的全部图片
	private ImageBucket bucket;
	// 本次的选择，先放入已选的图片
	private List<ImageItem> selected = new ArrayList<ImageItem>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.pic_loading)
			.showImageOnFail(R.drawable.pic_loading)
			.cacheInMemory(true)
			.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.album);
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		// Copying keeps the shared list untouched until ok_click; addAll copies references, so a
		// Bitmap set on a pre-selected item is seen in both lists.
		selected.addAll(Bimp.tempSelectBitmap);
		bucket = getAllImages();

		mOk = (TextView) findViewById(R.id.ok_button);
		mGridView = (GridView) findViewById(R.id.gridview);
		adapter = new AlbumGridAdapter(this);
		mGridView.setAdapter(adapter);
		mGridView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes bucket.imageList directly, which works because the adapter
				// shows that list in the same order and getCount equals its size.
				ImageItem item = bucket.imageList.get(position);
				// Matching by path rather than by object is needed because getAllImages creates
				// new ImageItem objects, so previously selected items never equal grid items.
				int index = indexOfSelected(item.getImagePath());
				if (index >= 0) {
					selected.remove(index);
				} else if (selected.size() >= PublicWay.num) {
					Toast.makeText(AlbumActivity.this, "最多选择" + PublicWay.num + "张图片",
							Toast.LENGTH_SHORT).show();
				} else {
					// 发布界面的格子显示这张图
					if (item.getBitmap() == null) {
						// Each item is decoded once, on its first selection, and the compressed
						// Bitmap stays on the item if it is later deselected.
						item.setBitmap(ImageCompress.getimage(item.getImagePath()));
					}
					selected.add(item);
				}
				adapter.notifyDataSetChanged();
				showCount();
			}
		});
		showCount();
	}

	/**
	 * 从媒体库读出所有图片，新的在前
	 */
	private ImageBucket getAllImages() {
		ImageBucket bucket = new ImageBucket();
		bucket.bucketName = "所有图片";
		bucket.imageList = new ArrayList<ImageItem>();
		// The column order in the projection fixes the indexes used below: 0 is the file path and
		// 1 is the display name.
		String[] projection = { MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME };
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ImageItem item = new ImageItem();
				item.setImagePath(cursor.getString(0));
				item.setImageName(cursor.getString(1));
				bucket.imageList.add(item);
			}
			cursor.close();
		}
		bucket.count = bucket.imageList.size();
		return bucket;
	}

	private int indexOfSelected(String path) {
		for (int i = 0; i < selected.size(); i++) {
			if (path != null && path.equals(selected.get(i).getImagePath())) {
				return i;
			}
		}
		return -1;
	}

	private void showCount() {
		mOk.setText("完成(" + selected.size() + "/" + PublicWay.num + ")");
	}

	public void back_click(View view) {
		finish();
	}

	public void ok_click(View view) {
		// Clearing before adding replaces the list instead of appending to it, so deselected items
		// leave the shared list and no item appears twice.
		Bimp.tempSelectBitmap.clear();
		Bimp.tempSelectBitmap.addAll(selected);
		finish();
	}

	private class AlbumGridAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public AlbumGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return bucket.count;
		}

		public Object getItem(int position) {
			return bucket.imageList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.album_item, parent, false);
				holder = new ViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.check = (CheckBox) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String path = bucket.imageList.get(position).getImagePath();
			imageLoader.displayImage("file://" + path, holder.image, options);
			// The check state is set on every bind because a recycled view still holds the
			// previous position's state.
			holder.check.setChecked(indexOfSelected(path) >= 0);
			return convertView;
		}

		private class ViewHolder {
			ImageView image;
			CheckBox check;
		}
	}
}
