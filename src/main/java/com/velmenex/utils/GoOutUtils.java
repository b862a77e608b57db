/*
 * Passes null and false to MyApplication's iniActivty, then finishes the given activity.
 */
package com.velmenex.utils;

import android.app.Activity;

import com.velmenex.MyApplication;

/**
 * 退出应用：结束所有页面
 */
public class GoOutUtils {

	public static void goOut(Activity activity) {
		MyApplication.getInstance().iniActivty(null, false);
		activity.finish();
	}
}
