/*
 * Adapter for the download list that adds nothing to ArrayAdapter. It passes the context, the row
 * layout resource and the RowItem list straight to the superclass.
 */
package com.velmenex.down.activity;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * 下载列表的适配器（DownloadActivity 只声明了这个类型的字段）
 */
public class CustomListViewAdapter extends ArrayAdapter<RowItem> {

	public CustomListViewAdapter(Context context, int resource, List<RowItem> items) {
		super(context, resource, items);
	}
}
