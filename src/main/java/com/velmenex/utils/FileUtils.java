/*
 * Scales a bitmap down to fit inside a width-by-height box while keeping its aspect ratio, writes
 * it as a JPEG at quality 80 into a folder under external storage, and returns the path of the new
 * file. The scaled copy is recycled once written, and the caller's bitmap is left as it was.
 */
package com.velmenex.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩
 */
public class FileUtils {

	/**
	 * 把图片等比缩小到 width x height 以内，存成 jpg，返回文件路径
	 *
	 * @param name   文件名前缀
	 * @param filter 缩放时是否平滑
	 */
	public static String yaImage(Bitmap bitmap, String name, int width,
			int height, boolean filter) {
		// Taking the smaller ratio makes both sides fit. For example, a 2000x1000 bitmap into an
		// 800x800 box gives min(0.4, 0.8) = 0.4, so the result is 800x400.
		float scale = Math.min((float) width / bitmap.getWidth(),
				(float) height / bitmap.getHeight());
		Bitmap scaled = bitmap;
		// A scale of 1 or more means the bitmap already fits, so it is never enlarged.
		if (scale < 1) {
			// Math.max keeps each side at least one pixel, because a very thin image could
			// otherwise round to 0.
			int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
			int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
			scaled = Bitmap.createScaledBitmap(bitmap, w, h, filter);
		}
		String dir = SdCardUtil.getSdPath() + "iyic" + SdCardUtil.FILEUSER
				+ SdCardUtil.FILEIMAGE;
		File folder = new File(dir);
		if (!folder.exists()) {
			folder.mkdirs();
		}
		// 每次一个新文件，同时上传的几张图不会互相覆盖
		File file = new File(dir + name + "_" + System.nanoTime() + ".jpg");
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			scaled.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			fos.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Only the copy made here is recycled, since recycling the caller's bitmap would break
			// any later use of it.
			if (scaled != bitmap) {
				scaled.recycle();
			}
		}
		return file.getPath();
	}
}
