/*
 * Adapts the full image list to the album grid, checking each cell whose item is in the selection
 * list passed in. Cells are recycled through a ViewHolder. Each cell's toggle gets one
 * ToggleClickListener when the cell is created, and the toggle's tag is reset to the current
 * position on every bind, so the listener reports the right item. The adapter only reports taps
 * with their new checked state; adding, removing and limiting are left to the registered
 * OnItemClickListener.
 */
package com.velmenex.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.velmenex.R;
import com.velmenex.photo.util.Bimp;
import com.velmenex.photo.util.ImageItem;

import java.util.ArrayList;

/**
 * 相册图片网格：每格一张缩略图，点一下切换选中，选中的格子显示勾
 */
public class AlbumGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<ImageItem> dataList;
	private ArrayList<ImageItem> selectedDataList;
	private OnItemClickListener mOnItemClickListener;

	public AlbumGridViewAdapter(Context c, ArrayList<ImageItem> dataList,
			ArrayList<ImageItem> selectedDataList) {
		mContext = c;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	public int getCount() {
		return dataList.size();
	}

	public Object getItem(int position) {
		return dataList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	private class ViewHolder {
		ImageView imageView;
		ToggleButton toggleButton;
		Button choosetoggle;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.plugin_camera_select_imageview, parent, false);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.album_image);
			viewHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.album_toggle);
			viewHolder.choosetoggle = (Button) convertView.findViewById(R.id.album_choosed);
			// Bound once per inflated cell; the listener keeps this cell's tick button, which
			// stays correct when the cell is reused.
			viewHolder.toggleButton.setOnClickListener(new ToggleClickListener(viewHolder.choosetoggle));
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = dataList.get(position);
		// Decodes a thumbnail of at most 200 pixels a side on every bind, synchronously.
		viewHolder.imageView.setImageBitmap(Bimp.revisionImageSize(item.imagePath, 200));
		// ToggleClickListener reads the position back from this tag, so it must be reset whenever
		// a recycled cell shows a new item.
		viewHolder.toggleButton.setTag(position);
		// contains uses ImageItem.equals, which matches by file path.
		boolean chosen = selectedDataList.contains(item);
		viewHolder.toggleButton.setChecked(chosen);
		viewHolder.choosetoggle.setVisibility(chosen ? View.VISIBLE : View.GONE);
		return convertView;
	}

	private class ToggleClickListener implements View.OnClickListener {
		Button chooseBt;

		public ToggleClickListener(Button choosebt) {
			this.chooseBt = choosebt;
		}

		public void onClick(View view) {
			ToggleButton toggleButton = (ToggleButton) view;
			int position = (Integer) toggleButton.getTag();
			// Without a listener, a tap only flips the toggle visually and the selection stays
			// unchanged.
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onItemClick(toggleButton, position,
						toggleButton.isChecked(), chooseBt);
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		public void onItemClick(ToggleButton view, int position,
				boolean isChecked, Button chooseBt);
	}
}
