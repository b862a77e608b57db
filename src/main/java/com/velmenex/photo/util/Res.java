/*
 * Looks up string resources by name through a static application context, so init must run before
 * getString.
 */
package com.velmenex.photo.util;

import android.content.Context;

/**
 * 按名字查找图片选择界面用到的字符串
 */
public class Res {
	private static Context context;

	public static void init(Context c) {
		// Keeps the application context rather than the passed one, so the static field does not
		// hold an activity.
		context = c.getApplicationContext();
	}

	public static String getString(String name) {
		int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
		return context.getString(id);
	}
}
