/*
 * Adapts GalleryActivity to two sources, chosen on each call from the intent extra. In reply mode,
 * count, showImage and delete work on Bimp1.tempSelectBitmap through the base class, and each
 * delete is followed by a broadcast. Otherwise the count and images come from DataManger.listImage
 * through OSS urls.
 */
package com.velmenex.activity.momtopic;

import android.content.Intent;
import android.widget.ImageView;

import com.velmenex.R;
import com.velmenex.data.DataManger;
import com.velmenex.photo.activity.GalleryActivity;
import com.velmenex.photo.util.Bimp1;
import com.velmenex.photo.util.ImageItem;
import com.velmenex.utils.OSSClient;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.List;

/**
 * 大图浏览：extra "where" 为 2 时是回复选中的图片（Bimp1，可以删除），
 * 否则是话题的图片 DataManger.listImage
 */
public class GalleryActivity1 extends GalleryActivity {
	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageOnFail(R.drawable.img_error).cacheInMemory(true)
			.cacheOnDisc(true).build();

	private boolean isReply() {
		// A missing extra reads as 0, which selects the topic images.
		return getIntent().getIntExtra("where", 0) == 2;
	}

	@Override
	protected List<ImageItem> selected() {
		return Bimp1.tempSelectBitmap;
	}

	@Override
	protected int count() {
		if (isReply()) {
			return selected().size();
		}
		// A null topic list counts as 0 pages.
		return DataManger.listImage == null ? 0 : DataManger.listImage.size();
	}

	@Override
	protected boolean canDelete() {
		return isReply();
	}

	@Override
	protected void delete(int position) {
		super.delete(position);
		// 通知文件夹页 ShowAllPhoto1 刷新选中状态
		Intent intent = new Intent("data.broadcast.action");
		// setPackage limits delivery to receivers in this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	@Override
	protected void showImage(ImageView imageView, int position) {
		if (isReply()) {
			super.showImage(imageView, position);
		} else {
			// position stays below listImage's size, because count() returns that size.
			ImageLoader.getInstance().displayImage(
					OSSClient.getInstance().imageUrl(DataManger.listImage.get(position).getImage()),
					imageView, options);
		}
	}
}
