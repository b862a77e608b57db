/*
 * Stands for one picked image, identified by its file path or given a bitmap directly, with
 * decoding done lazily and cached.
 */
package com.velmenex.photo.util;

import android.graphics.Bitmap;

/**
 * 一张图片：相册里的文件路径，或拍照得到的位图
 */
public class ImageItem {
	public String imagePath;
	/**
	 * 是否已上传完成
	 */
	public boolean isSelected = false;
	private Bitmap bitmap;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	/**
	 * 相册里的图片第一次用到时才从文件解码
	 */
	public Bitmap getBitmap() {
		// The first call decodes at most 1000 pixels a side and caches the result. Items with no
		// path return whatever setBitmap stored, possibly null.
		if (bitmap == null && imagePath != null) {
			bitmap = Bimp.revisionImageSize(imagePath, 1000);
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * 同一个文件的图片算同一张，重新打开相册时已选的图片还能认出来
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Items without a path are equal only to themselves, which matches the identity hash used
		// in hashCode.
		if (!(o instanceof ImageItem) || imagePath == null) {
			return false;
		}
		return imagePath.equals(((ImageItem) o).imagePath);
	}

	@Override
	public int hashCode() {
		return imagePath == null ? System.identityHashCode(this) : imagePath.hashCode();
	}
}
