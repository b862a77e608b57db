package com.velmenex.utils;

import android.os.Environment;

/**
 * SD 卡路径，文件夹为 getSdPath() + "iyic" + FILEUSER + ...
 */
public class SdCardUtil {

	public static final String FILEUSER = "/user"; // 用户文件夹
	public static final String FILEIMAGE = "/image/"; // 图片文件夹
	public static final String USERIOCN = "/icon"; // 头像文件夹

	/**
	 * SD 卡根目录，以 "/" 结尾
	 */
	public static String getSdPath() {
		return Environment.getExternalStorageDirectory().getPath() + "/";
	}
}
