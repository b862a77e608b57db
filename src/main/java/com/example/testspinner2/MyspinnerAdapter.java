/*
 * Binds a list of strings to drop-down rows. getView inflates the layout chosen by layout(), or
 * reuses the row the list hands back, then writes the string at that position into its
 * myspinner_dropdown_txt view; subclasses change only the layout.
 */
package com.example.testspinner2;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Drop-down list adapter: one text row per item.
 */
public class MyspinnerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<String> list;

	/**
	 * The caller's list is kept by reference, so later edits to it show once the adapter is
	 * notified.
	 */
	public MyspinnerAdapter(Context context, ArrayList<String> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layout(), parent, false);
		}
		TextView txt = (TextView) convertView
				.findViewById(R.id.myspinner_dropdown_txt);
		txt.setText(list.get(position));
		return convertView;
	}

	/**
	 * The row layout; it holds the text view myspinner_dropdown_txt.
	 */
	protected int layout() {
		return R.layout.myspinner_dropdown_items;
	}
}
