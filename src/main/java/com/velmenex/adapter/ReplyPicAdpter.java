/*
 * Binds the reply image grid to Bimp1.tempSelectBitmap, the same list the reply album and gallery
 * pages edit, using PickedPicAdapter's layout and add tile.
 */
package com.velmenex.adapter;

import android.content.Context;

import com.velmenex.bean.ImageBean;
import com.velmenex.photo.util.Bimp1;

import java.util.List;

/**
 * 回复帖子时选中的图片（Bimp1.tempSelectBitmap）
 */
public class ReplyPicAdpter extends PickedPicAdapter {

	private ReplyPicAdpter adapter;

	public ReplyPicAdpter(Context context, List<ImageBean> mediaidList) {
		super(context, Bimp1.tempSelectBitmap);
	}

	public void setReAdapter(ReplyPicAdpter adapter) {
		this.adapter = adapter;
	}
}
