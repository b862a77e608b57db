/*
 * Shows each HsoitoryBean's words in a TextView row. Its filter never narrows the list:
 * performFiltering only reports the current count and publishResults redraws. A picked row becomes
 * its words in the text field.
 */
package com.velmenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.velmenex.bean.HsoitoryBean;

import java.util.List;

/**
 * 搜索框下拉的搜索历史：不按输入过滤，总是列出全部词
 */
public class HositoryAdapter extends ArrayAdapter<HsoitoryBean> {

	private final int resource;

	public HositoryAdapter(Context context, int resource, List<HsoitoryBean> objects) {
		super(context, resource, objects);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The resource's root view must be a TextView, because the row is cast to one.
		TextView tv = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(resource, parent, false));
		tv.setText(getItem(position).getWords());
		return tv;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence constraint) {
				FilterResults results = new FilterResults();
				// Only count is set; values stays null and the list is never changed.
				results.count = getCount();
				return results;
			}

			@Override
			protected void publishResults(CharSequence constraint, FilterResults results) {
				notifyDataSetChanged();
			}

			@Override
			public CharSequence convertResultToString(Object resultValue) {
				return ((HsoitoryBean) resultValue).getWords();
			}
		};
	}
}
