/*
 * Runs once at process start to set up shared preferences, the image loader and the push client
 * id, then requests user info if a user id is saved. It also keeps two lists of open pages, one
 * for normal pages and one for photo-picking pages, which handle either adds to, removes from, or
 * finishes as a group.
 */
package com.velmenex;

import android.app.Activity;
import android.app.Application;

import com.igexin.sdk.PushManager;
import com.tandong.sa.zUImageLoader.core.ImageLoader;
import com.velmenex.data.DataManger;
import com.velmenex.data.Shared;
import com.velmenex.network.MainNet;
import com.velmenex.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：初始化共享参数、图片加载和推送编号，已登录时加载用户信息；记录打开的页面以便一起结束
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	private List<Activity> activityList = new ArrayList<Activity>(); // 打开的页面
	private List<Activity> photoList = new ArrayList<Activity>(); // 打开的选图页面

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before anything else so getInstance() works for code run from here on; before
		// onCreate it returns null.
		instance = this;
		Shared.getPreferences().init(this);
		ImageLoader.getInstance().init(this);
		DataManger.RecodeClientId = PushManager.getInstance().getClientid(this);
		// 已登录：加载用户信息到 DataManger.user
		String userId = Shared.getPreferences().getUserID();
		// An empty id means logged out, which is the same value logout() stores.
		if (!"".equals(userId)) {
			MainNet.netWorkGet(Constants.GET_USERINFO + userId, 0, this);
		}
	}

	/**
	 * true：记录页面；false：activity 为 null 时结束所有记录的页面，否则移除该页面
	 */
	public void iniActivty(Activity activity, boolean add) {
		handle(activityList, activity, add);
	}

	/**
	 * 同 iniActivty，用于选图的页面
	 */
	public void iniActivtyPhoto(Activity activity, boolean add) {
		handle(photoList, activity, add);
	}

	private static void handle(List<Activity> list, Activity activity, boolean add) {
		if (add) {
			if (!list.contains(activity)) {
				list.add(activity);
			}
		} else if (activity != null) {
			list.remove(activity);
		} else {
			// Loops over a copy so the list can change while pages finish; pages already finishing
			// are skipped, then the list is emptied.
			for (Activity a : new ArrayList<Activity>(list)) {
				if (!a.isFinishing()) {
					a.finish();
				}
			}
			list.clear();
		}
	}

	/**
	 * 退出登录：清除保存的用户
	 */
	public boolean logout() {
		Shared.getPreferences().saveUserId("");
		Shared.getPreferences().saveUserPassword("");
		Shared.getPreferences().saveUnionid("");
		DataManger.user = null;
		return true;
	}
}
