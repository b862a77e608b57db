/*
 * Lets subclasses ignore the row index: the three-argument convert drops position and calls the
 * two-argument convert they implement.
 */
package com.velmenex.adapter;

import android.content.Context;

import java.util.List;

/**
 * 与 CommAdapter 相同，只是 convert 不需要行号
 */
public abstract class CommonAdapter<T> extends CommAdapter<T> {

	public CommonAdapter(Context context, List<T> mDatas, int itemLayoutId) {
		super(context, mDatas, itemLayoutId);
	}

	@Override
	public void convert(ViewHolder helper, T item, int position) {
		convert(helper, item);
	}

	public abstract void convert(ViewHolder helper, T item);
}
