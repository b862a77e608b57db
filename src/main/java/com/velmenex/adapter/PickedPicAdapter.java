/*
 * Grid over a shared list of picked images. The count adds one slot for the add tile until the
 * list size equals PublicWay.num, getItem returns null for that slot, and each picture row shows
 * its bitmap with a mark when isSelected is false. Redrawing also dismisses the progress HUD once
 * DataManger.imUrl is empty.
 */
package com.velmenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velmenex.R;
import com.velmenex.data.DataManger;
import com.velmenex.photo.util.ImageItem;
import com.velmenex.photo.util.PublicWay;

import info.qualetro.simplehud.SimpleHUD;

import java.util.List;

/**
 * 已选图片的九宫格（PushPicAdapter、ReplyPicAdpter 共用）：选中的图片，还没上传完的打上标记，
 * 不满 PublicWay.num 张时最后一格是“添加图片”
 */
abstract class PickedPicAdapter extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<ImageItem> items;

	PickedPicAdapter(Context context, List<ImageItem> items) {
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// e.g. if num were 9, 3 images give 4 cells, and 9 images give 9 cells with no add tile.
		return items.size() == PublicWay.num ? items.size() : items.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 没有待上传的图片时（DataManger.imUrl 为空）关掉“图片正在上传”的提示
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (DataManger.imUrl.isEmpty()) {
			SimpleHUD.dismiss();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_pic_grid, parent, false);
		}
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_grid_pic);
		View mark = convertView.findViewById(R.id.tv_grid_state);
		// The slot just past the last image is the add tile.
		if (position == items.size()) {
			iv.setImageResource(R.drawable.icon_addpic_unfocused);
			mark.setVisibility(View.GONE);
		} else {
			ImageItem item = items.get(position);
			iv.setImageBitmap(item.getBitmap());
			// Set in both branches because rows are reused.
			mark.setVisibility(item.isSelected ? View.GONE : View.VISIBLE);
		}
		return convertView;
	}
}
