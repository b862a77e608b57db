package com.example.testspinner2;

import java.util.ArrayList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Drop-down list adapter (second row style): one text row per item.
 */
public class MyspinnerAdapter2 extends BaseAdapter {
	private LayoutInflater inflater;
	private ArrayList<String> list;

	public MyspinnerAdapter2(Context context, ArrayList<String> list) {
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
			convertView = inflater.inflate(R.layout.myspinner_dropdown_items_2,
					parent, false);
		}
		TextView txt = (TextView) convertView
				.findViewById(R.id.myspinner_dropdown_txt);
		txt.setText(list.get(position));
		return convertView;
	}
}
