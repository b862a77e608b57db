/*
 * Shows the images picked for a new topic, Bimp.tempSelectBitmap; update() redraws whichever
 * adapter setPuPicAdapter stored.
 */
package com.velmenex.adapter;

import android.content.Context;

import com.velmenex.bean.ImageBean;
import com.velmenex.photo.util.Bimp;

import java.util.List;

/**
 * 发表话题时选中的图片（Bimp.tempSelectBitmap）
 */
public class PushPicAdapter extends PickedPicAdapter {

	private PushPicAdapter adapter;

	public PushPicAdapter(Context context, List<ImageBean> mediaidList) {
		super(context, Bimp.tempSelectBitmap);
	}

	public void setPuPicAdapter(PushPicAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 从相册、预览页回来后刷新
	 */
	public void update() {
		// setPuPicAdapter must have been called before this.
		adapter.notifyDataSetChanged();
	}
}
