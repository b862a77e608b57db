/*
 * Holds the selection list shared by the publish screens and a helper that decodes a file scaled
 * down by a power of two. The helper first reads only the bounds, then doubles the sample size
 * until both sides fit within max.
 */
package com.velmenex.photo.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;

/**
 * 发表话题时选中的图片
 */
public class Bimp {
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();

	/**
	 * 解码图片文件，缩小到边长不超过 max 像素
	 */
	public static Bitmap revisionImageSize(String path, int max) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// For example, 1200x800 with max 200 tries samples 1, 2 and 4, then stops at 8, because
		// 1200/8 = 150 and 800/8 = 100 both fit.
		while (options.outWidth / sample > max || options.outHeight / sample > max) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}
}
