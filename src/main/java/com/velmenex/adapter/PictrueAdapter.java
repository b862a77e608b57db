/*
 * Grid of pictures from ImageUrlBean keys. Each row is inflated through the given activity's
 * inflater, and the image loader fetches OSSClient's url for the key into its ImageView.
 */
package com.velmenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velmenex.R;
import com.velmenex.bean.ImageUrlBean;
import com.velmenex.utils.OSSClient;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.List;

/**
 * 帖子（或一条回复）的图片九宫格，图片从 OSS 加载
 */
public class PictrueAdapter extends BaseAdapter {

	private final Activity activity;
	private final List<ImageUrlBean> list;
	/**
	 * Empty keys and failed loads show img_error; images are cached in memory and on disk, so
	 * scrolling back reuses them.
	 */
	private final DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnLoading(null).showImageForEmptyUri(R.drawable.img_error)
			.showImageOnFail(R.drawable.img_error).cacheInMemory(true)
			.cacheOnDisc(true).build();

	/**
	 * The list is kept by reference. The activity must be non-null, because every new row is
	 * inflated through it.
	 */
	public PictrueAdapter(Context context, Activity activity, List<ImageUrlBean> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Passing the parent with false takes layout params from the grid without attaching
			// the row.
			convertView = activity.getLayoutInflater().inflate(R.layout.item_pic_grid, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_grid_pic);
		ImageLoader.getInstance().displayImage(
				OSSClient.getInstance().imageUrl(list.get(position).getImage()), iv, options);
		return convertView;
	}
}
