/*
 * A static list that stays alive for the whole process; this class never clears it.
 */
package com.velmenex.photo.util;

import java.util.ArrayList;

/**
 * 回复话题时选中的图片
 */
public class Bimp1 {
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
